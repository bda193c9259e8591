/*
 * Binds each upcoming-item entity to a list row. Each row gets a sex-coloured age tag, a
 * last-message time, a status line, a trimmed name, a saved draft or the last message, an unread
 * badge and the patient photo. getView picks one of four status layouts from the item code and its
 * date compared with currentServerTime. countDown and getEndTime turn end times into minute or
 * hour counts measured from that server time, not from the device clock. A row's BadgeView is kept
 * as a tag on the recycled view, so it is reused when the row is bound again.
 */
package com.peldenia.lawyer.pages.home;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.AdapterBase;
import com.peldenia.lawyer.entities.DoctorUpcomingEntiry;
import com.peldenia.lawyer.utils.DateUtil;
import com.peldenia.lawyer.utils.StringUtil;
import com.peldenia.lawyer.widgets.BadgeView;
import com.peldenia.lawyer.widgets.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dt.peldenia.com.basemodule.util.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description : 主页 列表 adapter
 */
public class HomeListAdapter extends AdapterBase<DoctorUpcomingEntiry> {
    /**
     * Holds the constructor context, but the bindings below read getContext() and mContext
     * instead.
     */
    private Context cxt;
    private DisplayImageOptions options;
    /**
     * Reference time for every in-progress check and remaining-time count; nothing in this class
     * changes it after construction.
     */
    private Date currentServerTime;


