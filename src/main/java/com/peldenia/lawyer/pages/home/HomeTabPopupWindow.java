/*
 * Shows a full-width drop-down under an anchor view with the learning categories in a four-column
 * grid, over a translucent dark backdrop. show() hands the adapter the data and the selected
 * position before the window opens. Tapping a category closes the window first and then passes the
 * position and entity to the caller's listener.
 */
package com.peldenia.lawyer.pages.home;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.peldenia.lawyer.entities.healthy.HealthyGroupEntity;
import com.peldenia.lawyer.pages.home.adapter.TabPopAdapter;

import java.util.List;

/**
 * Every learning category under the toolbar, the current one marked; a pick is handed on and
 * closes the window.
 */
public class HomeTabPopupWindow extends PopupWindow {
    private final TabPopAdapter adapter;

    public interface OnItemClickListener {
        void onItemClick(int position, HealthyGroupEntity item);
    }

    public HomeTabPopupWindow(Activity activity, final OnItemClickListener listener) {
        // The window is as wide as the screen and only as tall as the grid needs.
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView list = new RecyclerView(activity);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new TabPopAdapter(activity, new TabPopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, HealthyGroupEntity item) {
                // The window closes before the listener runs, so whatever the listener opens is
                // not covered by the popup.
                dismiss();
                listener.onItemClick(pos, item);
            }
        });
        list.setAdapter(adapter);
        setContentView(list);
        // Being focusable, touchable outside and having a background drawable lets a tap outside
        // the window or the back key close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
    }

    public void show(View anchor, int selectedPos, List<HealthyGroupEntity> data) {
        // The data is set before showAsDropDown so the grid is filled with the current selection
        // when it first appears.
        adapter.setData(selectedPos, data);
        showAsDropDown(anchor);
    }
}
