package com.leley.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Stand-in for the maker's app helper: the client description sent with requests.
 */
public class AppUtils {

    public static String getCInfo(Context context, double la, double lo) {
        return "android;" + Build.VERSION.RELEASE + ";" + Build.MODEL + ";" + getAppVersionName(context) + ";" + la + "," + lo;
    }

    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
