package com.facebook.drawee.generic;

import android.widget.ImageView;

/**
 * Stand-in for Fresco's view hierarchy: the placeholder is the picture shown before an image.
 */
public class GenericDraweeHierarchy {
    private final ImageView view;
    private int placeholder;

    public GenericDraweeHierarchy(ImageView view) {
        this.view = view;
    }

    public void setPlaceholderImage(int resId) {
        placeholder = resId;
        if (view.getDrawable() == null) {
            view.setImageResource(resId);
        }
    }

    public int getPlaceholderImage() {
        return placeholder;
    }
}
