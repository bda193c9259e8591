package com.leley.activityresult;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the maker's starter of screens for a result.
 */
public class ActivityCompatStarter {

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
