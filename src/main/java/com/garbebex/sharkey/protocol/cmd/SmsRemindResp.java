package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/** Response to SmsRemindCmd (type 0x01); keeps the payload. */
public class SmsRemindResp extends SharkeyCmdResp {
    @Override
    public byte getCmdId() {
        return (byte) 0x01;
    }

    @Override
    public void onPayload(byte[] payload) {
    }
}
