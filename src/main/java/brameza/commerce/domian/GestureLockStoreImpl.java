package brameza.commerce.domian;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/** Keeps each account and user's pattern, Base64-encoded, in its own preference file. */
public class GestureLockStoreImpl implements GestureLockStore {
    private final SharedPreferences prefs;

    public GestureLockStoreImpl(Context context) {
        prefs = context.getSharedPreferences("GestureLock", Context.MODE_PRIVATE);
    }

    private static String key(String account, String sno) {
        return account + "_" + sno;
    }

    @Override
    public boolean isEnabled(String account, String sno) {
        return prefs.contains(key(account, sno));
    }

    @Override
    public void disable(String account, String sno) {
        prefs.edit().remove(key(account, sno)).apply();
    }

    @Override
    public byte[] getGesture(String account, String sno) {
        String saved = prefs.getString(key(account, sno), null);
        return saved == null ? null : Base64.decode(saved, Base64.NO_WRAP);
    }

    @Override
    public void saveGesture(String account, String sno, byte[] gesture) {
        prefs.edit().putString(key(account, sno), Base64.encodeToString(gesture, Base64.NO_WRAP)).apply();
    }
}
