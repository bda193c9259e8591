package com.leley.base.ui;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the maker's title bar: a Toolbar put above the activity's content, with a title,
 * a back button and an optional text button on the right.
 */
public class Bar {
    private final Toolbar toolbar;
    private TextView next;

    public Bar(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(activity);
        toolbar.setBackgroundColor(0xFF2B7BD9);
        toolbar.setTitleTextColor(0xFFFFFFFF);
        toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        column.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (child != null) {
            content.removeView(child);
            column.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        content.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }

    public void setNextText(String text, View.OnClickListener listener) {
        if (next == null) {
            next = new TextView(toolbar.getContext());
            next.setTextColor(0xFFFFFFFF);
            next.setPadding(24, 0, 24, 0);
            toolbar.addView(next, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        next.setText(text);
        next.setGravity(Gravity.CENTER);
        next.setOnClickListener(listener);
    }
}
