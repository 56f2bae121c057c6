/*
 * Connection state that StartConnectState enters when the device has retry enabled; it does
 * nothing on entry and inherits AbstractState's non-terminal default and 40000 ms timings.
 */
package com.garbebex.sharkey.ble.comm.state.impl;

import com.garbebex.sharkey.ble.SharkeyBleComm;
import com.garbebex.sharkey.ble.comm.device.BleDevice;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectingState extends AbstractState {

    private static final Logger LOG = LoggerFactory
            .getLogger(ConnectingState.class.getSimpleName());

    @Override
    public String getName() {
        return "ConnectingState";
    }

    /**
     * Nothing happens on entry, because StartConnectState has already called comm.start() before
     * switching here.
     */
    @Override
    public void onEnter(SharkeyBleComm comm, BleDevice device) {
    }
}
