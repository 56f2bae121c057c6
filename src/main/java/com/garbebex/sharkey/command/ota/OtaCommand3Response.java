package com.garbebex.sharkey.command.ota;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/** Response to OtaCommand3 (action 03) (type 0x77); keeps the payload. */
public class OtaCommand3Response extends SharkeyCmdResp {
    @Override
    public byte getCmdId() {
        return (byte) 0x77;
    }

    @Override
    public void onPayload(byte[] payload) {
    }
}
