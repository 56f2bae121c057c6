package brameza.commerce.config;

/**
 * Drops the previous user's session data, home data and pay codes before a new login.
 */
public class SessionCleaner {
    public static void clearAll() {
        UserSessionManager.getInstance().clearSession();
        HomeDataRepository.getInstance().clear();
        PayCodeController.getInstance().clearBarCodes();
    }
}
