package com.garbebex.sharkey.command.ota;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/** Response to OtaCommand2 (action 02) (type 0x77); keeps the payload. */
public class OtaCommand2Response extends SharkeyCmdResp {
    @Override
    public byte getCmdId() {
        return (byte) 0x77;
    }

    @Override
    public void onPayload(byte[] payload) {
    }
}
