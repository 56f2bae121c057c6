package com.garbebex.sharkey.ble.comm.state.impl;

import com.garbebex.sharkey.ble.SharkeyBleComm;
import com.garbebex.sharkey.ble.comm.device.BleDevice;

/** Holds while a connect waits out the throttle. */
public class ConnKeepState extends AbstractState {
    @Override
    public void onEnter(SharkeyBleComm comm, BleDevice device) {
    }

    @Override
    public String getName() {
        return "ConnKeepState";
    }
}
