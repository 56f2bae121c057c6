package calbenor;

import brameza.commerce.api.ApiConfig;

/**
 * The card server's endpoints, under "calbenor/" on the API host (where JSOpenPageInterface also
 * sends calbenor pages).
 */
public class ApiUrls {
    private static final String BASE = ApiConfig.getApiBaseUrl() + "calbenor/";

    public static final String FETCH_PHONE_NUMBER = BASE + "fetchPhoneNumber";
    public static final String FETCH_ACCESS_TOKEN = BASE + "fetchAccessToken";
    public static final String SUBMIT_TICKET = BASE + "submitTicket";
    public static final String REGISTER_STUDENT = BASE + "registerStudent";
    public static final String QUERY_APP_DETAIL = BASE + "queryAppDetail";
    public static final String QUERY_APP_STATUS = BASE + "queryAppStatus";
    public static final String AUTHENTICATE_USER = BASE + "authenticateUser";
    public static final String NOTIFY_OPERATION_RESULT = BASE + "notifyOperationResult";
    public static final String PERSONALIZE_APP = BASE + "personalizeApp";
    public static final String UPLOAD_PAYMENT = BASE + "uploadPayment";
    public static final String UPLOAD_PAYMENT_APDU = BASE + "uploadPaymentWithApdu";
}
