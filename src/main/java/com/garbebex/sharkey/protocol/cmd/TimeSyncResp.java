package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/** Response to TimeSyncCmd (type 0x06); keeps the payload. */
public class TimeSyncResp extends SharkeyCmdResp {
    @Override
    public byte getCmdId() {
        return (byte) 0x06;
    }

    @Override
    public void onPayload(byte[] payload) {
    }
}
