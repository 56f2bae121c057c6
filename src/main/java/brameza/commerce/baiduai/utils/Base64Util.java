package brameza.commerce.baiduai.utils;

import android.util.Base64;

public class Base64Util {
    /** Base64 of the bytes on one line, as the Baidu REST calls take images. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
