package com.garbebex.sharkey.ble.comm.state.impl;

import com.garbebex.sharkey.ble.SharkeyBleComm;
import com.garbebex.sharkey.ble.comm.device.BleDevice;

/** The link is up. */
public class ConnectedState extends AbstractState {
    @Override
    public void onEnter(SharkeyBleComm comm, BleDevice device) {
    }

    @Override
    public String getName() {
        return "ConnectedState";
    }
}
