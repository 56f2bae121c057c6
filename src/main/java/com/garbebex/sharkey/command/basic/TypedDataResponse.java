package com.garbebex.sharkey.command.basic;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/** Response to TypedDataCommand (payload 7F 04) (type 0x1E); keeps the payload. */
public class TypedDataResponse extends SharkeyCmdResp {
    @Override
    public byte getCmdId() {
        return (byte) 0x1E;
    }

    @Override
    public void onPayload(byte[] payload) {
    }
}
