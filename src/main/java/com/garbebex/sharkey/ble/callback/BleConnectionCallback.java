package com.garbebex.sharkey.ble.callback;

public interface BleConnectionCallback {
    void onConnected();

    void onDisconnected();

    void onConnectFailed();
}
