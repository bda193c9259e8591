package com.leley.android.library.fresco;

import android.content.Context;

import com.facebook.imagepipeline.common.ResizeOptions;

/**
 * Stand-in for the maker's decode-size helper.
 */
public class ResizeOptionsUtils {

    public static ResizeOptions createWithDP(Context context, int widthDp, int heightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        return new ResizeOptions((int) (widthDp * density + 0.5f), (int) (heightDp * density + 0.5f));
    }

    public static ResizeOptions createWithPX(int width, int height) {
        return new ResizeOptions(width, height);
    }
}
