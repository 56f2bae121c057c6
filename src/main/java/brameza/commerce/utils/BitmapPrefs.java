/*
 * Stores strings and one JPEG-compressed bitmap as Base64 text in a private SharedPreferences file
 * whose name the caller gives.
 */
package brameza.commerce.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapPrefs {
    private final String tag = "innoview";
    private final int mode = Context.MODE_PRIVATE;
    private final SharedPreferences prefs;

    public BitmapPrefs(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, mode);
    }

    public boolean putString(String tag, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(tag, value);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public String getString(String tag) {
        // Null when the key was never stored.
        String result = prefs.getString(tag, null);
        return result;
    }
    
    public void putBitmap(Bitmap bitmap) {
        SharedPreferences.Editor editor = prefs.edit();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 50 drops any alpha channel and loses detail, so getBitmap returns an
        // approximation of the original.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        String temp = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
        // Every bitmap uses the same key, so each call replaces the previous image.
        editor.putString("", temp);
        editor.commit();
    }

    public Bitmap getBitmap() {
        String temp = prefs.getString("", "");
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(temp.getBytes(),
                Base64.DEFAULT));
        // With nothing stored there are no image bytes to decode, and BitmapFactory returns null.
        return BitmapFactory.decodeStream(bais);
    }
}
