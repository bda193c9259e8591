package com.leley.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the maker's empty layout: type 1 shows an error whose click retries, 2 shows
 * loading (as it starts), 4 hides the layout so the content under it shows.
 */
public class EmptyLayout extends FrameLayout {
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar progress;
    private final TextView message;
    private OnClickListener layoutClickListener;
    private int type = NETWORK_LOADING;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        message = new TextView(context);
        message.setText("加载失败，点击重试");
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == NETWORK_ERROR && layoutClickListener != null) {
                    layoutClickListener.onClick(v);
                }
            }
        });
        setType(NETWORK_LOADING);
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        layoutClickListener = listener;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        progress.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        message.setVisibility(type == NETWORK_ERROR ? VISIBLE : GONE);
    }
}
