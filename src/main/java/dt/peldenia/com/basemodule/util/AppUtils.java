/*
 * Gives the screen width in pixels and a short "Android <release>;<model>" device string.
 */
package dt.peldenia.com.basemodule.util;

import android.content.Context;
import android.os.Build;

public class AppUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The system and device, sent when registering.
     */
    public static String getAndroidDes(Context context) {
        return "Android " + Build.VERSION.RELEASE + ";" + Build.MODEL;
    }
}
