/*
 * Sends OTA command 0x77 with the one-byte payload 0x01 and flags 1. 0x01 is the action that
 * OtaActionResponse.parse maps to OtaCommand1Response, which is also the reply class named here.
 */
package com.garbebex.sharkey.command.ota;

import com.garbebex.sharkey.command.SharkeyCommand;

public class OtaCommand1 extends SharkeyCommand<OtaCommand1Response> {

    /*
     * (non-Javadoc)
     *
     * @see com.garbebex.sharkey.command.SharkeyCommand#getPayload()
     */
    @Override
    public byte[] getPayload() {
        // No data follows the action byte.
        byte[] data = new byte[1];
        data[0] = 0x01;
        return data;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.garbebex.sharkey.command.SharkeyCommand#getResponseClass()
     */
    @Override
    protected Class<OtaCommand1Response> getResponseClass() {
        return OtaCommand1Response.class;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.garbebex.sharkey.command.SharkeyCommand#getCmdType()
     */
    @Override
    public byte getCmdType() {
        return 0x77;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.garbebex.sharkey.command.SharkeyCommand#getFlags()
     */
    @Override
    public int getFlags() {
        return 1;
    }
}
