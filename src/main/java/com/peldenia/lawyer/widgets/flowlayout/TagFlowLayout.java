/*
 * Builds one view per adapter item and keeps the selected positions in a TreeSet. Each render
 * clears the views and the selection, then marks the adapter's preset positions as selected, so
 * taps made since the last render are lost whenever the adapter notifies. A tap toggles its
 * position in the set and its view's selected state.
 */
package com.peldenia.lawyer.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;
import java.util.TreeSet;

/**
 * Tags from a TagAdapter; a tap selects a tag or clears it, several may be selected.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private final TreeSet<Integer> selected = new TreeSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hooks render to the adapter's change notice, then renders once right away.
     */
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                render();
            }
        });
        render();
    }

    /**
     * The selected positions, in order.
     */
    public Set<Integer> getSelectedList() {
        // A copy, so callers cannot change the layout's selection; the TreeSet keeps the positions
        // in ascending order.
        return new TreeSet<>(selected);
    }

    @SuppressWarnings("unchecked")
    private void render() {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tag = adapter.getView(this, i, adapter.getItem(i));
            if (adapter.getPreCheckedList().contains(i)) {
                selected.add(i);
                tag.setSelected(true);
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns false when the position is absent, so one call both clears a
                    // selected tag and detects an unselected one to add.
                    if (!selected.remove(position)) {
                        selected.add(position);
                    }
                    // Takes the view's state from the set, so the two stay in step.
                    tag.setSelected(selected.contains(position));
                }
            });
            addView(tag);
        }
    }
}
