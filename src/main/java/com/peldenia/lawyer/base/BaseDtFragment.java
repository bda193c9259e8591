/*
 * Gives fragments a lazily built loading overlay and an error overlay with a retry button, plus a
 * single alert-style prompt dialog. Both overlays are attached to the root view, below the action
 * bar when there is one. Overlays are created once and reused. Show adds them only when they have
 * no parent, and hide removes them only when they have one. The prompt dialog is held in one
 * field, so hidePromptDialog can dismiss the latest one shown.
 */
package com.peldenia.lawyer.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.peldenia.lawyer.R;

import dt.peldenia.com.basemodule.base.BaseUIFragment;

public abstract class BaseDtFragment extends BaseUIFragment {
    private final static String TAG_PROMPT_DIALOG = "tag_prompt_dialog";//对话框TAG
    private View loadingView;// 加载中
    private View errorView;//加载错误
    private Button buttonRetry;//重试按钮

    public View getLoadingView() {
        if (loadingView == null) {
            loadingView = setLoadingView();
        }
        return loadingView;
    }

    public View getErrorView() {
        if (errorView == null) {
            errorView = setErrorView();
        }
        return errorView;
    }

    protected View setErrorView() {
        // Inflated with the activity's inflater, so this must run while the fragment is attached.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_error, null);
        buttonRetry = (Button) view.findViewById(R.id.buttonError);
        buttonRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickButtonRetry();
            }
        });

        // Consumes all touches, so content behind the error screen stays inert and only the retry
        // button reacts.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return view;
    }

    /**
     * Retry hook, empty by default; override it to react to the retry button.
     */
    protected void clickButtonRetry() {

    }


    public final void showErrorView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Same placement rule as the loading overlay: top-left of the root without a bar, directly
        // under the bar otherwise.
        if (getMyActionBarView() == null) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.BELOW, getMyActionBarView().getId());
        }
        // Calling show twice is harmless, because an attached view is not added again.
        if (getMyRootView() != null && getErrorView() != null && getErrorView().getParent() == null) {
            getMyRootView().addView(getErrorView(), layoutParams);
        }
    }

    public final void hideErrorView() {
        if (getMyRootView() != null && getErrorView() != null && getErrorView().getParent() != null) {
            getMyRootView().removeView(getErrorView());
        }
    }

    protected View setLoadingView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, null);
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
        if (getMyActionBarView() == null) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.BELOW, getMyActionBarView().getId());
        }
        if (getMyRootView() != null && getLoadingView() != null && getLoadingView().getParent() == null) {
            getMyRootView().addView(getLoadingView(), layoutParams);
        }
    }

    public final void hideLoadingView() {
        if (getMyRootView() != null && getLoadingView() != null && getLoadingView().getParent() != null) {
            getMyRootView().removeView(getLoadingView());
        }
    }


    /**
     * Only the most recent prompt is tracked. Showing another one replaces this reference, so an
     * earlier dialog can no longer be dismissed through hidePromptDialog.
     */
    private Dialog mDialog = null;

    public void showPromptDialog(
            String title,
            String message,
            String positive,
            String negative,
            final View.OnClickListener positiveOnClickListener,
            final View.OnClickListener negativeOnClickListener,
            boolean cancelable) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        // Both listeners must be non-null. Each receives the dialog's focused view, which can be
        // null, rather than the pressed button.
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                negativeOnClickListener.onClick(mDialog.getCurrentFocus());
            }
        });
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                positiveOnClickListener.onClick(mDialog.getCurrentFocus());
            }
        });
        // When cancelable is false, back presses do not close the dialog, so one of the buttons
        // has to do it.
        builder.setCancelable(cancelable);
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Does nothing if no prompt was ever shown; dismissing an already dismissed dialog is allowed.
     */
    public void hidePromptDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
