/*
 * Shows a small label with white text on a red background on top of another view. The first show()
 * takes the target out of its parent and puts a FrameLayout in its slot, holding the target and
 * then this badge, so the badge draws above it. The position, size and margin setters store their
 * values and then call applyLayout, which writes them into the badge's FrameLayout params. Before
 * the first show the badge has no such params, so the values wait and are applied when show()
 * attaches the badge.
 */
package com.peldenia.lawyer.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A badge over a target view: on the first show the target is wrapped in a FrameLayout that also
 * holds the badge.
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private final View target;
    private int position = POSITION_TOP_RIGHT;
    /**
     * Margins in pixels; each is used on both sides of its axis.
     */
    private int marginH;
    private int marginV;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.RED);
        setVisibility(GONE);
    }

    public void setBadgePosition(int position) {
        this.position = position;
        applyLayout();
    }

    public void setWidthHeight(int widthDp, int heightDp) {
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounding to the nearest: 20 dp at density 1.5 gives (int)(30 +
        // 0.5) = 30, and 15 dp gives (int)(22.5 + 0.5) = 23.
        width = (int) (widthDp * density + 0.5f);
        height = (int) (heightDp * density + 0.5f);
        applyLayout();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        marginH = horizontal;
        marginV = vertical;
        applyLayout();
    }

    public void show() {
        // Wrapping happens once, because after it the badge has a parent. A target whose parent is
        // not a ViewGroup is never wrapped, and then the badge is only marked visible without
        // being on screen.
        if (getParent() == null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            // The container takes the target's index and original params, so the parent lays it
            // out where the target was. Inside the container the target keeps only its width and
            // height.
            parent.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
            // Added after the target, so it draws over it.
            container.addView(this, new FrameLayout.LayoutParams(width, height));
            applyLayout();
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void applyLayout() {
        // Before show() attaches the badge its params are not FrameLayout params, so nothing is
        // written; show() calls this again after attaching.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.width = width;
        params.height = height;
        // Any value other than the five constants falls back to top right.
        switch (position) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            default:
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
        }
        params.setMargins(marginH, marginV, marginH, marginV);
        // Setting the params again requests a new layout, so the change shows.
        setLayoutParams(params);
    }
}
