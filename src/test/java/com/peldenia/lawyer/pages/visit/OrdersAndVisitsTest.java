/*
 * Drives the order list, order detail, reservation, remark, template and video-request screens
 * under Robolectric against the BackendServer held in the inherited server field, and asserts on
 * the texts, visibilities, toasts and stored server state that result. Each test logs in through
 * loginAs first, opens a screen with launch or picks up the activity a click started with next,
 * and polls with waitUntil until asynchronous loads have filled the views before asserting.
 * orderList and pageList locate the ListView shown on one ViewPager page. The expected counts and
 * texts depend on the data the server holds for the logged-in account.
 */
package com.peldenia.lawyer.pages.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldenia.lawyer.AppTestSupport;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.ConversationHandle;
import com.peldenia.lawyer.pages.MainActivity;
import com.peldenia.lawyer.pages.userspace.OrderDetailNewActivity;
import com.peldenia.lawyer.pages.userspace.OrderFormActivity;
import com.llylibrary.im.entity.MessageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import module.android.com.library.conversation.ConversationActivity;

@RunWith(RobolectricTestRunner.class)
public class OrdersAndVisitsTest extends AppTestSupport {

    /**
     * Polls until the page's list exists and has at least one row, then looks it up again; a page
     * the pager has not created yet gives null from pageList, so the wait also covers pages built
     * on demand.
     */
    private static ListView orderList(final OrderFormActivity orders, final int page) throws Exception {
        final ViewPager pager = (ViewPager) orders.findViewById(R.id.view_pager);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = pageList(pager, page);
                return list != null && list.getAdapter().getCount() > 0;
            }
        });
        return pageList(pager, page);
    }

    /**
     * Finds a page by asking the adapter's instantiateItem for that position and comparing that
     * fragment's root view with each non-decor pager child; the cast expects the adapter to hand
     * out support-library fragments. Gives null when no child holds that page's view, for instance
     * a page outside the range the pager keeps.
     */
    private static ListView pageList(ViewPager pager, int page) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            ViewPager.LayoutParams params = (ViewPager.LayoutParams) child.getLayoutParams();
            if (!params.isDecor && pager.getAdapter() != null
                    && ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, page)).getView() == child) {
                return (ListView) child.findViewById(R.id.order_list);
            }
        }
        return null;
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void ordersOfEachStatusListInTheirTabAndOpenTheirDetail() throws Exception {
        MainActivity main = loginAs("13800000000", "123456");
        OrderFormActivity orders = launch(OrderFormActivity.class, null);
        // Page 0 holds two orders; the order_exit_radio tab then switches the pager to page 2,
        // which holds one.
        assertEquals(2, orderList(orders, 0).getCount());
        orders.findViewById(R.id.order_exit_radio).performClick();
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(1, orderList(orders, 2).getCount());
        // Page 1 was never selected, but it sits next to the current page 2, and the ViewPager's
        // default offscreen limit of one keeps a neighbouring page created, so its list can be
        // found.
        ListView completed = orderList(orders, 1);
        assertEquals(3, completed.getCount());
        // A fresh row is built through the adapter for position 0 instead of reading a laid-out
        // child, and the same view is passed to performItemClick with position 0 and id 0.
        View row = completed.getAdapter().getView(0, null, completed);
        assertEquals("已完成", ((TextView) row.findViewById(R.id.order_list_order_status)).getText().toString());
        assertEquals("电话咨询", ((TextView) row.findViewById(R.id.order_list_service_type)).getText().toString());
        assertEquals("¥50", ((TextView) row.findViewById(R.id.order_list_price)).getText().toString());

        completed.performItemClick(row, 0, 0);
        final OrderDetailNewActivity detail = next(orders, OrderDetailNewActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits on both the status and the order_detail_price_total text, which reads 否
                // for this order, as the sign that the detail load has reached the views.
                return "已完成".equals(((TextView) detail.findViewById(R.id.order_detail_order_state)).getText().toString())
                        && "否".equals(((TextView) detail.findViewById(R.id.order_detail_price_total)).getText().toString());
            }
        });
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_box_comment).getVisibility());
        assertEquals(4.5f, ((AppCompatRatingBar) detail.findViewById(R.id.order_detail_rating)).getRating(), 0.01);
        assertTrue(main != null);
    }

    @Test
    public void orderDetailHidesEmptyRowsOffersTheReservationAndRetriesAfterAnError() throws Exception {
        loginAs("13800000000", "123456");
        // Opens order o2 directly with the rid and serviceDetailId extras instead of going through
        // the list.
        final OrderDetailNewActivity detail = launch(OrderDetailNewActivity.class,
                intent(OrderDetailNewActivity.class).putExtra("rid", "o2").putExtra("serviceDetailId", "s2"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "是".equals(((TextView) detail.findViewById(R.id.order_detail_price_total)).getText().toString());
            }
        });
        // For this in-progress order the end-time row is GONE and the box for an order without a
        // comment is shown.
        assertEquals("进行中", ((TextView) detail.findViewById(R.id.order_detail_order_state)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.order_detail_end_time).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_box_no_comment).getVisibility());
        // tv_goto_detail opens the reservation screen, which fills in the contact name after
        // loading and, opened this way, keeps its submit view GONE.
        detail.findViewById(R.id.tv_goto_detail).performClick();
        final UnlineServiceActivity reservation = next(detail, UnlineServiceActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "刘女士".equals(((TextView) reservation.findViewById(R.id.et_name)).getText().toString());
            }
        });
        assertEquals(View.GONE, reservation.findViewById(R.id.tv_submit).getVisibility());

        // Keeps the port so the server can come back at the same address: the greedy pattern
        // strips everything up to the last colon before the digits and slash, so a URL ending in
        // :40123/ gives 40123; without the trailing slash nothing matches and parseInt throws.
        int port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/", "$1"));
        // With the server down, loading order o1 fails and the screen adds its buttonError view,
        // which findViewById finds only while the error state is shown.
        server.stop();
        final OrderDetailNewActivity failed = launch(OrderDetailNewActivity.class,
                intent(OrderDetailNewActivity.class).putExtra("rid", "o1"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failed.findViewById(R.id.buttonError) != null;
            }
        });
        // Restarting on the recorded port makes the same address answer again before the retry
        // button is clicked; the new server replaces the one in the inherited field.
        server = new com.peldenia.backend.BackendServer(port).start();
        failed.findViewById(R.id.buttonError).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "未开始".equals(((TextView) failed.findViewById(R.id.order_detail_order_state)).getText().toString());
            }
        });
        // After a successful retry the error button is gone from the view tree.
        assertNull(failed.findViewById(R.id.buttonError));
    }

    @Test
    public void aReservationIsCheckedFieldByFieldInOrderThenSubmitted() throws Exception {
        loginAs("13800000000", "123456");
        // isEdit true opens the reservation form with a working submit view, for service s9 and
        // lawyer 1001.
        UnlineServiceActivity screen = launch(UnlineServiceActivity.class, intent(UnlineServiceActivity.class)
                .putExtra("isEdit", true).putExtra("serviceId", "s9").putExtra("lawyerId", "1001"));
        settle();
        // Each row is a view id name, the text to type into it, and the toast expected on the next
        // submit: the form reports only the first empty field, in the order contact name, place,
        // question, time, phone, so filling one field moves the toast on to the next.
        String[][] steps = {{"et_name", "吴女士", "请填写约见地点"}, {"et_where", "上海市浦东新区", "请填写咨询问题"},
                {"et_question", "遗产继承", "请选择约见时间"}, {"tv_time", "2027-01-05 10:00", "请填写联系电话"}};
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        for (String[] step : steps) {
            ((TextView) screen.findViewById(screen.getResources().getIdentifier(step[0], "id", screen.getPackageName()))).setText(step[1]);
            screen.findViewById(R.id.tv_submit).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        ((TextView) screen.findViewById(R.id.t_phone)).setText("13700000009");
        screen.findViewById(R.id.tv_submit).performClick();
        waitUntil(screen::isFinishing);

        // Reopening s9 without isEdit shows the question entered above, so the submit reached the
        // server.
        final UnlineServiceActivity saved = launch(UnlineServiceActivity.class, intent(UnlineServiceActivity.class).putExtra("serviceId", "s9"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "遗产继承".equals(((TextView) saved.findViewById(R.id.et_question)).getText().toString());
            }
        });
    }

    @Test
    public void aRemarkMustBeFilledAndChangedBeforeItIsSaved() throws Exception {
        loginAs("13800000000", "123456");
        UpdateTagActivity screen = launch(UpdateTagActivity.class, intent(UpdateTagActivity.class)
                .putExtra(UpdateTagActivity.ARG_FOLLOWUP_ID, "f1").putExtra(UpdateTagActivity.ARG_TAG, "首次回访"));
        // The remark still equals the ARG_TAG text the screen was opened with, so saving is
        // refused as unchanged.
        screen.findViewById(R.id.text_right).performClick();
        assertEquals("备注未修改！", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.update_group_editText)).setText("   ");
        // Whitespace alone is rejected as empty, so the text is trimmed before that check.
        screen.findViewById(R.id.text_right).performClick();
        assertEquals("备注不能为空！", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.update_group_editText)).setText(" 已电话回访 ");
        // The surrounding spaces are trimmed from the saved remark, which comes back in the result
        // intent under ARG_TAG.
        screen.findViewById(R.id.text_right).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("已电话回访", shadowOf(screen).getResultIntent().getStringExtra(UpdateTagActivity.ARG_TAG));
    }

    @Test
    public void onlyTheChosenTemplatesAreSentAndANewTemplateJoinsTheList() throws Exception {
        loginAs("13800000000", "123456");
        // Category d1 has two templates on the server.
        final TemplateSelectActivity screen = launch(TemplateSelectActivity.class, intent(TemplateSelectActivity.class)
                .putExtra(TemplateSelectActivity.RID, "d1").putExtra(TemplateSelectActivity.RID_NAME, "合同纠纷"));
        final ListView list = (ListView) screen.findViewById(R.id.list_view);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // Clicking a row toggles its template: the second row is clicked once and the first twice,
        // so only the second stays chosen and the server stores the single id t2 as a JSON array
        // for the user.
        View second = list.getAdapter().getView(1, null, list);
        second.performClick();
        View first = list.getAdapter().getView(0, null, list);
        first.performClick();
        first.performClick();
        screen.findViewById(R.id.text_right).performClick();
        waitUntil(() -> "选择成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[\"t2\"]", server.userState("13800000000", "templates"));

        // Category d3 starts with no templates, so the empty layout is shown.
        final TemplateSelectActivity empty = launch(TemplateSelectActivity.class, intent(TemplateSelectActivity.class)
                .putExtra(TemplateSelectActivity.RID, "d3").putExtra(TemplateSelectActivity.RID_NAME, "知识产权"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.findViewById(R.id.lay_empty).getVisibility() == View.VISIBLE;
            }
        });
        // Adding a template from the empty screen and reopening d3 must then list exactly that one
        // template.
        empty.findViewById(R.id.text_add_template).performClick();
        AddNewTemplateActivity add = next(empty, AddNewTemplateActivity.class);
        ((TextView) add.findViewById(R.id.et_template_name)).setText("商标回访");
        add.findViewById(R.id.text_right).performClick();
        waitUntil(add::isFinishing);
        final TemplateSelectActivity reloaded = launch(TemplateSelectActivity.class, intent(TemplateSelectActivity.class)
                .putExtra(TemplateSelectActivity.RID, "d3").putExtra(TemplateSelectActivity.RID_NAME, "知识产权"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView templates = (ListView) reloaded.findViewById(R.id.list_view);
                return templates.getAdapter() != null && templates.getAdapter().getCount() == 1;
            }
        });
    }

    @Test
    public void aVideoRequestAsksForConsentAndAnExpiredRoomIsRefused() throws Exception {
        final MainActivity main = loginAs("13800000000", "123456");
        settle();
        // Clears dialogs recorded by earlier screens so getLatestDialog can only be the one the
        // incoming message shows.
        ShadowDialog.reset();
        ConversationHandle.getInstance().handleMsg(new MessageEntity(1, "视频请求", "{\"oi\":\"s6\"}"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The oi value s6 in the message body is what the room receives as key_service_id once the
        // request is accepted.
        Activity room = next(main, ConversationActivity.class);
        assertEquals("s6", room.getIntent().getStringExtra("key_service_id"));

        // After refuseVedio for s6, the same request for s6 ends in the 会话已过期 toast and no
        // activity is started.
        ConversationHandle.refuseVedio(main, "s6");
        settle();
        ConversationHandle.getInstance().handleMsg(new MessageEntity(1, "视频请求", "{\"oi\":\"s6\"}"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "会话已过期".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(shadowOf(main).getNextStartedActivity() != null);
    }
}
