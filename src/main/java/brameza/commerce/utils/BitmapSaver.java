package brameza.commerce.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import brameza.commerce.application.XuePayApplication;

/**
 * Keeps a bitmap in its own preference file, named after the image, and as $EXT/xuepay/<name>.jpg,
 * the file the identity check screens read.
 */
public class BitmapSaver {
    public static void save(Bitmap bitmap, String name) {
        new BitmapPrefs(XuePayApplication.getInstance(), name).putBitmap(bitmap);
        File dir = new File(Environment.getExternalStorageDirectory(), "xuepay");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".jpg"))) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Could not encode " + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
            new File(dir, name + ".jpg").delete();
        }
    }
}
