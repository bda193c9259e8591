/*
 * Reads and writes strings and booleans in the private preferences file named "config", which is
 * looked up again on every call.
 */
package dt.peldenia.com.basemodule.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one preferences file.
 */
public class PrefUtils {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Returns null when the key has never been stored.
        return sp(context).getString(key, null);
    }

    public static String getString(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a get right
        // after a put already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
