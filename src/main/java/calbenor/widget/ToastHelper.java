package calbenor.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the card wallet screens.
 */
public class ToastHelper {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
