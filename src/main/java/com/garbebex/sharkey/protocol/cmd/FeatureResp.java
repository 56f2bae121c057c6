package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/** Response to FeatureQueryCmd (type 0x25); keeps the payload. */
public class FeatureResp extends SharkeyCmdResp {
    @Override
    public byte getCmdId() {
        return (byte) 0x25;
    }

    @Override
    public void onPayload(byte[] payload) {
    }
}
