package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.command.SharkeyCommand;

/** Response to SendRawCmd and RawUnsupportedCmd (type 0x08); keeps the payload. */
public class CmdRequest extends SharkeyCmdResp {
    @Override
    public byte getCmdId() {
        return (byte) 0x08;
    }

    @Override
    public void onPayload(byte[] payload) {
    }

    /**
     * Queue-mode follow-up: queued after a queue-mode command is sent, it goes out in its turn as an
     * empty 0x08 frame under that command's id, and keeps the reply as a CmdRequest.
     */
    public static class Pending extends SharkeyCommand<CmdRequest> {
        @Override
        public byte getCmdType() {
            return 0x08;
        }

        @Override
        public byte[] getPayload() {
            return new byte[0];
        }

        @Override
        protected Class<CmdRequest> getResponseClass() {
            return CmdRequest.class;
        }
    }
}
