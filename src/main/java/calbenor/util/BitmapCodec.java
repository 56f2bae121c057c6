package calbenor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Base64, the transport form of APDUs and card data, and the app icon download.
 */
public class BitmapCodec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encode(String text) {
        return encode(text.getBytes());
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** Downloads on its own thread (the caller is a UI-thread callback, where Android forbids network) and waits. */
    public Bitmap loadBitmap(final String url) throws Exception {
        FutureTask<Bitmap> download = new FutureTask<Bitmap>(new Callable<Bitmap>() {
            public Bitmap call() throws Exception {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    InputStream in = conn.getInputStream();
                    return BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
            }
        });
        new Thread(download).start();
        return download.get();
    }
}
