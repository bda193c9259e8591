/*
 * Shows a list of HealthyGroupEntity titles in a RecyclerView, marks one position as selected, and
 * reports taps back to a listener. setData replaces the whole backing list and the selected index,
 * then redraws every row. onBindViewHolder fills each row's TextView from the list and attaches a
 * new click handler that carries that row's entity and position. The adapter keeps its own list,
 * so adding to or removing from the list passed to setData later does not change the rows.
 */
package com.peldenia.lawyer.pages.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldenia.lawyer.R;
import com.peldenia.lawyer.entities.healthy.HealthyGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class TabPopAdapter extends RecyclerView.Adapter<TabPopAdapter.Holder> {
    /**
     * -1 means no row is selected, because no bound position can equal it; any out-of-range index
     * passed to setData has the same effect.
     */
    private int selectedPos = -1;
    private Context context;
    private List<HealthyGroupEntity> list;
    private OnItemClickListener onItemClickListener;

    public TabPopAdapter(Context context, OnItemClickListener l) {
        this.context = context;
        onItemClickListener = l;
        list = new ArrayList<>();
    }

    /**
     * The list is cleared before adding, so rows never build up across calls. A null data leaves
     * the list empty and getItemCount returns 0. pos is not checked against the new size.
     */
    public void setData(int pos, List<HealthyGroupEntity> data) {
        this.selectedPos = pos;
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_tab_pop, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        HealthyGroupEntity itemEntity = list.get(position);
        // Every bind sets the selected state, so a recycled view does not keep the selection from
        // its earlier row.
        holder.textView.setSelected(position == selectedPos);
        holder.textView.setText(itemEntity.getTitle());
        // The listener captures the position at bind time. This stays correct because setData
        // always calls notifyDataSetChanged, so rows are rebound after each data change.
        holder.textView.setOnClickListener(new ItemClickLisener(itemEntity, onItemClickListener, position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, HealthyGroupEntity item);
    }

    /**
     * Holds the values captured at bind time and forwards them on a tap; a null listener makes
     * taps do nothing.
     */
    private static class ItemClickLisener implements View.OnClickListener {
        private HealthyGroupEntity entity;
        private OnItemClickListener listener;
        private int position;

        public ItemClickLisener(HealthyGroupEntity entity, OnItemClickListener listener, int position) {
            this.entity = entity;
            this.listener = listener;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(position, entity);
            }
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView textView;

        public Holder(View itemView) {
            super(itemView);
            // The row layout must contain a TextView with the id tv_msg.
            textView = (TextView) itemView.findViewById(R.id.tv_msg);
        }
    }
}
