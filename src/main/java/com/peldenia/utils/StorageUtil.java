package com.peldenia.utils;

import android.content.Context;

import java.io.File;

public class StorageUtil {

    /**
     * A new file for a photo, in the app's cache folder.
     */
    public static File getTempCameraPicFile(Context context) {
        File dir = new File(context.getCacheDir(), "photos");
        dir.mkdirs();
        return new File(dir, "pic_" + System.currentTimeMillis() + ".jpg");
    }
}
