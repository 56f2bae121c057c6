/*
 * Asks the device to describe itself with OTA action 0x05 and reads the reply bytes itself through
 * the CmdCallback hook. onResponseData checks the reply, cuts it at the first zero byte and drops
 * the echoed action byte. It then turns the rest into text and splits it on semicolons into
 * exactly four fields, stored as a DevInfo. getDevInfo returns null until a reply parses, and
 * again after any reply that fails.
 */
package com.garbebex.sharkey.command.ota;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.CmdCallback;
import com.garbebex.sharkey.command.SharkeyCommand;
import com.garbebex.sharkey.util.AppContext;

public class OtaQueryDevInfoCommand extends SharkeyCommand<OtaActionResponse>
        implements CmdCallback {

    private static final Logger LOG = LoggerFactory.getLogger(OtaQueryDevInfoCommand.class
            .getSimpleName());

    @Override
    public byte[] getPayload() {
        byte[] data = new byte[1];
        // 0x05 has no case in OtaActionResponse.parse, so that parse keeps the OtaActionResponse
        // itself.
        data[0] = 0x05;
        return data;
    }

    /*
     * (non-Javadoc)
     * @see com.garbebex.sharkey.command.SharkeyCommand#getResponseClass()
     */
    @Override
    protected Class<OtaActionResponse> getResponseClass() {
        return OtaActionResponse.class;
    }


    @Override
    public byte getCmdType() {
        return 0x77;
    }

    /**
     * Reset to null at the start of each onResponseData call, so a bad reply never leaves the
     * values of an earlier one in place.
     */
    private DevInfo devInfo;

    public DevInfo getDevInfo() {
        return this.devInfo;
    }

    public static final String DELIMITER = ";";

    @Override
    public void onResponseData(byte[] parameterVal) {
        String srcString;
        String[] chunks = null;

        this.devInfo = null;

        // The raw length, terminator included, is checked, so the action byte plus at least five
        // more bytes are needed.
        if (parameterVal.length < 6) {
            LOG.error("otaQueryDevInfoCmdRes resp data len too short!");
            return;
        }

        if (parameterVal[0] != (byte) 0x05) {
            LOG.info("first data byte must be {}!", (byte) 0x05);
            return;
        }

        // Working on a clone leaves the caller's array as it was.
        byte[] copyResp = ArrayUtils.clone(parameterVal);

        // Index 0 holds 0x05, so a terminator that is found is at index 1 or later, and the cut
        // keeps at least the action byte.
        int endIndex = ArrayUtils.indexOf(copyResp, (byte) 0x00);

        if (endIndex >= 0) {
            copyResp = ArrayUtils.subarray(copyResp, 0, endIndex);
        } else {
            LOG.info("otaQueryDevInfoCmdRes not end 00!");
        }
        // The leading 0x05 byte is the action echoed, not part of the text.
        srcString = AppContext.bytesToString(ArrayUtils.remove(copyResp, 0));

        // A delimiter at index 0 does not count. String.split drops trailing empty strings, so
        // "a;b;c;" gives three chunks and fails, while "a;;c;d" gives four with an empty second
        // field.
        if (srcString.indexOf(DELIMITER) > 0) {
            chunks = srcString.split(DELIMITER);
        }

        if (chunks == null || chunks.length != 4) {
            LOG.error("ota devInfo error! too short!");
            return;
        }

        // For example, 0x05, then the text "P;H;S;N", then 0x00 gives product P, hardware H,
        // software S and serial N.
        this.devInfo = new DevInfo();
        this.devInfo.setProductName(chunks[0]);
        this.devInfo.setHardwareVersion(chunks[1]);
        this.devInfo.setSoftwareVersion(chunks[2]);
        this.devInfo.setSerialNumber(chunks[3]);

    }


    /**
     * A non-static inner class, so each DevInfo is tied to the command that created it. Its fields
     * are public and can also be reached through the accessors.
     */
    public class DevInfo {
        public String productName;
        public String hardwareVersion;
        public String softwareVersion;
        public String serialNumber;

        public String getProductName() {
            return productName;
        }

        public String getHardwareVersion() {
            return hardwareVersion;
        }

        public String getSoftwareVersion() {
            return softwareVersion;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setHardwareVersion(String hardwareVersion) {
            this.hardwareVersion = hardwareVersion;
        }

        public void setSoftwareVersion(String softwareVersion) {
            this.softwareVersion = softwareVersion;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }
    }

}
