package com.garbebex.sharkey.util;

import java.nio.charset.StandardCharsets;

public class AppContext {
    private static final String DEFAULT_NAME = "Sharkey";

    /** The text up to the first 00 byte. */
    public static String bytesToString(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }

    public static String getDefaultName() {
        return DEFAULT_NAME;
    }
}
