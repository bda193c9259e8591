/*
 * Screen-size helpers: the window width in pixels, and dp converted to pixels.
 */
package com.peldenia.lawyer.utils;

import android.app.Activity;
import android.content.Context;

public class DensityUtil {

    public static int getWindowWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
