/*
 * Stand-in for Fresco's SimpleDraweeView (com.facebook.fresco:fresco 1.x): an ImageView that loads
 * the URI it is given, or its controller's request, through Glide 3 (in the build). Fresco itself
 * is served, but its image pipeline keeps images in native memory (libimagepipeline.so, Android
 * only) and Fresco.initialize runs SoLoader, so it can't load an image on the JVM.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;

public class SimpleDraweeView extends ImageView {
    private final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchy(this);
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public DraweeController getController() {
        return controller;
    }

    /** Shows the controller's image request (resized as it asks). */
    public void setController(DraweeController controller) {
        this.controller = controller;
        ImageRequest request = controller instanceof AbstractDraweeController
                ? ((AbstractDraweeController) controller).getImageRequest() : null;
        if (request != null) {
            load(request.getSourceUri(), request.getResizeOptions());
        }
    }

    /** An empty or unparsable string shows the placeholder. */
    public void setImageURI(String uriString) {
        setImageURI(uriString == null || uriString.isEmpty() ? null : Uri.parse(uriString));
    }

    @Override
    public void setImageURI(Uri uri) {
        controller = null;
        load(uri, null);
    }

    private void load(Uri uri, ResizeOptions resize) {
        if (uri == null) {
            Glide.clear(this);
            setImageDrawable(hierarchy.getPlaceholderImage());
            return;
        }
        DrawableRequestBuilder<Uri> request = Glide.with(getContext()).load(uri)
                .placeholder(hierarchy.getPlaceholderImage());
        if (resize != null) {
            request = request.override(resize.width, resize.height);
        }
        request.into(this);
    }
}
