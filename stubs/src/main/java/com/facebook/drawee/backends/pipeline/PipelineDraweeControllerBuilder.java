/* Stand-in for Fresco's PipelineDraweeControllerBuilder (see com.facebook.drawee.view.SimpleDraweeView). */
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private ImageRequest imageRequest;

    /** Fresco reuses the old controller; here each build makes a new one. */
    public PipelineDraweeControllerBuilder setOldController(DraweeController oldController) {
        return this;
    }

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest imageRequest) {
        this.imageRequest = imageRequest;
        return this;
    }

    public AbstractDraweeController build() {
        return new AbstractDraweeController(imageRequest);
    }
}
