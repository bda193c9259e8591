package com.leley.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the maker's toast helper. makeTextOnceShow keeps one toast and replaces its text.
 */
public class ToastUtils {
    private static Toast toast;

    public static void makeText(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void makeTextOnceShow(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
