/*
 * Binds schedule slots to grid cells, each showing a time and at most one icon. The type passed to
 * the constructor picks the icon kind: "video" uses the video image view, and any other value uses
 * the phone one. A slot with an id and a non-empty status gets gray text and an outline icon when
 * its status is "1", or a solid icon for any other status. Slots missing either one show only the
 * time.
 */
package com.peldenia.lawyer.pages.userspace;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.AdapterBase;
import com.peldenia.lawyer.entities.ServicProductScheduleEntity;

import java.util.List;

public class PhoneArrangementGridAdapter extends AdapterBase<ServicProductScheduleEntity.Value> {
	private String type;

	public PhoneArrangementGridAdapter(List<ServicProductScheduleEntity.Value> mDataList, Context context, String src) {
		super(mDataList, context);
		// type must not be null, because getView calls type.equals on it for every slot that has
		// an id.
		this.type = src;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.userspace_item_arrangement_grid_item,parent,false);
		}
		TextView textView = obtainViewFromViewHolder(convertView, R.id.item_arrangement_time);
		ImageView ivPhone = obtainViewFromViewHolder(convertView, R.id.item_arrangement_phone);
		ImageView ivVedio = obtainViewFromViewHolder(convertView, R.id.item_arrangement_vedio);
		ServicProductScheduleEntity.Value date = getItem(position);
		if (date != null) {
			textView.setText(date.getTime());
			// The color and both icons are reset before the checks, so a recycled cell starts with
			// gray_3 text and no icon.
			textView.setTextColor(getContext().getResources().getColor(R.color.gray_3));
			ivPhone.setVisibility(View.GONE);
			ivVedio.setVisibility(View.GONE);
			if (date.getId() != null) {
				if (type.equals("video")) {
					if (!TextUtils.isEmpty(date.getStatus())) {
						if (date.getStatus().equals("1")){
							textView.setTextColor(Color.GRAY);
							ivVedio.setImageResource(R.drawable.ic_video_outline);
							ivVedio.setVisibility(View.VISIBLE);
						}  else {
							ivVedio.setImageResource(R.drawable.phone_ask_vedio_solid);
							ivVedio.setVisibility(View.VISIBLE);
						}
					}
				} else {
					if (!TextUtils.isEmpty(date.getStatus())) {
						if (date.getStatus().equals("1")){
							textView.setTextColor(Color.GRAY);
							ivPhone.setImageResource(R.drawable.ic_phone_outline);
							ivPhone.setVisibility(View.VISIBLE);
						}   else {
							ivPhone.setImageResource(R.drawable.phone_ask_phone_solid);
							ivPhone.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
		return convertView;
	}

}
