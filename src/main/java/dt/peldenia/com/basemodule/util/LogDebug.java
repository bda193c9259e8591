/*
 * Writes debug and error log lines under a single tag, and only while Constant.DEBUG is true.
 */
package dt.peldenia.com.basemodule.util;

import android.util.Log;

import dt.peldenia.com.basemodule.constant.Constant;

/**
 * Logs only in debug builds.
 */
public class LogDebug {
    private static final String TAG = "peldenia";

    public static void d(String msg) {
        if (Constant.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (Constant.DEBUG) {
            Log.e(TAG, msg);
        }
    }
}
