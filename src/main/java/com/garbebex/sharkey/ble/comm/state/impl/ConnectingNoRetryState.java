/*
 * Connection state that StartConnectState enters when the device has retry disabled; it does
 * nothing on entry and keeps AbstractState's non-terminal default with 40000 ms timeout and retry
 * delay.
 */
package com.garbebex.sharkey.ble.comm.state.impl;

import com.garbebex.sharkey.ble.SharkeyBleComm;
import com.garbebex.sharkey.ble.comm.device.BleDevice;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectingNoRetryState extends AbstractState {

    private static final Logger LOG = LoggerFactory
            .getLogger(ConnectingNoRetryState.class.getSimpleName());

    @Override
    public String getName() {
        return "ConnectingNoRetryState";
    }

    /**
     * Empty on purpose: entering this state starts no work, as StartConnectState has already
     * called comm.start().
     */
    @Override
    public void onEnter(SharkeyBleComm comm, BleDevice device) {
    }
}
