package brameza.commerce.utils;

import android.graphics.Bitmap;

import brameza.commerce.application.XuePayApplication;

/**
 * Keeps a bitmap in its own preference file, named after the image.
 */
public class BitmapSaver {
    public static void save(Bitmap bitmap, String name) {
        new BitmapPrefs(XuePayApplication.getInstance(), name).putBitmap(bitmap);
    }
}
