package com.garbebex.sharkey.ble.comm.state.impl;

import com.garbebex.sharkey.ble.comm.state.BleConnState;

/**
 * Base for connection states: holds an entry timestamp, whether the device was connected and ready and Bluetooth on, and supplies defaults of
 * non-terminal with a 40000 ms timeout and retry delay.
 */
public abstract class AbstractState implements BleConnState {

    private long stateTime;
    private boolean deviceConnected;
    private boolean deviceReady;
    private boolean bluetoothEnabled;

    public long getStateTime() {
        return stateTime;
    }

    public void setStateTime(long stateTime) {
        this.stateTime = stateTime;
    }

    public boolean getDeviceConnected() {
        return deviceConnected;
    }

    public void setDeviceConnected(boolean deviceConnected) {
        this.deviceConnected = deviceConnected;
    }

    public boolean getDeviceReady() {
        return deviceReady;
    }

    public void setDeviceReady(boolean deviceReady) {
        this.deviceReady = deviceReady;
    }

    public boolean getBluetoothEnabled() {
        return bluetoothEnabled;
    }

    public void setBluetoothEnabled(boolean bluetoothEnabled) {
        this.bluetoothEnabled = bluetoothEnabled;
    }

    /**
     * Only states that end a connection flow override this to return true.
     */
    public boolean isTerminal() {
        return false;
    }

    /**
     * Both defaults are 40000 ms; subclasses override to change them.
     */
    public long getTimeoutMs() {
        return 40000L;
    }

    public long getRetryDelayMs() {
        return 40000L;
    }
}
