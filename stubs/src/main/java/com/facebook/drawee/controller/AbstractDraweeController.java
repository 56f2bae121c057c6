/* Stand-in for Fresco's AbstractDraweeController (see SimpleDraweeView): the image request to show. */
package com.facebook.drawee.controller;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class AbstractDraweeController implements DraweeController {
    private final ImageRequest imageRequest;

    public AbstractDraweeController(ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
    }

    public ImageRequest getImageRequest() {
        return imageRequest;
    }
}
