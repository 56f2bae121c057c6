/* Stand-in for Fresco's GenericDraweeHierarchy (see SimpleDraweeView): the placeholder image. */
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class GenericDraweeHierarchy {
    private final ImageView view;
    private Drawable placeholder;

    public GenericDraweeHierarchy(ImageView view) {
        this.view = view;
    }

    /** Shown until an image is loaded (at once if the view shows nothing yet). */
    public void setPlaceholderImage(Drawable drawable) {
        placeholder = drawable;
        if (view.getDrawable() == null) {
            view.setImageDrawable(drawable);
        }
    }

    public Drawable getPlaceholderImage() {
        return placeholder;
    }
}
