package com.garbebex.sharkey.ble.comm.command.safe;

/** The pairing key used when the app has set none: 8 bytes, as SafePairCmd sends it. */
public class DeviceProfiles {
    public static byte[] getDefaultKey() {
        return new byte[]{0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08};
    }
}