    /**
     * 构造函数
     */
    public HomeListAdapter(List<DoctorUpcomingEntiry> mDataList,
                           Context context, Date currentServerTime) {
        super(mDataList, context);
        cxt = context;
        this.currentServerTime = currentServerTime;

        // The portrait placeholder shows both while loading and for an empty URI;
        // RoundedBitmapDisplayer(0) means a corner radius of zero.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_user_portrait)
                .showImageForEmptyUri(R.drawable.default_user_portrait)
                .cacheInMemory().cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is nothing to recycle, so every branch below must set
        // text, size, colour and visibility itself or a reused row keeps its old state.
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.home_main_phone_list_item, parent, false);
        }
        TextView timeView = obtainViewFromViewHolder(convertView, R.id.service_time);
        TextView perInfoVIew = obtainViewFromViewHolder(convertView, R.id.person_info);
        TextView msgTimeView = obtainViewFromViewHolder(convertView, R.id.msg_time);
        TextView datView = obtainViewFromViewHolder(convertView, R.id.service_date);
        CircleImageView headImageView = obtainViewFromViewHolder(convertView, R.id.head_image);
        TextView nameView = obtainViewFromViewHolder(convertView, R.id.name);
        TextView msgView = obtainViewFromViewHolder(convertView, R.id.msg);
        TextView msgNumView = obtainViewFromViewHolder(convertView, R.id.msg_num);

        DoctorUpcomingEntiry item = getItem(position);

        BadgeView badgeView;
        // A recycled row already carries its BadgeView under tag_msg_num, so a new badge is made
        // only for a freshly inflated row.
        if (convertView.getTag(R.id.tag_msg_num) == null) {
            badgeView = new BadgeView(getContext(), msgNumView);
        } else {
            badgeView = (BadgeView) convertView.getTag(R.id.tag_msg_num);
        }

        // Any value other than the male marker, including null, gets the second style.
        if ("男".equals(item.getPatientsex())) {
            perInfoVIew.setBackgroundResource(R.drawable.boy_box_image);
            perInfoVIew.setTextColor(getContext().getResources().getColor(R.color.blue_01));
        } else {
            perInfoVIew.setBackgroundResource(R.drawable.gril_box_image);
            perInfoVIew.setTextColor(getContext().getResources().getColor(R.color.red_s1));
        }
        // A message from today shows hours and minutes, one from yesterday shows a fixed word, and
        // anything older shows month and day.
        if (StringUtil.isNotBlank(item.getMsgTime())) {
            Date msgDate = DateUtil.parseDate(item.getMsgTime());
            String dateStr;
            if (DateUtil.isToday(msgDate)) {
                dateStr = DateUtil.getHHMM(msgDate);
            } else if (DateUtil.isYesterday(msgDate)) {
                dateStr = "昨天";
            } else {
                dateStr = DateUtil.MMDD(msgDate);
            }
            msgTimeView.setText(dateStr);
        } else {
            msgTimeView.setText("");
        }

        String age;
        // Ages above 99 are capped, so "105" shows as 99 with the age suffix; a blank age leaves
        // the tag empty.
        if (StringUtil.isBlank(item.getPatientage())) {
            age = "";
        } else if (Integer.parseInt(item.getPatientage()) <= 99) {
            age = item.getPatientage() + "岁 ";
        } else {
            age = "99岁 ";
        }
        perInfoVIew.setText(age);

        // If parsing fails, the stack trace is printed and upComingDate stays null, which selects
        // the empty status branch below.
        Date upComingDate = null;
        if (item.getDate() != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                upComingDate = format.parse(item.getDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Specialty and guidance items ignore the appointment date and count down to their own end
        // time.
        if ("specialty".equals(item.getCode())
                || "guidance".equals(item.getCode())) {
            String timeStr = countDown(item.getEndtime());
            datView.setText(timeStr);
            timeView.setText("剩余:");
            timeView.setTextSize(12);
            datView.setTextSize(15);
            timeView.setTextColor(getContext().getResources().getColor(R.color.gray_14));
            datView.setTextColor(getContext().getResources().getColor(R.color.default_light_black_color));
            datView.setVisibility(View.VISIBLE);
        } else if (upComingDate == null) {
            timeView.setText("");
            datView.setVisibility(View.GONE);
        } else {
            // A start less than 20 minutes before server time counts as in progress. For example,
            // a start of 10:00 with a server time of 10:15 gives diffMin 15. At 10:30 diffMin is
            // 30, so the row counts down to start plus 48 hours.
            if (upComingDate.before(currentServerTime)) {
                long upComMill = upComingDate.getTime();
                long currMill = currentServerTime.getTime();
                long diff = currMill - upComMill;
                int diffMin = (int) (diff / 1000 / 60);
                if (diffMin < 20) {
                    datView.setVisibility(View.GONE);
                    timeView.setText("正在进行");
                    timeView.setTextSize(15);
                    datView.setTextSize(12);
                    timeView.setTextColor(getContext().getResources().getColor(R.color.default_light_black_color));
                    datView.setTextColor(getContext().getResources().getColor(R.color.gray_14));
                } else {
                    String countTime = getEndTime(upComingDate);
                    String timeStr = countDown(countTime);
                    datView.setText(timeStr);
                    timeView.setText("剩余:");
                    timeView.setTextSize(12);
                    datView.setTextSize(15);
                    timeView.setTextColor(getContext().getResources().getColor(R.color.gray_14));
                    datView.setTextColor(getContext().getResources().getColor(R.color.default_light_black_color));
                    datView.setVisibility(View.VISIBLE);
                }
            } else {
                // A start still in the future shows as MM/DD HH:MM, followed by a start label in
                // the second view.
                String startTime = DateUtil.getMM(upComingDate) + "/" + DateUtil.getDD(upComingDate)
                        + " "
                        + DateUtil.getHHMM(upComingDate);
                timeView.setText(startTime);
                datView.setText("开始");
                datView.setVisibility(View.VISIBLE);
                timeView.setTextSize(14);
                datView.setTextSize(12);
                datView.setTextColor(getContext().getResources().getColor(R.color.gray_14));
                timeView.setTextColor(getContext().getResources().getColor(R.color.default_light_black_color));
            }
        }

        String name = item.getPatientname();
        // Names longer than five characters keep the first four plus an ellipsis, so a
        // five-character name stays whole and a six-character one becomes four plus "...".
        if (StringUtil.isNotBlank(name) && name.length() > 5) {
            name = name.substring(0, 4) + "...";
        }
        nameView.setText(name);


        // The draft key joins agent id and service detail id; a non-empty stored draft replaces
        // the last message in the preview.
        String sessionId = "drafts:" + item.getAgentid() + "&" + item.getServicedetailid();
        String drafts = PrefUtils.getString(mContext, sessionId);
        if (!TextUtils.isEmpty(drafts)) {
            SpannableStringBuilder style = new SpannableStringBuilder("[草稿] " + drafts);
            // The colour covers characters 0 to 4, the bracketed draft marker; EXCLUSIVE_INCLUSIVE
            // also colours text later inserted at its end.
            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.draft_text_color)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            msgView.setText(style);
        } else {
            msgView.setText(item.getMsg());
        }


        // A null, empty or non-positive count hides the badge, so a recycled row does not keep a
        // stale number.
        String number = item.getUnReadNum();
        if (number != null && !"".equals(number)) {
            int num = Integer.parseInt(number);
            if (num > 0) {
                showMsgCount(badgeView, num);
            } else {
                badgeView.hide();
            }

        } else {
            badgeView.hide();
        }
        headImageView.loadImageFromURL(item.getPatientphoto(), R.drawable.default_user_portrait);

        // The badge is stored after binding so the next bind of this view finds it.
        convertView.setTag(R.id.tag_msg_num, badgeView);

        return convertView;
    }

    //未读消息角标
    private void showMsgCount(BadgeView badgeView, int num) {
        String numStr;
        // Counts over 99 collapse to "99+"; for example, 150 shows as 99+ and 42 as 42.
        if (num > 99) {
            numStr = "99+";
        } else {
            numStr = String.valueOf(num);
        }

        badgeView.setBadgePosition(BadgeView.POSITION_BOTTOM_RIGHT);
        badgeView.setText(numStr);
        badgeView.setTextSize(10);
        badgeView.show();
    }


    /**
     * Counts minutes from server time to endTime. A past end gives "0 分钟", a count under 60 gives
     * minutes, and anything else gives whole hours from countDwonHou. For example, 45 shows as
     * minutes and 130 as the hour count.
     */
    private String countDown(String endTime) {
        int min = DateUtil.countDwonMin(DateUtil.date2String(currentServerTime), endTime);
        if (min < 0) {
            return "0 分钟";
        }
        if (min < 60) {
            return min + " 分钟";
        } else if (min > 59) {
            int hour = DateUtil.countDwonHou(DateUtil.date2String(currentServerTime), endTime);
            return hour + " 小时";
        }
        return "";
    }


    /**
     * Adds 48 hours to the start and formats it with the same pattern used to parse item dates, so
     * the result can go straight into countDown.
     */
    private String getEndTime(Date upComingDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(upComingDate);
        calendar.add(Calendar.HOUR, 48);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(calendar.getTime());
    }


}
