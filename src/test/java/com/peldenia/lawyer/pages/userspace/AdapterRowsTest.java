/*
 * Checks how list, grid, recycler and tag-flow adapters turn parsed JSON into row views, without
 * the login or server support the other tests use. Each test parses items with Gson through a
 * TypeToken, builds a plain host view on a bare Robolectric activity, and asks the adapter for
 * views directly. A null convertView gives a fresh row. Passing an earlier row instead checks that
 * a reused view is reset for its new item. Times in the upcoming-service test are offsets from one
 * server time handed to the adapter, so the countdown texts follow from known numbers.
 */
package com.peldenia.lawyer.pages.userspace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.entities.DoctorUpcomingEntiry;
import com.peldenia.lawyer.entities.GuidanceInfoEntity;
import com.peldenia.lawyer.entities.PatientValuationListEntity;
import com.peldenia.lawyer.entities.ProductTimePlan;
import com.peldenia.lawyer.entities.ServicProductScheduleEntity;
import com.peldenia.lawyer.entities.healthy.HealthyEntity;
import com.peldenia.lawyer.pages.home.GuidancedListAdapter;
import com.peldenia.lawyer.pages.home.HomeListAdapter;
import com.peldenia.lawyer.pages.home.adapter.HomeVideoListAdapter;
import com.peldenia.lawyer.pages.home.adapter.LaybelAdapter;
import com.peldenia.lawyer.utils.DateUtil;
import com.peldenia.lawyer.widgets.BadgeView;
import com.peldenia.lawyer.widgets.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {
    /**
     * One bare activity is the context for every adapter and every inflated row.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Gson gson = new Gson();

    /**
     * The TypeToken carries the generic element type, which Gson needs to build a list of the
     * right class.
     */
    private <T> List<T> list(String json, TypeToken<List<T>> type) {
        return gson.fromJson(json, type.getType());
    }

    /**
     * Passing null as convertView makes the adapter inflate a new row on each call.
     */
    private static View row(AbsListView parent, int position) {
        Adapter adapter = parent.getAdapter();
        return adapter.getView(position, null, parent);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void upcomingServicesShowInProgressCountingDownAndNotStartedRows() {
        Calendar now = Calendar.getInstance();
        // Milliseconds are zeroed so every offset from the server time lands on whole seconds.
        now.set(Calendar.MILLISECOND, 0);
        Date server = now.getTime();
        // Offsets from the server time: 10 minutes before, 30 hours before, 26 hours after and 30
        // minutes after.
        String tenMinutesAgo = DateUtil.date2String(new Date(server.getTime() - 10 * 60000));
        String yesterday = DateUtil.date2String(new Date(server.getTime() - 30 * 3600000L));
        String tomorrow = DateUtil.date2String(new Date(server.getTime() + 26 * 3600000L));
        String inHalfAnHour = DateUtil.date2String(new Date(server.getTime() + 30 * 60000));
        List<DoctorUpcomingEntiry> items = list("[{\"patientsex\":\"男\",\"patientage\":\"30\",\"date\":\"" + tenMinutesAgo
                + "\",\"code\":\"phone\",\"patientname\":\"陈先生\",\"msg\":\"你好\",\"unReadNum\":\"120\",\"msgTime\":\"" + tenMinutesAgo + "\"},"
                + "{\"patientsex\":\"女\",\"patientage\":\"120\",\"date\":\"" + yesterday + "\",\"code\":\"phone\",\"patientname\":\"欧阳娜娜女士\",\"msgTime\":\"" + yesterday + "\"},"
                + "{\"patientsex\":\"女\",\"patientage\":\"28\",\"date\":\"" + tomorrow + "\",\"code\":\"phone\",\"patientname\":\"刘女士\"},"
                + "{\"patientage\":\"40\",\"date\":\"" + tomorrow + "\",\"code\":\"guidance\",\"endtime\":\"" + inHalfAnHour + "\",\"patientname\":\"周先生\"},"
                + "{\"code\":\"phone\",\"patientname\":\"王先生\"}]",
                new TypeToken<List<DoctorUpcomingEntiry>>() {
                });
        ListView listView = new ListView(activity);
        listView.setAdapter(new HomeListAdapter(items, activity, server));

        // A start 10 minutes ago shows as in progress with the date hidden. An unread count of 120
        // shows as 99+ on the BadgeView kept in the row's tag.
        View inProgress = row(listView, 0);
        assertEquals("正在进行", text(inProgress, R.id.service_time));
        assertEquals(View.GONE, inProgress.findViewById(R.id.service_date).getVisibility());
        assertEquals("30岁 ", text(inProgress, R.id.person_info));
        BadgeView badge = (BadgeView) inProgress.getTag(R.id.tag_msg_num);
        assertEquals("99+", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // A start 30 hours before the server time leaves 18 hours, so the row counts down. A
        // six-character name is cut to four characters plus ..., and age 120 shows as 99.
        View countingDown = row(listView, 1);
        assertEquals("剩余:", text(countingDown, R.id.service_time));
        assertEquals("18 小时", text(countingDown, R.id.service_date));
        assertEquals("欧阳娜娜...", text(countingDown, R.id.name));
        assertEquals("99岁 ", text(countingDown, R.id.person_info));
        assertEquals("昨天", text(countingDown, R.id.msg_time));

        // A start 26 hours ahead has not begun, so the row shows 开始 and the start time as
        // month/day hour:minute.
        View notStarted = row(listView, 2);
        assertEquals("开始", text(notStarted, R.id.service_date));
        assertEquals(DateUtil.getMM(DateUtil.parseDate(tomorrow)) + "/" + DateUtil.getDD(DateUtil.parseDate(tomorrow)) + " "
                + DateUtil.getHHMM(DateUtil.parseDate(tomorrow)), text(notStarted, R.id.service_time));

        // For the guidance item, the remaining time comes from endtime, 30 minutes ahead, and not
        // from its date.
        assertEquals("30 分钟", text(row(listView, 3), R.id.service_date));

        // The last item has no date and is drawn into the reused not-started row, which must clear
        // its time text and hide the date again.
        View undated = listView.getAdapter().getView(4, notStarted, listView);
        assertEquals("", text(undated, R.id.service_time));
        assertEquals(View.GONE, undated.findViewById(R.id.service_date).getVisibility());
    }

    @Test
    public void consultationRequestsShowTheDepartmentBadgeTodaysTimeAndAttachments() {
        // The first item is dated today, so only its clock time shows; the second is on another
        // day and shows only its date.
        String today = DateUtil.getYYYYMMDD(new Date());
        List<GuidanceInfoEntity> items = list("[{\"type\":\"2\",\"time\":\"" + today + " 09:30\",\"patientname\":\"陈先生\",\"patientsex\":\"男\","
                + "\"patientage\":\"35\",\"text\":\"合同纠纷\",\"photo\":[\"a.png\"],\"radio\":{\"radioname\":\"r.amr\"}},"
                + "{\"type\":\"9\",\"time\":\"2020-01-02 09:30\",\"patientname\":\"刘女士\",\"text\":\"null\",\"radio\":{\"radioname\":\"null\"}}]",
                new TypeToken<List<GuidanceInfoEntity>>() {
                });
        ListView listView = new ListView(activity);
        listView.setAdapter(new GuidancedListAdapter(items, activity));
        View first = row(listView, 0);
        // Type 2 shows the one-character department badge, and type 9 leaves the badge INVISIBLE.
        assertEquals("外", text(first, R.id.guidanced_ks));
        assertEquals("09:30", text(first, R.id.guidanced_time));
        assertEquals(View.VISIBLE, first.findViewById(R.id.guidanced_pic).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.guidanced_video).getVisibility());
        View second = row(listView, 1);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.guidanced_ks).getVisibility());
        assertEquals("2020-01-02", text(second, R.id.guidanced_time));
        // The literal string null in text and radioname counts as absent, giving an empty
        // description and no audio icon.
        assertEquals("", text(second, R.id.guidanced_desc));
        assertEquals(View.GONE, second.findViewById(R.id.guidanced_video).getVisibility());
        // Reusing the second row for the first item brings the badge back, so the adapter sets the
        // badge's visibility on every bind and does not only hide it.
        View recycled = listView.getAdapter().getView(0, second, listView);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.guidanced_ks).getVisibility());
    }

    @Test
    public void aRecycledBigRowShowsOnlyTheStatusOfItsOwnItem() {
        // Binding one holder to a live item and then to a video item checks that tv_status is
        // cleared for the item that has no status.
        HomeVideoListAdapter adapter = new HomeVideoListAdapter(activity, null);
        adapter.setData(list("[{\"type\":\"live\",\"liveStatus\":\"3\"},{\"type\":\"video\"}]",
                new TypeToken<List<HealthyEntity>>() {
                }));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("直播中...", text(holder.itemView, R.id.tv_status));
        adapter.onBindViewHolder(holder, 1);
        assertEquals("", text(holder.itemView, R.id.tv_status));
    }

    @Test
    public void labelTagsBuildInTheLayoutTheyAreGiven() {
        TagFlowLayout flow = new TagFlowLayout(activity);
        // The adapter builds each tag inside the flow layout it is given, so the label view is
        // found in the flow's second child.
        flow.setAdapter(new LaybelAdapter(java.util.Arrays.asList("民事", "刑事")));
        assertEquals("刑事", text(flow.getChildAt(1), R.id.text_laybel));
    }

    @Test
    public void ratingsShowMaskedOrShortenedNames() {
        // With the flag false, the name is masked to its first character and two asterisks. A
        // missing description shows 无评价, the date keeps only its day part, and the score string
        // parses to a rating of 4.5.
        List<PatientValuationListEntity> items = list("[{\"patient\":\"欧阳娜娜女士\",\"score\":\"4.5\",\"date\":\"2026-12-01 10:00:00\"}]",
                new TypeToken<List<PatientValuationListEntity>>() {
                });
        ListView masked = new ListView(activity);
        masked.setAdapter(new PatientValuationListAdapter(items, activity, false));
        View row = row(masked, 0);
        assertEquals("欧**", text(row, R.id.patient_name));
        assertEquals("无评价", text(row, R.id.desc));
        assertEquals("2026-12-01", text(row, R.id.date));
        assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.doctorPLRating)).getRating(), 0.01);
        ListView full = new ListView(activity);
        // With the flag true, the name shows but is cut to five characters plus ...
        full.setAdapter(new PatientValuationListAdapter(items, activity, true));
        assertEquals("欧阳娜娜女...", text(row(full, 0), R.id.patient_name));
    }

    @Test
    public void phoneSlotsShowFreeAndTakenTimes() {
        // In PhonePlanGridAdapter a true status gives a visible solid phone icon; false hides the
        // icon and grays the time.
        List<ProductTimePlan> plans = list("[{\"time\":\"09:00\",\"status\":true},{\"time\":\"10:00\",\"status\":false}]",
                new TypeToken<List<ProductTimePlan>>() {
                });
        GridView plan = new GridView(activity);
        plan.setAdapter(new PhonePlanGridAdapter(plans, activity));
        View free = row(plan, 0);
        assertEquals(View.VISIBLE, free.findViewById(R.id.item_arrangement_phone).getVisibility());
        assertEquals(R.drawable.phone_ask_phone_solid,
                shadowOf(((ImageView) free.findViewById(R.id.item_arrangement_phone)).getDrawable()).getCreatedFromResId());
        View taken = row(plan, 1);
        assertEquals(View.GONE, taken.findViewById(R.id.item_arrangement_phone).getVisibility());
        assertEquals(Color.GRAY, ((TextView) taken.findViewById(R.id.item_arrangement_time)).getCurrentTextColor());

        // In the video grid, status 1 grays the time, status 0 shows the solid video icon, and a
        // slot without a status hides the icon.
        List<ServicProductScheduleEntity.Value> slots = list("[{\"time\":\"09:00\",\"id\":\"1\",\"status\":\"1\"},"
                + "{\"time\":\"10:00\",\"id\":\"2\",\"status\":\"0\"},{\"time\":\"11:00\"}]", new TypeToken<List<ServicProductScheduleEntity.Value>>() {
        });
        GridView video = new GridView(activity);
        video.setAdapter(new PhoneArrangementGridAdapter(slots, activity, "video"));
        assertEquals(Color.GRAY, ((TextView) row(video, 0).findViewById(R.id.item_arrangement_time)).getCurrentTextColor());
        assertEquals(R.drawable.phone_ask_vedio_solid,
                shadowOf(((ImageView) row(video, 1).findViewById(R.id.item_arrangement_vedio)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row(video, 2).findViewById(R.id.item_arrangement_vedio).getVisibility());
        // The gray row reused for the status 0 slot must drop its gray color. Reused again for the
        // status 1 slot, it shows the outline video icon, and the slot without a status still
        // hides the icon on a reused view.
        View open = video.getAdapter().getView(1, row(video, 0), video);
        assertEquals("a recycled cell loses the gray", false,
                Color.GRAY == ((TextView) open.findViewById(R.id.item_arrangement_time)).getCurrentTextColor());
        View busy = video.getAdapter().getView(0, open, video);
        assertEquals(R.drawable.ic_video_outline,
                shadowOf(((ImageView) busy.findViewById(R.id.item_arrangement_vedio)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, video.getAdapter().getView(2, busy, video).findViewById(R.id.item_arrangement_vedio).getVisibility());
        // With the phone type, the same status 1 slot shows the phone icon.
        GridView phone = new GridView(activity);
        phone.setAdapter(new PhoneArrangementGridAdapter(slots, activity, "phone"));
        assertEquals(View.VISIBLE, row(phone, 0).findViewById(R.id.item_arrangement_phone).getVisibility());
    }
}
