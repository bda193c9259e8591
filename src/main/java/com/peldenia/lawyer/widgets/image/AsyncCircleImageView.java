package com.peldenia.lawyer.widgets.image;

import android.content.Context;
import android.util.AttributeSet;

import com.leley.android.library.fresco.BucketType;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.commons.Config;
import com.peldenia.lawyer.widgets.CircleImageView;

/**
 * A round avatar: a full address, or a name stored on the server.
 */
public class AsyncCircleImageView extends CircleImageView {

    public AsyncCircleImageView(Context context) {
        super(context);
    }

    public AsyncCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * NONE takes the uri as it is; the other buckets take a name stored on the server.
     */
    public void loadImageFromURL(BucketType bucket, String uri, int defaultRes) {
        loadImageFromURL(bucket == BucketType.NONE || uri == null || uri.contains("://") ? uri
                : Config.getOSSImageBaseUrl() + uri, defaultRes);
    }

    public void loadImageFromURL(String url) {
        loadImageFromURL(BucketType.PUBLIC, url, R.drawable.default_user_portrait);
    }
}
