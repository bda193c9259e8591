/*
 * Starts a camera capture into a new cache file shared through a FileProvider, and returns that
 * file's path so the photo can be read when the result comes back.
 */
package com.peldenia.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ActivityUtils {

    /**
     * Opens the camera to take a photo into a new file; returns the file's path.
     */
    public static String startTakePicActivity(Activity activity, int requestCode) {
        File file = StorageUtil.getTempCameraPicFile(activity);
        // The authority is the package name plus ".fileprovider", and getUriForFile needs a
        // provider declared with it; the write grant lets the camera app write to the content URI.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Starts only when some app can handle the capture, but the path is returned either way,
        // and then no file is written to it.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCode);
        }
        return file.getAbsolutePath();
    }
}
