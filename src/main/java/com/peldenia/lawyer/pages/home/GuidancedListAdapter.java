/*
 * Binds each GuidanceInfoEntity into a recycled home_guidanced_list_item row. The row shows a
 * department badge from the numeric type, a time that is shortened for today's entries, the
 * patient's name, and an age box styled by sex. It also shows a description and photo and video
 * icons. Child views are fetched through obtainViewFromViewHolder on the reused convertView.
 */
package com.peldenia.lawyer.pages.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.AdapterBase;
import com.peldenia.lawyer.entities.GuidanceInfoEntity;
import com.peldenia.lawyer.utils.DateUtil;
import com.peldenia.lawyer.utils.StringUtil;

import java.util.Date;
import java.util.List;

public class GuidancedListAdapter extends AdapterBase<GuidanceInfoEntity> {

    public GuidancedListAdapter(List<GuidanceInfoEntity> mDataList, Context context) {
        super(mDataList, context);
    }

    /**
     * Indexed by type - 1, so type 1 maps to "内" and type 5 maps to "其".
     */
    private String[] ksTypes = {"内","外","妇","儿","其"};

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given. Every branch below sets each view again, so
        // no values from an earlier item remain.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.home_guidanced_list_item, parent, false);
        }
        TextView  guidanced_ks= obtainViewFromViewHolder(convertView, R.id.guidanced_ks);
        TextView  guidanced_name = obtainViewFromViewHolder(convertView, R.id.guidanced_name);
        TextView  guidanced_info = obtainViewFromViewHolder(convertView, R.id.guidanced_info);
        TextView  guidanced_time = obtainViewFromViewHolder(convertView, R.id.guidanced_time);
        TextView  guidanced_desc = obtainViewFromViewHolder(convertView, R.id.guidanced_desc);
        ImageView guidanced_pic = obtainViewFromViewHolder(convertView,R.id.guidanced_pic);
        ImageView guidanced_video = obtainViewFromViewHolder(convertView,R.id.guidanced_video);
        GuidanceInfoEntity entity = getItem(position);
        if (entity != null) {
            if (entity.getType() != null && !"".equals(entity.getType())) {
                final int type = Integer.parseInt(entity.getType());
                // Only types 1 to 5 get a visible badge. For example, type 3 shows ksTypes[2].
                // Other numbers hide the badge, and a non-numeric type makes parseInt throw.
                if (type < 6 && type > 0) {
                    guidanced_ks.setText(ksTypes[type - 1]);
                    guidanced_ks.setBackgroundResource(R.drawable.dept_type);
                    guidanced_ks.setVisibility(View.VISIBLE);
                }else {
                    guidanced_ks.setText("");
                    guidanced_ks.setVisibility(View.INVISIBLE);
                }
            }else {
                guidanced_ks.setText("?");
                guidanced_ks.setVisibility(View.INVISIBLE);
            }

            // Expects "date time" with exactly one space. If the date part equals today's
            // DateUtil.getYYYYMMDD value, only the time part is shown; otherwise only the date
            // part. Any other shape is shown unchanged.
            if(null!=entity.getTime()&&entity.getTime().split(" ").length==2){
                String today = DateUtil.getYYYYMMDD(new Date());
                if(today.equals(entity.getTime().split(" ")[0])){
                    guidanced_time.setText(entity.getTime().split(" ")[1]);
                }else {
                    guidanced_time.setText(entity.getTime().split(" ")[0]);
                }
            }else {
                guidanced_time.setText(entity.getTime());
            }

            if (entity.getScore()!=null&&!"".equals(entity.getScore())) {
                float score = Float.parseFloat(entity.getScore());

            }
            String name = entity.getPatientname();
            // Names longer than 5 characters are cut to 4 plus "...". A 6-character name shows its
            // first 4 characters and "...", while a 5-character name is shown whole.
            if (StringUtil.isNotBlank(name) && name.length() > 5){
                name = name.substring(0,4) + "...";
            }
            guidanced_name.setText(name);
            // Anything other than "男", including null, gets the second style.
            if("男".equals(entity.getPatientsex())){
                guidanced_info.setBackgroundResource(R.drawable.boy_box_image);
                guidanced_info.setTextColor(getContext().getResources().getColor(R.color.blue_01));
            } else {
                guidanced_info.setBackgroundResource(R.drawable.gril_box_image);
                guidanced_info.setTextColor(getContext().getResources().getColor(R.color.red_s1));
            }

            String age = entity.getPatientage();
            // Ages above 99 show "99岁 ", a blank age shows "", and others show the number plus "岁
            // ". A non-numeric age makes parseInt throw.
            if (StringUtil.isNotBlank(age) && Integer.parseInt(age) > 99) {
                age = "99岁 ";
            } else {
                age = StringUtil.isBlank(age) ? "" : age + "岁 ";
            }
            guidanced_info.setText(age);

            // The literal text "null" is treated like a blank description.
            if (StringUtil.isNotBlank(entity.getText()) && !"null".equals(entity.getText())) {

                guidanced_desc.setText(entity.getText());
            }else{
                guidanced_desc.setText("");
            }

            if (entity.getPhoto() != null && entity.getPhoto().length != 0) {
                guidanced_pic.setVisibility(View.VISIBLE);
            }else {
                guidanced_pic.setVisibility(View.GONE);
            }

            // getRadio() must be non-null here. A blank or "null" radioname hides the video icon.
            if (StringUtil.isBlank((String) entity.getRadio().get("radioname")) || "null".equals(entity.getRadio().get("radioname"))) {
                guidanced_video.setVisibility(View.GONE);
            }else{
                guidanced_video.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
}
