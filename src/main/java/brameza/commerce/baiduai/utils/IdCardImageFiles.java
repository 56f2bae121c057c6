package brameza.commerce.baiduai.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where the identity card photos are kept: $EXT/xuepay/id_baidu_front.jpg and id_baidu_back.jpg,
 * the files IDCardBaiduActivity recognises.
 */
public class IdCardImageFiles {
    public static File getFrontImageFile(Context context) {
        return file("id_baidu_front.jpg");
    }

    public static File getBackImageFile(Context context) {
        return file("id_baidu_back.jpg");
    }

    public static byte[] readBytes(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static File file(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "xuepay");
        dir.mkdirs();
        return new File(dir, name);
    }
}
