/*
 * Binds patient reviews to recycled rows, each showing a name, a star rating, the review text and
 * a date. isShowUserFullName, set once in the constructor, chooses between showing the name in
 * full (cut down if long) and masking it to its first character.
 */
package com.peldenia.lawyer.pages.userspace;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.AdapterBase;
import com.peldenia.lawyer.entities.PatientValuationListEntity;
import com.peldenia.lawyer.utils.DateUtil;
import com.peldenia.lawyer.utils.StringUtil;

import java.util.List;

public class PatientValuationListAdapter extends AdapterBase<PatientValuationListEntity> {
	private boolean isShowUserFullName;

	public PatientValuationListAdapter(List<PatientValuationListEntity> mDataList, Context context, boolean isShow) {
		super(mDataList, context);
		this.isShowUserFullName=isShow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.doctor_clinic_pinglun_fragment_list_item, parent,false);
		}
		TextView patientNameView = obtainViewFromViewHolder(convertView, R.id.patient_name);
		RatingBar textRating=obtainViewFromViewHolder(convertView, R.id.doctorPLRating);
		TextView descView=obtainViewFromViewHolder(convertView, R.id.desc);
		TextView commentDateView=obtainViewFromViewHolder(convertView, R.id.date);
		PatientValuationListEntity data = getItem(position);
		if(data != null) {
			if(StringUtil.isNotBlank(data.getPatient())){
				if(isShowUserFullName){
					String name=data.getPatient();
					// Names shorter than six characters are shown unchanged. Longer ones keep
					// their first five characters plus "...", so "abcdefg" becomes "abcde...".
					if (name.length() < 6)
						patientNameView.setText(name);
					else
						patientNameView.setText(name.substring(0,5) +"...");
				}else {
					// The masked form keeps only the first character, so "abc" becomes "a**";
					// isNotBlank above guarantees a character exists.
					String nickName=data.getPatient().substring(0, 1)+"**";
					patientNameView.setText(nickName);
				}
			}else {
				// Clearing the text matters for recycled rows, which would otherwise keep the last
				// name.
				patientNameView.setText("");
			}

			// getScore must be a numeric string, because Float.parseFloat throws on null or other
			// text.
			textRating.setRating(Float.parseFloat(data.getScore()));
			// Only null content gets the "无评价" placeholder; an empty string is shown as empty.
			if(data.getContent()!=null){
				descView.setText(data.getContent());
			}	else {
				descView.setText("无评价");
			}
			// The date is formatted only when non-empty. Otherwise none is shown.
			if(data.getDate()!=null&&!"".equals(data.getDate())){
				commentDateView.setText(DateUtil.getYYYYMMDD(data.getDate()));
			}	else {
				commentDateView.setText("");
			}
		}

		return convertView;
	}

}
