package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng's share image (Umeng's share SDK isn't served): the image's address.
 */
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
