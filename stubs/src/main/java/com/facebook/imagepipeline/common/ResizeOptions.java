/* Stand-in for Fresco's ResizeOptions (see com.facebook.drawee.view.SimpleDraweeView): the size to decode at. */
package com.facebook.imagepipeline.common;

public class ResizeOptions {
    public final int width;
    public final int height;

    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Null unless both sides are positive. */
    public static ResizeOptions forDimensions(int width, int height) {
        return width <= 0 || height <= 0 ? null : new ResizeOptions(width, height);
    }

    public static ResizeOptions forSquareSize(int size) {
        return forDimensions(size, size);
    }
}
