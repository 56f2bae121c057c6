/*
 * State that announces a finished OTA run: on entry it posts one OtaOkEvent on the default
 * EventBus, and it reports itself terminal, unlike AbstractState's default.
 */
package com.garbebex.sharkey.ble.comm.state.impl;

import com.garbebex.sharkey.ble.SharkeyBleComm;
import com.garbebex.sharkey.ble.comm.device.BleDevice;
import com.garbebex.sharkey.event.ble.OtaOkEvent;

import de.greenrobot.event.EventBus;

public class OtaOkState extends AbstractState {

    @Override
    public void onEnter(SharkeyBleComm comm, BleDevice device) {
        EventBus.getDefault().post(new OtaOkEvent());
    }

    @Override
    public String getName() {
        return "OtaOkState";
    }

    /**
     * Overrides AbstractState, which returns false, so this state counts as an end state.
     */
    @Override
    public boolean isTerminal() {
        return true;
    }
}
