/*
 * Decodes replies to command 0x1E by looking at the leading payload bytes and handing the frame to
 * a more specific response object. parse lets the base class handle the frame first. It then picks
 * CityCodeResponse, IntResp, TypedDataResponse or DataResponse, copies the header fields and
 * payload into it, and lets that object read the payload. Unknown type bytes are logged and give
 * null.
 */
package com.garbebex.sharkey.command.basic;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.protocol.cmd.IntResp;
import com.garbebex.sharkey.util.ByteUtil;

public class Code1EResponse extends SharkeyCmdResp {

    private static final Logger LOG = LoggerFactory.getLogger(Code1EResponse.class.getSimpleName());

    public static final byte TYPE_OK = 0x00;
    public static final byte TYPE_ERROR = (byte) 0x80;


    @Override
    public byte getCmdId() {
        // 30 is 0x1E, the same byte that the 0x1E requests return from getCmdType.
        return 30;
    }

    /**
     * Left empty because this class only dispatches; the chosen response reads the payload in its
     * own onPayload.
     */
    @Override
    public void onPayload(byte[] payload) {
    }

    /*
     * (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCmdResp#parse(byte[])
     */
    @Override
    public SharkeyCmdResp parse(byte[] data) {
        SharkeyCmdResp result;
        SharkeyCmdResp resp = super.parse(data);
        // Anything that is not a Code1EResponse, null included, is returned as it is. The fields
        // used below are read from this instance, not from resp.
        if (resp == null || !(resp instanceof Code1EResponse)) {
            result = resp;
        } else {
            // A frame with no payload (short, or extended with length 0) still yields a
            // CityCodeResponse rather than null.
            if (this.payload == null || this.payload.length == 0) {
                LOG.info(" Code 0x1E resp is null");
                result = new CityCodeResponse();
            } else if (this.payload.length >= 2 && this.payload[0] == 0x7F) {
                if (this.payload[1] == 0x00) {
                    result = new CityCodeResponse();
                } else if (this.payload[1] == 0x01) {
                    result = new IntResp();
                } else if (this.payload[1] == 0x04) {
                    result = new TypedDataResponse();
                } else {
                    LOG.error("UNKNOW Code 0x1E expend 0x7F TYPE: {}", ByteUtil.toHex(this.payload[1]));
                    return null;
                }
            } else if (this.payload.length >= 1 && (this.payload[0] & 0x7F) == 0x01) {
                result = new DataResponse();
            } else if (this.payload.length >= 1 && (this.payload[0] & 0x7F) == 0x02) {
                result = new DataResponse();
            } else if (this.payload.length >= 1 && (this.payload[0] & 0x7F) == 0x03) {
                result = new DataResponse();
            } else {
                LOG.error("UNKNOW Code 0x1E TYPE: {}", ByteUtil.toHex(this.payload[0]));
                return null;
            }

            // The header is copied before onPayload so the new object carries the same frame data
            // as this one when it reads its payload.
            result.setParam1(this.param1);
            result.setParam2(this.param2);
            result.setStatus(this.status);
            result.setExtension(this.extension);
            result.setPayload(this.payload);
            result.onPayload(this.payload);
        }
        return result;
    }

}
