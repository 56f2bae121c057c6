/*
 * Keeps the first byte of the reply to command 0x10, which getValue returns.
 */
package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class SingleByteResp extends SharkeyCmdResp {

    private byte    value;

    public SingleByteResp() {
    }

    @Override
    public void onPayload(byte[] payload) {

        // On a null or empty payload, value keeps what it held before: 0 for a new object, or
        // whatever setValue stored.
        if (null != payload && payload.length > 0) {
            this.value = payload[0];
        }
    }

    public byte getValue() {

        return value;
    }

    public void setValue(byte value) {

        this.value = value;
    }

    @Override
    public byte getCmdId() {

        return (byte) 0x10;
    }
}
