package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/** Response to ResetCmd (type 0x05); keeps the payload. */
public class ResetResp extends SharkeyCmdResp {
    @Override
    public byte getCmdId() {
        return (byte) 0x05;
    }

    @Override
    public void onPayload(byte[] payload) {
    }
}
