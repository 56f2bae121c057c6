/*
 * Sends a 0x1E request whose first payload byte is the caller's flag with bit 0x02 set. The reply
 * is read as a DataResponse.
 */
package com.garbebex.sharkey.command.basic;

import com.garbebex.sharkey.command.SharkeyCommand;

public class FlagCommand2 extends SharkeyCommand<DataResponse> {

    public static final byte TYPE = 0x02;
    private byte flags;

    public FlagCommand2(byte flag) {
        super();
        // OR only adds bits: flag 0x80 gives 0x82, and flag 0x01 gives 0x03.
        this.flags = (byte)(flag | 0x02);

    }
    @Override
    public byte[] getPayload() {
        // Two bytes are sent, and the second stays 0.
        byte[] result = new byte[2];
        result[0] = this.flags;
        return result;
    }

    @Override
    protected Class<DataResponse> getResponseClass() {
        return DataResponse.class;
    }

    @Override
    public byte getCmdType() {
        return 0x1E;
    }

}
