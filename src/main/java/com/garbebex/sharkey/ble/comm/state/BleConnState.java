package com.garbebex.sharkey.ble.comm.state;

import com.garbebex.sharkey.ble.SharkeyBleComm;
import com.garbebex.sharkey.ble.comm.device.BleDevice;

/** A state of the connection; onEnter runs when the state is entered. */
public interface BleConnState {
    String getName();

    void onEnter(SharkeyBleComm comm, BleDevice device);
}
