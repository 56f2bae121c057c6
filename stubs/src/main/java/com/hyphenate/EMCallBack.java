/*
 * Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat ships only Android .so libraries
 * that can't load on the JVM): the callback of a login or logout.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
