/*
 * Binds each order in the list to a recycled row that shows service type, patient name, date,
 * formatted price and a status label. Views are fetched through obtainViewFromViewHolder. The
 * label's text, background and color are reset before the status switch, so a reused row never
 * keeps the styling of a previous order.
 */
package com.peldenia.lawyer.pages.userspace;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.AdapterBase;
import com.peldenia.lawyer.entities.OrderEntity;

import dt.peldenia.com.basemodule.view.MessageTypeTextView;

import java.util.List;

public class OrderFormAdapter extends AdapterBase<OrderEntity.OrderValue> {

	public OrderFormAdapter(List<OrderEntity.OrderValue> mDataList, Context context) {
		super(mDataList, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.userspace_orderform_list_item,parent,false);
		}
		MessageTypeTextView type = obtainViewFromViewHolder(convertView, R.id.order_list_service_type);
		TextView name = obtainViewFromViewHolder(convertView, R.id.order_list_patient_name);
		TextView view = obtainViewFromViewHolder(convertView, R.id.order_list_price);
		TextView date = obtainViewFromViewHolder(convertView, R.id.order_list_date);
		TextView state = obtainViewFromViewHolder(convertView, R.id.order_list_order_status);
		OrderEntity.OrderValue value = getItem(position);
		if (value != null) {
			type.setType(value.getCatalogcode(),value.getServicename());
			name.setText(value.getPatientname());
			date.setText(value.getOrderdate());
			// The R.string.moneys pattern is filled with getPrice through String.format, so its
			// placeholder must fit the type that getPrice returns, or String.format throws.
			String moneys=String.format(getContext().getResources().getString( R.string.moneys),value.getPrice());
			view.setText(moneys);
			// These defaults stay in place for cases 0 and 4, which change only the text, so those
			// rows keep gray_3 and no background.
			state.setText("");
			state.setBackgroundResource(0);
			state.setTextColor(getContext().getResources().getColor(R.color.gray_3));

			if (value.getOrderstatus() != null) {
				// orderstatus must be numeric, because Integer.parseInt throws on other text. The
				// codes follow getStatusText in OrderDetailNewActivity; codes outside 0–4 leave
				// the label empty.
				switch (Integer.parseInt(value.getOrderstatus())) {
				case 0:
					// 待执行
					state.setText("未开始");
					break;
				case 1:
					state.setText( "进行中");
					// Each of cases 1 to 3 pairs its own drawable background with a fixed ARGB
					// text color.
					state.setBackgroundResource(R.drawable.bg_order_status_doing);
					state.setTextColor(0xFF2789CD);
					break;
				case 2:
					state.setText( "已完成");
					state.setBackgroundResource(R.drawable.bg_order_status);
					state.setTextColor(0xFFFFAF77);
					break;
				case 3:
					state.setText( "已退单");
					state.setBackgroundResource(R.drawable.bg_order_status_exit);
					state.setTextColor(0xFFc3c3c3);
					break;
				case 4:
					state.setText( "已结算");
					break;
				}

			}
		}
		return convertView;
	}

}
