package com.garbebex.sharkey.sdk.api.conn;

public interface ISharkeyPairListener {
    /** 1 while the bracelet still has to be paired. */
    void onPairStatus(int status);

    /** 0 paired, 1 failed. */
    void onPairRes(int result);
}
