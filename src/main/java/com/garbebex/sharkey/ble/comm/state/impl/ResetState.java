package com.garbebex.sharkey.ble.comm.state.impl;

import com.garbebex.sharkey.ble.SharkeyBleComm;
import com.garbebex.sharkey.ble.comm.device.BleDevice;

/** A connect failed: close the link and connect again. */
public class ResetState extends AbstractState {
    @Override
    public void onEnter(SharkeyBleComm comm, BleDevice device) {
        comm.stop();
        comm.start();
    }

    @Override
    public String getName() {
        return "ResetState";
    }
}
