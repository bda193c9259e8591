/*
 * Adds a lazily built, touch-blocking loading overlay to the activity's root view. The overlay is
 * placed below the custom action bar when one exists. Connectivity changes are ignored.
 */
package com.peldenia.lawyer.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldenia.lawyer.R;

import dt.peldenia.com.basemodule.base.BaseUIActivity;

public abstract class BaseDtActivity extends BaseUIActivity {
    private final static String TAG_PROMPT_DIALOG = "tag_prompt_dialog";//对话框TAG
    private View loadingView;// 加载中

    @Override
    protected void actionWhenConnectChanged(boolean isConnected) {

    }

    /**
     * Built once on first request and then reused, so showing and hiding always moves the same
     * view.
     */
    public View getLoadingView() {
        if (loadingView == null) {
            loadingView = setLoadingView();
        }
        return loadingView;
    }

    protected View setLoadingView() {
        View view = getLayoutInflater().inflate(R.layout.view_loading, null);
        // Returning true consumes every touch, so views beneath the overlay cannot be tapped while
        // it is shown.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return view;
    }

    public final void showLoadingView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Without an action bar, the overlay fills the root from its top-left corner; otherwise it
        // starts just below the bar, so the bar stays usable.
        if (getMyActionBarView() == null) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.BELOW, getMyActionBarView().getId());
        }
        // The parent checks make show and hide idempotent, since adding a view that already has a
        // parent would throw.
        if (getMyRootView() != null && getLoadingView() != null && getLoadingView().getParent() == null) {
            getMyRootView().addView(getLoadingView(), layoutParams);
        }
    }

    public final void hideLoadingView() {
        if (getMyRootView() != null && getLoadingView() != null && getLoadingView().getParent() != null) {
            getMyRootView().removeView(getLoadingView());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
