package brameza.commerce.config;

/**
 * Result of an asynchronous load: type says what was loaded, status 0 = ok, 1 = failed,
 * 2 = cached or expired; data is the loaded object or an error text.
 */
public interface ResultCallback {
    void onResult(int type, int status, Object data);
}
