/*
 * A single static entry point to the shared ImageLoader, which it sets up on first use with
 * default settings.
 */
package com.peldenia.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows an image from an address through Universal Image Loader, the default picture while it
 * loads and when there is none.
 */
public class ImageLoaderUtil {

    public static void display(ImageView view, String url, int defaultRes) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // Uses the application context, so the shared loader keeps no reference to an
            // activity.
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        if (TextUtils.isEmpty(url)) {
            // Cancelling stops an earlier load for this view from replacing the default later, as
            // when a reused row gets an empty address.
            loader.cancelDisplayTask(view);
            // 0 means there is no default, and the view keeps whatever it showed.
            if (defaultRes != 0) {
                view.setImageResource(defaultRes);
            }
            return;
        }
        // The same resource is used while loading, for an empty address and on failure, and loaded
        // images are cached in memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).cacheInMemory(true).build();
        loader.displayImage(url, view, options);
    }
}
