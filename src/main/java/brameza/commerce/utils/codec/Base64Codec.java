package brameza.commerce.utils.codec;

import android.util.Base64;

public class Base64Codec {
    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
