/*
 * Sends OTA action 0x02 under command 0x77: the payload is 0x02 followed by three byte parts
 * supplied by the caller. The constructor reverses each part in place, so the caller's own arrays
 * are reversed too. The setters store arrays as given, and getPayload uses whatever arrays are
 * held when it runs. encodeFlags is a separate static helper that turns read and write booleans
 * into a bit mask.
 */
package com.garbebex.sharkey.command.ota;

import org.apache.commons.lang3.ArrayUtils;

import com.garbebex.sharkey.command.SharkeyCommand;
import com.garbebex.sharkey.util.ByteUtil;

public class OtaCommand2 extends SharkeyCommand<OtaCommand2Response> {

    private byte[] secondPart;
    private byte[] firstPart;
    private byte[] thirdPart;

    /**
     * @see SharkeyCommand#SharkeyCommand()
     */
    public OtaCommand2(byte[] firstPart, byte[] secondPart, byte[] thirdPart) {
        super();
        this.secondPart = secondPart;
        this.firstPart = firstPart;
        this.thirdPart = thirdPart;

        // ArrayUtils.reverse works in place and does nothing on null. For example, a firstPart of
        // {0x0A, 0x0B} is stored and sent as {0x0B, 0x0A}.
        ArrayUtils.reverse(this.secondPart);
        ArrayUtils.reverse(this.firstPart);
        ArrayUtils.reverse(this.thirdPart);
    }

    private static final int FLAG_READ = 1;

    private static final int FLAG_WRITE = 2;

    /**
     * Combines the read and write flags into a bit mask and returns it as bytes.
     */
    public static final byte[] encodeFlags(boolean read, boolean write) {
        // Both false is rejected. Read alone gives 1, write alone gives 2, and both give 3.
        if (read == false && write == false) {
            throw new IllegalArgumentException(
                    "arg should be at least one true val!");
        }
        int flag = 0;
        if (write) {
            flag |= FLAG_WRITE;
        }
        if (read) {
            flag |= FLAG_READ;
        }
        return ByteUtil.intToBytes(flag);
    }

    @Override
    public byte[] getPayload() {
        byte[] data = new byte[1];
        data[0] = 0x02;
        // ArrayUtils.addAll with a null second array returns a copy of the first, so a null part
        // adds nothing. The payload length is one plus the lengths of the non-null parts.
        data = ArrayUtils.addAll(data, this.firstPart);
        data = ArrayUtils.addAll(data, this.secondPart);
        data = ArrayUtils.addAll(data,this.thirdPart);
        return data;
    }

    /*
     * (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCommand#getResponseClass()
     */
    @Override
    protected Class<OtaCommand2Response> getResponseClass() {
        return OtaCommand2Response.class;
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
