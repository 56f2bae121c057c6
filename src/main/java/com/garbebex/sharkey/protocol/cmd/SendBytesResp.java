package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/** Response to SendBytesCmd (type 0x14); keeps the payload. */
public class SendBytesResp extends SharkeyCmdResp {
    @Override
    public byte getCmdId() {
        return (byte) 0x14;
    }

    @Override
    public void onPayload(byte[] payload) {
    }
}
