package com.garbebex.sharkey.command;

/** Receives the payload of a command's response. */
public interface CmdCallback {
    void onResponseData(byte[] payload);
}
