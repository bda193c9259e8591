package com.peldenia.lawyer.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.peldenia.lawyer.R;

import java.util.List;

/**
 * A list adapter over a list of items, with a cache of each row's looked-up views.
 */
public abstract class AdapterBase<T> extends BaseAdapter {
    protected Context mContext;
    private final List<T> dataList;
    private final LayoutInflater layoutInflater;

    public AdapterBase(List<T> dataList, Context context) {
        this.dataList = dataList;
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getDataList() {
        return dataList;
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row's view with this id, looked up once and kept under a keyed tag of the row.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V obtainViewFromViewHolder(View convertView, int id) {
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag(R.id.adapter_view_holder);
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(R.id.adapter_view_holder, holder);
        }
        View view = holder.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            holder.put(id, view);
        }
        return (V) view;
    }
}
