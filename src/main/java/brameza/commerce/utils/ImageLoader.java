package brameza.commerce.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The main tabs' icons and labels (MainActivity): a tab shows its active image and colour while
 * selected, its inactive ones otherwise.
 */
public final class ImageLoader {
    private static final int[] SELECTED = {android.R.attr.state_selected};
    private static final int[] OTHER = {};

    private ImageLoader() {
    }

    /** Loads both images; once both are in, they become the view's top icon, chosen by selection. */
    public static void loadIcon(Context context, final TextView view, String activeUrl, String inactiveUrl) {
        final Drawable[] icons = new Drawable[2];
        load(context, activeUrl, icons, 0, view);
        load(context, inactiveUrl, icons, 1, view);
    }

    private static void load(Context context, String url, final Drawable[] icons, final int index, final TextView view) {
        Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                icons[index] = resource;
                if (icons[0] != null && icons[1] != null) {
                    StateListDrawable icon = new StateListDrawable();
                    icon.addState(SELECTED, icons[0]);
                    icon.addState(OTHER, icons[1]);
                    view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                }
            }
        });
    }

    /** The label in activeColor while selected, disabledColor otherwise ("#RRGGBB" texts). */
    public static void tintIcon(TextView view, String activeColor, String disabledColor) {
        view.setTextColor(new ColorStateList(new int[][]{SELECTED, OTHER},
                new int[]{Color.parseColor(activeColor), Color.parseColor(disabledColor)}));
    }
}
