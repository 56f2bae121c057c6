package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/** Response to ChannelCmd (type 0x08); keeps the payload. */
public class ChannelResp extends SharkeyCmdResp {
    @Override
    public byte getCmdId() {
        return (byte) 0x08;
    }

    @Override
    public void onPayload(byte[] payload) {
    }
}
