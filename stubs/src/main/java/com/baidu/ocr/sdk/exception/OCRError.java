/* Stand-in for the Baidu OCR SDK (ocr_sdk aar, not served): a failed call. */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
