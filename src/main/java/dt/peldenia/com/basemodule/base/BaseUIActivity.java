/*
 * Base for screens that build their layout in code. onCreate stacks the activity and calls
 * initParam. It then places the action bar, an optional divider and the content in a
 * RelativeLayout, each below the one before, and finally calls initView. The screen forwards each
 * connectivity change to actionWhenConnectChanged and tags its network requests with itself.
 * onDestroy undoes each of these steps: receiver, subscriptions, pending requests, dialog and
 * stack entry. An error view can be laid over the content below the action bar, and one prompt
 * dialog is tracked at a time.
 */
package dt.peldenia.com.basemodule.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.lang.reflect.Type;

import dt.peldenia.com.basemodule.R;
import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.GsonRequest;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base screen: one RelativeLayout root holding the action bar, its divider and the content, the
 * screen's subscriptions and requests, an error view and prompt dialogs.
 */
public abstract class BaseUIActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Holds the subscriptions added through addSubscription; cleared when the screen is destroyed.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private RelativeLayout rootView;
    private View actionBarView;
    private View contentView;
    private View errorView;
    private Dialog promptDialog;
    private final BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the active network now instead of the broadcast's extras, so the callback gets
            // whether any network is connected at this moment.
            NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            actionWhenConnectChanged(info != null && info.isConnected());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also pushed on each resume, so the top of the stack is the screen most recently created
        // or resumed.
        ActivityStackManager.getInstance().push(this);
        initParam();
        rootView = new RelativeLayout(this);
        int below = 0;
        actionBarView = setMyActionBarView();
        if (actionBarView != null) {
            // RelativeLayout rules need an id to refer to, so an action bar without one gets a
            // generated id.
            if (actionBarView.getId() == View.NO_ID) {
                actionBarView.setId(View.generateViewId());
            }
            // belowParams with 0 adds no rule, so the action bar sits at the top.
            rootView.addView(actionBarView, belowParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
            below = actionBarView.getId();
            View divider = setMyActionBarDivView();
            if (divider != null) {
                // The divider always gets a new id, replacing any it had.
                divider.setId(View.generateViewId());
                // A height of 1 pixel under the action bar.
                rootView.addView(divider, belowParams(below, 1));
                below = divider.getId();
            }
        }
        contentView = setMyContentView();
        if (contentView != null) {
            // below is 0 when there is no action bar, so the content then starts at the top;
            // MATCH_PARENT makes it fill the space left below.
            rootView.addView(contentView, belowParams(below, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setContentView(rootView);
        // Runs after setContentView, so subclasses can look up views and use the getMy getters.
        initView();
        // This broadcast is sticky, so registering delivers the current state at once; the
        // registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(connectReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Full width, the given height, and BELOW the given id unless that id is 0.
     */
    private RelativeLayout.LayoutParams belowParams(int below, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        if (below != 0) {
            params.addRule(RelativeLayout.BELOW, below);
        }
        return params;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStackManager.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        // Stops this screen's work before super.onDestroy.
        unregisterReceiver(connectReceiver);
        subscriptions.clear();
        // Matches the tag set in httpPost, so only this screen's requests are cancelled.
        GsonRequest.queue(this).cancelAll(this);
        hidePromptDialog();
        ActivityStackManager.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * Returns the screen's content; null adds none.
     */
    protected abstract View setMyContentView();

    /**
     * Returns the action bar; null means no action bar and no divider.
     */
    protected abstract View setMyActionBarView();

    /**
     * A thin line under the action bar; null means none.
     */
    protected View setMyActionBarDivView() {
        View view = new View(this);
        view.setBackgroundColor(Color.parseColor("#E5E5E5"));
        return view;
    }

    /**
     * Runs before the views are made.
     */
    protected void initParam() {
    }

    /**
     * Runs once the root, the action bar and the content are in place.
     */
    protected void initView() {
    }

    protected abstract void actionWhenConnectChanged(boolean isConnected);

    public ViewGroup getMyRootView() {
        return rootView;
    }

    public View getMyActionBarView() {
        return actionBarView;
    }

    public View getMyContentView() {
        return contentView;
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    /**
     * Posts a request for the server's method; type is the payload's type, which the response
     * carries in getObj().
     */
    public <T> void httpPost(String url, String method, Object params, Type type, HttpResponseHandler<ResponseParams<T>> handler) {
        GsonRequest<T> request = new GsonRequest<>(this, url, method, params, type, handler);
        // The tag lets onDestroy cancel this screen's pending requests.
        request.setTag(this);
        // onStart runs on the calling thread before the request is queued.
        handler.onStart();
        GsonRequest.queue(this).add(request);
    }

    /**
     * Called by the error view's retry button.
     */
    protected void clickButtonRetry() {
    }

    public void showErrorView() {
        if (errorView == null) {
            // Inflated once and reused afterwards; with a null parent, its layout params come from
            // belowParams when it is added.
            errorView = getLayoutInflater().inflate(R.layout.view_error, null);
            errorView.findViewById(R.id.buttonError).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickButtonRetry();
                }
            });
            // Consumes every touch, so the content beneath cannot be tapped while the error view
            // covers it.
            errorView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        // Added only when not already attached, so repeated calls do not stack error views.
        if (errorView.getParent() == null) {
            // Placed below the action bar, or at the top when there is none; it is added last, so
            // it draws over the content.
            RelativeLayout.LayoutParams params = belowParams(actionBarView == null ? 0 : actionBarView.getId(),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.addView(errorView, params);
        }
    }

    public void hideErrorView() {
        if (errorView != null && errorView.getParent() != null) {
            rootView.removeView(errorView);
        }
    }

    public void showPromptDialog(String title, String message, final View.OnClickListener positive,
                                 final View.OnClickListener negative) {
        // Dismisses any dialog already showing, so only one prompt dialog is tracked.
        hidePromptDialog();
        promptDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (positive != null) {
                            // The listener receives the content view as its View argument, not the
                            // dialog button; that view is null if the screen set no content.
                            positive.onClick(getMyContentView());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (negative != null) {
                            negative.onClick(getMyContentView());
                        }
                    }
                })
                .setCancelable(false).create();
        promptDialog.show();
    }

    public void showPromptDialog(String title, String message, String positiveText, String negativeText,
                                 DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative,
                                 boolean cancelable) {
        hidePromptDialog();
        promptDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positive).setNegativeButton(negativeText, negative)
                .setCancelable(cancelable).create();
        promptDialog.show();
    }

    public void hidePromptDialog() {
        // Dismisses only a dialog that is showing; the reference is kept.
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
    }
}
