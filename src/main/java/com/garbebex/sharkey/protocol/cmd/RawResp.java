package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/** Response to RawCommand (type 0x02); keeps the payload. */
public class RawResp extends SharkeyCmdResp {
    @Override
    public byte getCmdId() {
        return (byte) 0x02;
    }

    @Override
    public void onPayload(byte[] payload) {
    }
}
