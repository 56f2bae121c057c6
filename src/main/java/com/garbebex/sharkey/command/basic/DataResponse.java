/*
 * Holds the raw payload of a 0x1E reply, type byte included, and getData returns that same array.
 */
package com.garbebex.sharkey.command.basic;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class DataResponse extends SharkeyCmdResp {
    private byte[] data;
    @Override
    public void onPayload(byte[] payload) {
        this.data = payload;
    }

    public byte[] getData(){
        return this.data;
    }

    @Override
    public byte getCmdId() {
        return 0x1E;
    }

}
