package com.facebook.imagepipeline.common;

/**
 * Stand-in for Fresco's decode size.
 */
public class ResizeOptions {
    public final int width;
    public final int height;

    /**
     * Any width and height are accepted here, unlike Fresco, which throws unless both are above
     * zero.
     */
    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
