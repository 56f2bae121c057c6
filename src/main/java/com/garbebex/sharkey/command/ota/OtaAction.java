package com.garbebex.sharkey.command.ota;

/** Marks a response to an OTA step (type 0x77, action byte first). */
public interface OtaAction {
}
