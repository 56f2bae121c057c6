package com.garbebex.sharkey.command;

/** Receives each whole frame the device sent. */
public interface BleDataListener {
    void onBleData(byte[] frame);
}
