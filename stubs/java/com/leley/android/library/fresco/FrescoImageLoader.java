package com.leley.android.library.fresco;

import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.peldenia.lawyer.commons.Config;
import com.peldenia.utils.ImageLoaderUtil;

/**
 * Stand-in for the maker's Fresco loader: it hands the loading on to Universal Image Loader. A
 * stored name (no scheme) is a file on the server, under Config.getOSSImageBaseUrl().
 */
public class FrescoImageLoader {

    static String resolve(String uri) {
        if (TextUtils.isEmpty(uri) || uri.contains("://")) {
            return uri;
        }
        return Config.getOSSImageBaseUrl() + uri;
    }

    public static void displayImagePublic(SimpleDraweeView view, String uri, ResizeOptions options) {
        ImageLoaderUtil.display(view, resolve(uri), view.getHierarchy().getPlaceholderImage());
    }

    public static void displayImagePublic(SimpleDraweeView view, String uri, ResizeOptions options, ResizeOptions lowOptions) {
        displayImagePublic(view, uri, options);
    }

    public static void displayImagePrivate(SimpleDraweeView view, String uri) {
        ImageLoaderUtil.display(view, resolve(uri), view.getHierarchy().getPlaceholderImage());
    }

    public static void displayImageNone(SimpleDraweeView view, String uri) {
        ImageLoaderUtil.display(view, uri, view.getHierarchy().getPlaceholderImage());
    }
}
