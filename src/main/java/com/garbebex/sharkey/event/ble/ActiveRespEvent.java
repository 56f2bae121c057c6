package com.garbebex.sharkey.event.ble;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/** A frame the device sent that answers no pending command. */
public class ActiveRespEvent extends BleEvent {
    private final SharkeyCmdResp response;

    public ActiveRespEvent(SharkeyCmdResp response) {
        this.response = response;
    }

    public SharkeyCmdResp getResponse() {
        return response;
    }
}
