package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/** Response to SetTimeCmd (type 0x0C); keeps the payload. */
public class SetTimeResp extends SharkeyCmdResp {
    @Override
    public byte getCmdId() {
        return (byte) 0x0C;
    }

    @Override
    public void onPayload(byte[] payload) {
    }
}
