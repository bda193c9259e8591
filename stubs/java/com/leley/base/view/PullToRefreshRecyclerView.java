package com.leley.base.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.leley.base.view.internal.PullToRefreshBase;

/**
 * Stand-in for the maker's pull-to-refresh RecyclerView: a drag down while the list is at its
 * top refreshes, a scroll to the last row loads more.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {
    private float downY;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    reachEnd();
                }
            }
        });
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && event.getY() - downY > getHeight() / 5f
                && !getRefreshableView().canScrollVertically(-1)) {
            pullDown();
        }
        return super.dispatchTouchEvent(event);
    }
}
