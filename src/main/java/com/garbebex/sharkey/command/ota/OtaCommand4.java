/*
 * Sends OTA command 0x77 with the single action byte 0x04 and flags 1. 0x04 is the action that
 * OtaActionResponse.parse maps to OtaCommand4Response.
 */
package com.garbebex.sharkey.command.ota;

import com.garbebex.sharkey.command.SharkeyCommand;

public class OtaCommand4 extends SharkeyCommand<OtaCommand4Response> {

    /*
     * (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCommand#getPayload()
     */
    @Override
    public byte[] getPayload() {
        // Unlike actions 0x02 and 0x03, this request carries no data after its action byte.
        byte[] data = new byte[1];
        data[0] = 0x04;
        return data;
    }

    /*
     * (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCommand#getResponseClass()
     */
    @Override
    protected Class<OtaCommand4Response> getResponseClass() {
        return OtaCommand4Response.class;
    }

    /*
     * (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCommand#getCmdType()
     */
    @Override
    public byte getCmdType() {
        return 0x77;
    }

    /*
     * (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCommand#getFlags()
     */
    @Override
    public int getFlags() {
        return 1;
    }
}
