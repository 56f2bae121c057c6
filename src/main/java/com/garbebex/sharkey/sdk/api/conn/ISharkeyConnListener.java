package com.garbebex.sharkey.sdk.api.conn;

public interface ISharkeyConnListener {
    /** 0 disconnected, 1 connected, 2 connecting. */
    void connStatus(int status);
}
