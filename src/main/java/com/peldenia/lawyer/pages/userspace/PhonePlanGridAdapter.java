/*
 * Binds time plans to grid cells using the same item layout as PhoneArrangementGridAdapter. It
 * keeps its own ViewHolder in the row's tag, created once for each newly inflated row. When
 * isStatus is true the cell shows gray_3 text and the solid phone icon; when it is false the text
 * is Color.GRAY and the icon is hidden.
 */
package com.peldenia.lawyer.pages.userspace;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.AdapterBase;
import com.peldenia.lawyer.entities.ProductTimePlan;

import java.util.List;

public class PhonePlanGridAdapter extends AdapterBase<ProductTimePlan> {
	public PhonePlanGridAdapter(List<ProductTimePlan> mDataList, Context context) {
		super(mDataList, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.userspace_item_arrangement_grid_item, parent, false);
			viewHolder.tvTime = obtainViewFromViewHolder(convertView, R.id.item_arrangement_time);
			viewHolder.ivPhone = obtainViewFromViewHolder(convertView, R.id.item_arrangement_phone);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row reuses the holder stored in its tag, so the two views are looked up
			// only once per row.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ProductTimePlan sppeTime = getItem(position);
		if (sppeTime != null) {
			viewHolder.tvTime.setText(sppeTime.getTime());
			// Both branches set the text color and the icon's visibility, so a recycled cell never
			// keeps the previous slot's state.
			if (sppeTime.isStatus()) {
				viewHolder.tvTime.setTextColor(getContext().getResources().getColor(R.color.gray_3));
				viewHolder.ivPhone.setImageResource(R.drawable.phone_ask_phone_solid);
				viewHolder.ivPhone.setVisibility(View.VISIBLE);
			}   else {
				viewHolder.tvTime.setTextColor(Color.GRAY);
				viewHolder.ivPhone.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Holds the time text and phone icon of one cell; the layout's video image view is never
	 * touched here.
	 */
	class ViewHolder {
		public TextView tvTime;
		public ImageView ivPhone;
	}
}
