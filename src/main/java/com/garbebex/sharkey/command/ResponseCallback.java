package com.garbebex.sharkey.command;

/** The end of a command: its response, or null on an error or a timeout. */
public interface ResponseCallback {
    void onResponse(SharkeyCmdResp resp);
}
