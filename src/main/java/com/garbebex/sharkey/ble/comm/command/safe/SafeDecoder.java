package com.garbebex.sharkey.ble.comm.command.safe;

/** Decodes a whole frame once its packets are put back together (safe-mode links). */
public interface SafeDecoder {
    byte[] decode(byte[] frame);
}
