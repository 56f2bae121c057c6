package com.garbebex.sharkey.ble.comm.command.safe;

/** Encodes a whole frame before it is split into packets (safe-mode links). */
public interface SafeEncoder {
    byte[] encode(byte[] frame);
}
