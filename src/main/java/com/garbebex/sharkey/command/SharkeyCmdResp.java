/*
 * Turns a raw response frame into fields and back again: type byte, param1 (the command id),
 * param2, a direction byte that must be 1, a status byte and an optional payload. Response classes
 * form a chain through next. parse fills this instance when the type byte matches its cmdId and
 * returns it; otherwise it hands the frame to the next link, so one chain dispatches every frame.
 * A status of 0xFF means that two length bytes come before the payload.
 */
package com.garbebex.sharkey.command;

import com.garbebex.sharkey.util.ByteUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SharkeyCmdResp {
    protected static final byte DIRECTION_RESP = 1;
    private static final Logger logger = LoggerFactory.getLogger(SharkeyCmdResp.class
            .getSimpleName());
    protected byte cmdId;
    protected byte param1;
    protected byte param2;
    protected byte status;
    protected byte[] payload;
    protected SharkeyCmdResp next;
    protected byte[] extension;

    /**
     * Calls the abstract getCmdId during construction, before subclass fields are set, so
     * overrides must return a constant rather than read instance fields.
     */
    public SharkeyCmdResp() {
        cmdId = getCmdId();
    }

    public abstract byte getCmdId();

    public byte getParam1() {
        return param1;
    }

    public void setParam1(byte param1) {
        this.param1 = param1;
    }

    public byte getParam2() {
        return param2;
    }

    public void setParam2(byte param2) {
        this.param2 = param2;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /**
     * Parsing BLE data, a member function to implement parsing data
     */
    public SharkeyCmdResp parse(byte[] val) {
        // Five bytes is the shortest frame: the header with no payload.
        if (val == null || val.length < 5) {
            logger.error("cmd resp too short! cmd:{}",
                    val == null ? "null" : ByteUtil.toHex(val));
            return null;
        }
        if (DIRECTION_RESP != val[3]) {
            logger.error("cmd resp dir error! cmd:{}", ByteUtil.toHex(val));
            return null;
        }
        if (val[0] == cmdId) {
            this.param1 = val[1];
            this.param2 = val[2];
            this.status = val[4];
            // Cleared because a chain instance is reused for every frame of its type, and old
            // payload or extension would otherwise carry over.
            this.payload = null;
            this.extension = null;
            if (val.length > 5) {
                this.payload = ArrayUtils.subarray(val, 5, val.length);
                // The two length bytes are read in swapped order and must equal the bytes left
                // after them; any mismatch rejects the frame.
                if (this.status == (byte) 0xff) {
                    if (this.payload.length < 2) {
                        logger.error("extendsLen error!");
                        return null;
                    }
                    this.extension = new byte[]{this.payload[1],
                            this.payload[0]};
                    this.payload = ArrayUtils.subarray(this.payload, 2,
                            this.payload.length);
                    if (this.payload.length != ByteUtil
                            .hexToInt(ByteUtil.toHex(this.extension))) {
                        logger.error("extendsLen error!");
                        return null;
                    }
                    // Reversed back so that extension keeps wire order, which toBytes writes out
                    // unchanged.
                    ArrayUtils.reverse(this.extension);
                }
                logger.debug("dataPacket val:{}", ByteUtil.toHex(this.payload));
                // Called only when bytes follow the status; with status 0xFF and a zero length it
                // gets an empty array.
                onPayload(this.payload);
            }
            return this;
        }
        // A mismatched type falls through to the next link; the end of the chain returns null.
        if (next != null) {
            return next.parse(val);
        }
        logger.error("UNKNOW COMMAND TYPE: {};raw: {}",
                ByteUtil.toHex(val[0]), ByteUtil.toHex(val));
        return null;
    }

    public abstract void onPayload(byte[] val);

    public SharkeyCmdResp getNext() {
        return next;
    }

    public void setNext(SharkeyCmdResp next) {
        this.next = next;
    }

    /**
     * Convert data structure to byte[]
     *
     * @return byte[] Binary data flow
     */
    public byte[] toBytes() {
        // Rebuilds the frame with direction 1 in the same layout that parse reads, so
        // parse(toBytes()) restores the same fields; SharkeyCommand relies on this to re-read type
        // 0x08 frames as another class.
        byte[] head = ArrayUtils.addAll(new byte[]{this.cmdId},
                this.param1, this.param2, DIRECTION_RESP, this.status);
        byte[] data = head;
        if (ArrayUtils.isNotEmpty(this.extension)) {
            data = ArrayUtils.addAll(head, this.extension);
        }
        return ArrayUtils.addAll(data, this.payload);
    }

    public byte[] getExtension() {
        return extension;
    }

    public void setExtension(byte[] extension) {
        this.extension = extension;
    }

    public static byte getDirectionResp() {
        return DIRECTION_RESP;
    }
}
