package com.garbebex.sharkey.command;

/** Rolling frame ids, 1..255 (0 stays free: it marks frames that need no id match). */
public class CmdIdProvider {
    private static int next = 0;

    public static synchronized byte nextCmdId() {
        next = next % 255 + 1;
        return (byte) next;
    }
}
