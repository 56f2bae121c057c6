package com.garbebex.sharkey.command.basic;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/** Response to CityCodeCommand (payload 7F 00) (type 0x1E); keeps the payload. */
public class CityCodeResponse extends SharkeyCmdResp {
    @Override
    public byte getCmdId() {
        return (byte) 0x1E;
    }

    @Override
    public void onPayload(byte[] payload) {
    }
}
