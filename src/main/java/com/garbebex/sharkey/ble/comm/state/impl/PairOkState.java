/*
 * State that announces a finished pairing: on entry it always posts a PairOkEvent, then adds a
 * PairSuccessEvent for one connection type, and it reports itself terminal, unlike AbstractState.
 */
package com.garbebex.sharkey.ble.comm.state.impl;

import com.garbebex.sharkey.ble.SharkeyBleComm;
import com.garbebex.sharkey.ble.comm.device.BleDevice;
import com.garbebex.sharkey.event.ble.PairOkEvent;
import com.garbebex.sharkey.event.ble.PairSuccessEvent;

import de.greenrobot.event.EventBus;

public class PairOkState extends AbstractState {

    @Override
    public void onEnter(SharkeyBleComm comm, BleDevice device) {
        // Posted first and for every connection type, so PairOkEvent subscribers run whatever the
        // type.
        EventBus.getDefault().post(new PairOkEvent());

        // Only connection type 3 also gets a PairSuccessEvent; with any other type, the
        // PairOkEvent above is the only event posted.
        if (device.getConnInfo().getType() == 3) {
            EventBus.getDefault().post(new PairSuccessEvent());
        }
    }

    @Override
    public String getName() {
        return "PairOkState";
    }

    @Override
    public boolean isTerminal() {
        return true;
    }
}
