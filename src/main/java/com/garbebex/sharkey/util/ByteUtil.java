package com.garbebex.sharkey.util;

/**
 * Byte and hex conversions of the SDK; multi-byte integers are big-endian here (IntBytes is the
 * little-endian one).
 */
public class ByteUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String toHexString(byte[] bytes) {
        return toHex(bytes);
    }

    public static String toHex(byte b) {
        return new String(new char[]{HEX[(b >> 4) & 0x0F], HEX[b & 0x0F]});
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        return toHex(bytes);
    }

    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static int hexToInt(String hex) {
        return (int) Long.parseLong(hex, 16);
    }

    public static int hexToInt16(String hex) {
        return hexToInt(hex) & 0xFFFF;
    }

    public static int hexToInt32(String hex) {
        return hexToInt(hex);
    }

    /** Four bytes, big-endian. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte intToByte(int value) {
        return (byte) value;
    }

    /** Two bytes, big-endian. */
    public static byte[] intToShortBytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
