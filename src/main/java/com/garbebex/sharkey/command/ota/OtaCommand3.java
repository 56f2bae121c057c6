/*
 * Sends OTA action 0x03 under command 0x77 with a payload of 0x03 followed by three byte parts. It
 * sets its own retry settings: resendCount 0, timeoutMs 15 * 1000 and retryLimit 1. Only the first
 * and second parts are reversed in place; the third is sent in the order given.
 */
package com.garbebex.sharkey.command.ota;

import org.apache.commons.lang3.ArrayUtils;

import com.garbebex.sharkey.command.SharkeyCommand;

public class OtaCommand3 extends SharkeyCommand<OtaCommand3Response> {

    private byte[] secondPart;
    private byte[] firstPart;
    private byte[] thirdPart;

    /**
     *
     * @see SharkeyCommand#SharkeyCommand()
     */
    public OtaCommand3(byte[] firstPart, byte[] secondPart, byte[] thirdPart) {
        super();
        // These inherited fields are set after super(), so they replace any value the base
        // constructor gave them. 15 * 1000 is 15000.
        this.resendCount = 0;
        this.timeoutMs = 15 * 1000;
        this.retryLimit = 1;

        this.secondPart = secondPart;
        this.firstPart = firstPart;
        this.thirdPart = thirdPart;

        // The parts are stored rather than copied, so the caller's first and second arrays are
        // reversed as well.
        ArrayUtils.reverse(this.secondPart);
        ArrayUtils.reverse(this.firstPart);
    }

    /*
     * (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCommand#getPayload()
     */
    @Override
    public byte[] getPayload() {
        byte[] data = new byte[1];
        data[0] = 0x03;
        data = ArrayUtils.addAll(data, this.firstPart);
        data = ArrayUtils.addAll(data, this.secondPart);
        // A null part adds nothing, because addAll then returns a copy of the other array.
        data = ArrayUtils.addAll(data, this.thirdPart);
        return data;
    }

    /*
     * (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCommand#getResponseClass()
     */
    @Override
    protected Class<OtaCommand3Response> getResponseClass() {
        return OtaCommand3Response.class;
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

    public byte[] getSecondPart() {
        return secondPart;
    }

    public void setSecondPart(byte[] secondPart) {
        this.secondPart = secondPart;
    }

    public byte[] getFirstPart() {
        return firstPart;
    }

    public void setFirstPart(byte[] firstPart) {
        this.firstPart = firstPart;
    }

    public byte[] getThirdPart() {
        return thirdPart;
    }

    public void setThirdPart(byte[] thirdPart) {
        this.thirdPart = thirdPart;
    }
}
