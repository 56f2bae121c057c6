/*
 * Reads replies to OTA command 0x77, whose first payload byte names the action being answered.
 * parse lets the base class handle the frame, then picks the response class for actions 0x01 to
 * 0x04, copies the header fields and payload into it and calls its onPayload. Any other action is
 * logged, and this object is returned instead.
 */
package com.garbebex.sharkey.command.ota;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.util.ByteUtil;

public class OtaActionResponse extends SharkeyCmdResp implements OtaAction {

    private static final Logger LOG = LoggerFactory.getLogger(OtaActionResponse.class
            .getSimpleName());

    /**
     * Stays 0 until onPayload sees a non-empty payload; an empty or null payload leaves it as it
     * was.
     */
    byte action;

    @Override
    public void onPayload(byte[] payload) {
        if (ArrayUtils.isEmpty(payload)) {
            return;
        }
        this.action = payload[0];
    }

    @Override
    public byte getCmdId() {
        return 0x77;
    }

    /*
     * (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCmdResp#parse(byte[])
     */
    @Override
    public SharkeyCmdResp parse(byte[] data) {
        SharkeyCmdResp result;
        SharkeyCmdResp resp = super.parse(data);
        if (resp == null || !(resp instanceof OtaActionResponse)) {
            result = resp;
        } else {
            // action is read from this instance, so onPayload must already have run on it. If it
            // has not, action is still 0, matches no case and falls to the default branch.
            switch (this.action) {
                case 0x01:
                    result = new OtaCommand1Response();
                    break;
                case 0x02:
                    result = new OtaCommand2Response();
                    break;
                case 0x03:
                    result = new OtaCommand3Response();
                    break;
                case 0x04:
                    result = new OtaCommand4Response();
                    break;
                default:
                    LOG.error("UNKNOW ota resp action: {}", ByteUtil.toHex(this.action));
                    // With result set to this, the copy steps below write this object's own fields
                    // back onto itself.
                    result = this;
            }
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
