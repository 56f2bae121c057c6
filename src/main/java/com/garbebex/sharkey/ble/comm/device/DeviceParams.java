package com.garbebex.sharkey.ble.comm.device;

import java.util.UUID;

/**
 * Where the bracelet is and how its GATT link is laid out.
 */
public class DeviceParams {
    public static final UUID SERVICE_UUID = UUID.fromString("0000fee9-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fec7-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fec8-0000-1000-8000-00805f9b34fb");
    public static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String macAddress;
    private final String pairingCode;

    public DeviceParams(String macAddress, String pairingCode) {
        this.macAddress = macAddress;
        this.pairingCode = pairingCode;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getPairingCode() {
        return pairingCode;
    }

    public UUID[] getServiceUuids() {
        return new UUID[]{SERVICE_UUID};
    }

    public UUID getWriteUuid() {
        return WRITE_UUID;
    }
}
