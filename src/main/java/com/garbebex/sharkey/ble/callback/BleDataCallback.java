package com.garbebex.sharkey.ble.callback;

/** Each notification the device sends, as it arrives (at most 20 bytes). */
public interface BleDataCallback {
    void onResponse(byte[] data);
}
