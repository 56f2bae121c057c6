package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/** Response to IntValueCmd (type 0x1F); keeps the payload. */
public class CounterResp extends SharkeyCmdResp {
    @Override
    public byte getCmdId() {
        return (byte) 0x1F;
    }

    @Override
    public void onPayload(byte[] payload) {
    }
}
