package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCmdResp;

/** Reply to AlarmCmd: [00] stored, anything else refused. */
public class AlarmResp extends SharkeyCmdResp {
    private boolean stored;

    public boolean isStored() {
        return stored;
    }

    @Override
    public void onPayload(byte[] payload) {
        stored = payload != null && payload.length > 0 && payload[0] == 0;
    }

    @Override
    public byte getCmdId() {
        return 0x21;
    }
}
