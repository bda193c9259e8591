package com.peldenia.lawyer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of steps, each marked done or not.
 */
public class ProcessView extends LinearLayout {
    private static final int DONE = 0xFF2B7BD9;
    private static final int TODO = 0xFF999999;

    public ProcessView(Context context) {
        this(context, null);
    }

    public ProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void add(String label, boolean selected) {
        TextView step = new TextView(getContext());
        step.setText(label);
        step.setGravity(Gravity.CENTER);
        step.setSelected(selected);
        step.setTextColor(selected ? DONE : TODO);
        // Width 0 with weight 1 splits the row evenly: four steps in a 400-pixel row get 100
        // pixels each.
        addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setSelectAll(boolean selected) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast expects every child to be a step from add().
            TextView step = (TextView) getChildAt(i);
            step.setSelected(selected);
            step.setTextColor(selected ? DONE : TODO);
        }
    }
}
