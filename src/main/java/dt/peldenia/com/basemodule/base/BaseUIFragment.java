/*
 * Builds the fragment's view from two hooks in a RelativeLayout root: an optional action bar on
 * top and the content below it. onCreateView calls setMyActionBarView, then setMyContentView, then
 * initView, in that order. The root and bar it keeps are what findViewById and the two getters
 * return. addSubscription and onDestroyView share one CompositeSubscription, which outlives each
 * view the fragment creates.
 */
package dt.peldenia.com.basemodule.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base fragment: one RelativeLayout root holding the action bar and the content, and the
 * subscriptions made while its view lives.
 */
public abstract class BaseUIFragment extends Fragment {
    /**
     * onDestroyView only clears this, so it unsubscribes what it holds but still takes new
     * subscriptions when the view is built again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private RelativeLayout rootView;
    private View actionBarView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = new RelativeLayout(getActivity());
        actionBarView = setMyActionBarView();
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (actionBarView != null) {
            // The BELOW rule for the content needs a real id, so a bar made without one gets a
            // generated id; a bar that already has an id keeps it.
            if (actionBarView.getId() == View.NO_ID) {
                actionBarView.setId(View.generateViewId());
            }
            rootView.addView(actionBarView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // With a bar, the content fills the root under it; with no bar, the content fills the
            // whole root.
            contentParams.addRule(RelativeLayout.BELOW, actionBarView.getId());
        }
        View content = setMyContentView();
        if (content != null) {
            rootView.addView(content, contentParams);
        }
        // Runs after both views are in the root, so initView can already find them through
        // findViewById.
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        subscriptions.clear();
        super.onDestroyView();
    }

    protected abstract View setMyActionBarView();

    protected abstract View setMyContentView();

    /**
     * Runs once the action bar and the content are in the root.
     */
    protected void initView() {
    }

    public View findViewById(int id) {
        // Returns null until onCreateView has built the root.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public View getMyActionBarView() {
        return actionBarView;
    }

    public ViewGroup getMyRootView() {
        return rootView;
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
