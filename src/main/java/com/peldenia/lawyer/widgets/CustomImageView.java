/*
 * An ImageView whose loadImageFromURL hands itself, the address and a fallback drawable to
 * ImageLoaderUtil.display, which shows the fallback while loading, on failure or when the address
 * is empty.
 */
package com.peldenia.lawyer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.peldenia.utils.ImageLoaderUtil;

/**
 * An image loaded from an address.
 */
public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImageFromURL(String url, int defaultRes) {
        ImageLoaderUtil.display(this, url, defaultRes);
    }
}
