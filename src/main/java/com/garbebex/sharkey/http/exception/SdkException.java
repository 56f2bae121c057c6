package com.garbebex.sharkey.http.exception;

public class SdkException extends Exception {
    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
