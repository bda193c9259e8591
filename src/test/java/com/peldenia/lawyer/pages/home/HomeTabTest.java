/*
 * Robolectric tests for the home tab cover banners, the quick-ask list and its batch paging,
 * conversation rows, the online status and the one-time red-package hint. The banner cache is
 * tested against ImplHomeModel directly. Most tests start from loaded(), which logs in and waits
 * until the asynchronous home data shows 5 orders and 5 conversation rows. The counts asserted
 * below (2 banners, 2 quick asks, 18 conversations) therefore follow from the test backend's data.
 * Fragment callbacks such as onItemClick and onGrabOrderDetail are called directly on HomeFragment
 * to reach branches without arranging clicks. Shadowed activities, dialogs and toasts are the
 * evidence each test reads.
 */
package com.peldenia.lawyer.pages.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.leley.imkit.ChatActivity;
import com.peldenia.lawyer.AppTestSupport;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.cache.CacheManager;
import com.peldenia.lawyer.entities.UserEntity;
import com.peldenia.lawyer.entities.home.NewsListEntity;
import com.peldenia.lawyer.entities.home.QuickAskEntity;
import com.peldenia.lawyer.entities.visit.PatientMessageItemEntity;
import com.peldenia.lawyer.pages.MainActivity;
import com.peldenia.lawyer.pages.home.adapter.PatientConsultHolder;
import com.peldenia.lawyer.pages.home.impl.ImplHomeModel;
import com.peldenia.lawyer.pages.userspace.OrderDetailNewActivity;
import com.peldenia.lawyer.widgets.BadgeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import module.android.com.library.conversation.ConversationActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends AppTestSupport {

    /**
     * The cast holds only for an account whose "tab_home" fragment is a HomeFragment, which is the
     * case for the first sample account.
     */
    private static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("tab_home");
    }

    /**
     * Reads the name label of the first laid-out quick-ask row, which lets a test detect when a
     * new batch has replaced the list.
     */
    private static String firstQuickAsk(MainActivity main) {
        RecyclerView asks = (RecyclerView) main.findViewById(R.id.quick_ask_recycler_view);
        return ((TextView) asks.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Waits for two separate loads, the order counter reading "5" and the conversation list
     * holding 5 rows, because either one may arrive last.
     */
    private static MainActivity loaded() throws Exception {
        final MainActivity main = loginAs("13800000000", "123456");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View order = main.findViewById(R.id.tv_order_num);
                return order != null && "5".equals(((TextView) order).getText().toString())
                        && ((RecyclerView) main.findViewById(R.id.home_recycler_view)).getAdapter().getItemCount() == 5;
            }
        });
        return main;
    }

    @Test
    public void homeTabShowsBannersQuickAsksConversationsAndTheLawyersStatus() throws Exception {
        MainActivity main = loaded();
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.box_banners)).getChildCount());
        assertEquals("陈先生", firstQuickAsk(main));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.quick_ask_recycler_view)).getAdapter().getItemCount());
        assertEquals("在线", ((TextView) main.findViewById(R.id.tv_online_status)).getText().toString());
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_notice_badge)).getText().toString());

        // Tapping the consult box grows the list from the first 5 conversations to all 18.
        main.findViewById(R.id.box_patient_consult).performClick();
        assertEquals("every conversation after 更多", 18, ((RecyclerView) main.findViewById(R.id.home_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void anotherBatchPagesThroughTheQuickAsksAndWrapsRound() throws Exception {
        MainActivity main = loaded();
        List<String> seen = new ArrayList<>();
        // Each of three taps on the batch button waits until the first name changes and then
        // records it; the third batch returns the name shown on first load, which proves the
        // paging wraps round.
        for (int i = 0; i < 3; i++) {
            final String before = firstQuickAsk(main);
            main.findViewById(R.id.btn_load_another).performClick();
            waitUntil(() -> !before.equals(firstQuickAsk(main)));
            seen.add(firstQuickAsk(main));
        }
        assertEquals(Arrays.asList("周先生", "郑先生", "陈先生"), seen);
    }

    @Test
    public void aQuickAskOpensOnlyWhileStillOpen() throws Exception {
        MainActivity main = loaded();
        RecyclerView asks = (RecyclerView) main.findViewById(R.id.quick_ask_recycler_view);
        // Row 1 is still open, so tapping it starts the order detail, whose consultant name then
        // loads from the backend.
        asks.getChildAt(1).performClick();
        OrderDetailNewActivity detail = next(main, OrderDetailNewActivity.class);
        waitForText(detail, R.id.order_detail_patient_name, "咨询人：刘女士");

        // Called directly with ask id "q6", which the backend answers as already taken by another
        // lawyer, so only a toast appears and no activity starts.
        home(main).onGrabOrderDetail(new Gson().fromJson("{\"serviceDetailId\":\"q6\"}", QuickAskEntity.class));
        waitUntil(() -> "该咨询已被其他律师接单".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void onlineStatusTogglesAfterConfirmationAndTheRedPackageHintShowsOncePerUser() throws Exception {
        MainActivity main = loaded();
        // loaded() leaves the red-package hint dialog showing for a user who has not seen it;
        // dismissing it makes the next dialog found the status confirmation.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("完成首单咨询可领取红包奖励", message.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // The status changes only after the positive button of the confirmation dialog is pressed,
        // and the label updates when the request returns, hence waitForText.
        main.findViewById(R.id.tv_online_status).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(main, R.id.tv_online_status, "离线");

        // After the reset, any dialog found must be new; none appears for the same user, and the
        // offline status survives the new session.
        ShadowDialog.reset();
        MainActivity again = loaded();
        assertEquals("离线", ((TextView) again.findViewById(R.id.tv_online_status)).getText().toString());
        assertNull("the hint shows once for each user", ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerCacheIsKeptForEachUser() {
        // The banner cache is keyed by the logged-in user's id, so user 2 reads nothing saved
        // under user 1, and switching back returns the saved title; the model is built with null
        // because only its cache methods are used.
        UserEntity first = new Gson().fromJson("{\"userid\":\"1\"}", UserEntity.class);
        UserEntity second = new Gson().fromJson("{\"userid\":\"2\"}", UserEntity.class);
        ImplHomeModel model = new ImplHomeModel(null);
        CacheManager.getInstance().setLoginUser(first);
        model.saveBannerCache(RuntimeEnvironment.getApplication(),
                Arrays.asList(new Gson().fromJson("{\"title\":\"甲\"}", NewsListEntity.class)));
        CacheManager.getInstance().setLoginUser(second);
        assertNull(model.getBannerCache(RuntimeEnvironment.getApplication()));
        CacheManager.getInstance().setLoginUser(first);
        assertEquals("甲", model.getBannerCache(RuntimeEnvironment.getApplication()).get(0).getTitle());
    }

    private static PatientMessageItemEntity conversation(String json) {
        return new Gson().fromJson(json, PatientMessageItemEntity.class);
    }

    @Test
    public void conversationRowsFollowTheUnreadRuleAndMessageOfEachCatalogCode() throws Exception {
        MainActivity main = loaded();
        ViewGroup parent = (ViewGroup) main.findViewById(R.id.home_recycler_view);
        // A single row is inflated and bound through PatientConsultHolder directly, so each case
        // tests the binding without the adapter.
        View row = main.getLayoutInflater().inflate(R.layout.item_home_patient_consult, parent, false);
        final List<PatientMessageItemEntity> clicked = new ArrayList<>();
        PatientConsultHolder holder = new PatientConsultHolder(row, new PatientConsultHolder.OnItemClickListener() {
            @Override
            public void onItemClick(PatientMessageItemEntity entity) {
                clicked.add(entity);
            }
        });
        // Each case holds the entity JSON, whether the unread badge shows, the message text and
        // the type label. guidance shows the badge only when unreadNumber is above 0. consultation
        // uses prompt as its message. followup shows a fixed video-call text whatever lastChatInfo
        // holds. rlphone and reservationCall format the talk or reservation time. video with
        // nothing unread shows an empty message.
        String[][] cases = {
                {"{\"catalogcode\":\"guidance\",\"unreadNumber\":2,\"lastChatInfo\":\"你好\"}", "true", "你好", "在线咨询"},
                {"{\"catalogcode\":\"guidance\",\"unreadNumber\":0,\"lastChatInfo\":\"你好\"}", "false", "你好", "在线咨询"},
                {"{\"catalogcode\":\"consultation\",\"status\":\"1\",\"prompt\":\"会诊已开始\",\"groupid\":\"g9\"}", "true", "会诊已开始", "会诊"},
                {"{\"catalogcode\":\"followup\",\"lastChatInfo\":\"[ 处方 ]\"}", "false", "[ 视频通话 ]", "随访"},
                {"{\"catalogcode\":\"rlphone\",\"talktime\":\"05:20\",\"servicedetailid\":\"s4\",\"patientid\":\"p4\"}", "true", "通话时长：05:20", "电话"},
                {"{\"catalogcode\":\"reservationCall\",\"reservationtime\":\"10:00\"}", "true", "预约时间：10:00", "电话"},
                {"{\"catalogcode\":\"video\",\"unreadNumber\":0}", "false", "", "视频"}};
        for (String[] c : cases) {
            holder.onBindView(conversation(c[0]));
            assertEquals(c[0], Boolean.parseBoolean(c[1]), badge(row).getVisibility() == View.VISIBLE);
            assertEquals(c[0], c[2], ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
            assertEquals(c[0], c[3], ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        }
        // Opening the phone conversation through the fragment marks it read, so binding the same
        // entity again hides the badge even though its JSON is unchanged.
        PatientMessageItemEntity phone = conversation(cases[4][0]);
        home(main).onItemClick(phone);
        holder.onBindView(phone);
        assertEquals("a phone conversation is read once opened", View.GONE, badge(row).getVisibility());
        // A click on the whole row reaches the holder's listener exactly once.
        row.performClick();
        assertEquals(1, clicked.size());
    }

    /**
     * The badge has no id of its own and sits beside the avatar inside its FrameLayout, so it is
     * found by type; a missing badge fails the test.
     */
    private static BadgeView badge(View row) {
        FrameLayout box = (FrameLayout) row.findViewById(R.id.iv_avatar).getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof BadgeView) {
                return (BadgeView) box.getChildAt(i);
            }
        }
        throw new AssertionError("no badge");
    }

    @Test
    public void conversationsOpenTheDialerTheVideoRoomOrTheChat() throws Exception {
        MainActivity main = loaded();
        HomeFragment home = home(main);
        // Video session s6 is live on the backend and opens the room with id 8806, while s4 is
        // expired and only raises a toast.
        home.onItemClick(conversation("{\"catalogcode\":\"video\",\"servicedetailid\":\"s6\"}"));
        Intent room = next(main, ConversationActivity.class).getIntent();
        assertEquals("8806", room.getStringExtra("key_args_room_id"));

        home.onItemClick(conversation("{\"catalogcode\":\"video\",\"servicedetailid\":\"s4\"}"));
        waitUntil(() -> "视频会话已过期".equals(ShadowToast.getTextOfLatestToast()));

        // A guidance conversation opens the chat with a session id joined as agentid + "&" +
        // servicedetailid, here "1001&s1".
        home.onItemClick(conversation("{\"catalogcode\":\"guidance\",\"agentid\":\"1001\",\"servicedetailid\":\"s1\",\"patientname\":\"陈先生\"}"));
        ChatActivity chat = next(main, ChatActivity.class);
        assertEquals("1001&s1", chat.getIntent().getStringExtra("sessionId"));
    }
}
