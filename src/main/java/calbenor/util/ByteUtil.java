package calbenor.util;

/**
 * Byte arrays as exchanged with the SIM: hex text, slices and joins.
 */
public class ByteUtil {

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static void dump(byte[] bytes) {
        AppLog.debug("ByteUtil", bytes == null ? "null" : bytesToHex(bytes));
    }

    public static byte[] subBytes(byte[] bytes, int from, int len) {
        byte[] out = new byte[len];
        System.arraycopy(bytes, from, out, 0, len);
        return out;
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
