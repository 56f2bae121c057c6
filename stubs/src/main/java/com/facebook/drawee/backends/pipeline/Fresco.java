/* Stand-in for Fresco's entry point (see com.facebook.drawee.view.SimpleDraweeView). */
package com.facebook.drawee.backends.pipeline;

public class Fresco {
    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
