package com.garbebex.sharkey.command;

/**
 * The transport the command queue sends through.
 */
public interface CmdSender {
    boolean sendCommand(SharkeyCommand<?> command);

    /** 0 when connected (CmdTransceiver.STATUS_CONNECTED). */
    int getLinkState();

    void setDataListener(BleDataListener listener);

    /** True while the device accepts OTA-related commands only. */
    boolean isTransportReady();
}
