package com.peldenia.lawyer.utils;

import android.content.Context;
import android.util.Log;

/**
 * Usage counting. The analytics service behind it isn't part of this app, so each event is
 * written to the log.
 */
public class CountUtil {
    private static final String TAG = "CountUtil";
    private static final CountUtil INSTANCE = new CountUtil();

    public static CountUtil getInstance() {
        return INSTANCE;
    }

    public void OnStartCount(Context context) {
        Log.i(TAG, "start " + context.getClass().getSimpleName());
    }

    public void OnResumeCount(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public void OnPauseCount(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public void OnEventCount(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }
}
