package brameza.commerce.baiduai.exception;

/** A Baidu face REST call that failed: the service's error code (or -1 for a network failure). */
public class FaceException extends Exception {
    private final int errorCode;

    public FaceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
