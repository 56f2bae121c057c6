package com.garbebex.sharkey.ble;

/** The periodic status refresh of the link. */
public class StatusRefresher implements Runnable {
    private final SharkeyBleComm comm;

    public StatusRefresher(SharkeyBleComm comm) {
        this.comm = comm;
    }

    @Override
    public void run() {
        comm.refreshStatus();
    }
}
