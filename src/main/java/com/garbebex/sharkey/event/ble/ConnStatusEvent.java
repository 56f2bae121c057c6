package com.garbebex.sharkey.event.ble;

/** The link status: 0 disconnected, 1 connected, 2 connecting. */
public class ConnStatusEvent extends BleEvent {
    private int connStatus;

    public int getConnStatus() {
        return connStatus;
    }

    public void setConnStatus(int connStatus) {
        this.connStatus = connStatus;
    }
}
