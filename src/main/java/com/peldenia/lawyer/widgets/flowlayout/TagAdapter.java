/*
 * Wraps the list given at construction and a set of positions that start out selected.
 * TagFlowLayout registers a Runnable through setOnDataChanged. setSelectedList and
 * notifyDataChanged run that Runnable, which makes the layout rebuild every tag from getView.
 */
package com.peldenia.lawyer.widgets.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The tags of a TagFlowLayout, over the list it was made with, and the positions to show
 * selected.
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private final Set<Integer> checked = new HashSet<>();
    private Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    void setOnDataChanged(Runnable listener) {
        onDataChanged = listener;
    }

    public int getCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    Set<Integer> getPreCheckedList() {
        // Returns the live set, not a copy.
        return checked;
    }

    public void setSelectedList(Set<Integer> set) {
        // Replaces the set instead of merging into it; a null set clears every position.
        checked.clear();
        if (set != null) {
            checked.addAll(set);
        }
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        // Until an adapter is set on a layout there is no listener, and this does nothing.
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
