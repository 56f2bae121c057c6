package com.garbebex.sharkey.ble.comm.state.impl;

import com.garbebex.sharkey.ble.SharkeyBleComm;
import com.garbebex.sharkey.ble.comm.device.BleDevice;

/** The link went down; a BleConnectedEvent starts a reconnect. */
public class DisconnectedState extends AbstractState {
    @Override
    public void onEnter(SharkeyBleComm comm, BleDevice device) {
    }

    @Override
    public String getName() {
        return "DisconnectedState";
    }
}
