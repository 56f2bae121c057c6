package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/** Response to ChangeDeviceNameCmd (type 0x1B); keeps the payload. */
public class ChangeDeviceNameResp extends SharkeyCmdResp {
    @Override
    public byte getCmdId() {
        return (byte) 0x1B;
    }

    @Override
    public void onPayload(byte[] payload) {
    }
}
