package com.garbebex.sharkey.ble.comm.state.impl;

import com.garbebex.sharkey.ble.SharkeyBleComm;
import com.garbebex.sharkey.ble.comm.device.BleDevice;

/** The user dropped the link: close it and forget the device. */
public class ManualDisconnectState extends AbstractState {
    @Override
    public void onEnter(SharkeyBleComm comm, BleDevice device) {
        comm.stop();
        comm.resetToIdle();
    }

    @Override
    public String getName() {
        return "ManualDisconnectState";
    }
}
