package calbenor.util;

/**
 * Hex numbers read from the card (up to 4 unsigned bytes, so the result is a long).
 */
public class HexUtil {

    public static long hexToDecimal(String hex) {
        return Long.parseLong(hex, 16);
    }
}
