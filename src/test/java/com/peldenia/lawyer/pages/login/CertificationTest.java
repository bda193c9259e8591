/*
 * Drives the certification screen and nearby pages end to end through Robolectric, logging in as
 * accounts provided by AppTestSupport and reading results from views, toasts, dialogs and started
 * intents. The private helpers follow one pattern: an action such as a toolbar click raises a
 * dialog or starts an activity. The test then confirms the dialog, takes the next started intent,
 * or hands a result back with receiveResult. After a submit the screen is launched again, so the
 * asserted status comes from a fresh load rather than from the screen that sent it.
 */
package com.peldenia.lawyer.pages.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.leley.base.view.EmptyLayout;
import com.peldenia.lawyer.AppTestSupport;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.cache.CacheManager;
import com.peldenia.lawyer.entities.DocMainInfoEntity;
import com.peldenia.lawyer.pages.MainActivity;
import com.peldenia.lawyer.pages.home.AuthornizedActivity;
import com.peldenia.lawyer.pages.home.HomeMyMessageActivity;
import com.peldenia.lawyer.pages.userspace.SettingListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import dt.peldenia.com.basemodule.manager.TokenMannger;
import me.crosswall.photo.pick.PickConfig;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest extends AppTestSupport {

    /**
     * Returns the resource id that the ImageView's current drawable was built from, as the
     * Robolectric shadow records it, so status images can be compared with R.drawable ids.
     */
    private static int imageRes(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Holds until the screen's EmptyLayout reports a type other than 2. Callers run it after
     * launch and before they read fields that the screen's load fills in.
     */
    private static void waitLoaded(final DoctorCertificationActivity screen) throws Exception {
        waitUntil(() -> ((EmptyLayout) screen.findViewById(R.id.empty_layout)).getType() != 2);
    }

    /**
     * Clicks the positive button of the most recently shown dialog. It must run after the action
     * that opens the dialog, or it acts on an older dialog or fails on a null dialog.
     */
    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Waits for a toast whose text equals the given string exactly; an earlier toast with other
     * text does not end the wait.
     */
    private static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void certificationLinkOpensTheScreenWhichSubmitsANewPhotoForAudit() throws Exception {
        // The toolbar click on the mine tab is expected to start the certification link, which is
        // taken from the shadow's queue next.
        MainActivity main = loginAs("13800000000", "123456");
        main.findViewById(R.id.tab_mine).performClick();
        main.findViewById(R.id.toolbar).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue. Resolving it through
        // the package manager checks which activity it reaches rather than how the intent was
        // built.
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(DoctorCertificationActivity.class.getName(),
                main.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // The captured link intent itself is launched, so the screen receives the same extras the
        // app sent.
        final DoctorCertificationActivity screen = launch(DoctorCertificationActivity.class, link);
        waitLoaded(screen);
        assertEquals("张明", ((TextView) screen.findViewById(R.id.tv_doctor_name)).getText().toString());
        assertEquals("明法律师事务所", ((TextView) screen.findViewById(R.id.tv_doctor_info)).getText().toString());
        // The first account starts out certified, which this status image shows.
        assertEquals(R.drawable.ic_has_certification, imageRes(screen, R.id.iv_certification_status_bg));

        screen.findViewById(R.id.fl_click_upload_img).performClick();
        // The picker intent is kept because receiveResult must be given the intent the screen
        // started.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        File photo = new File(screen.getCacheDir(), "license.png");
        // Writes a few bytes so the picked file exists and is not empty.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // Returns the path the way the picker does, inside a string list under
        // PickConfig.EXTRA_STRING_ARRAYLIST.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST, picked));

        confirmSubmit(screen);
        // While the submit is in flight, the success dialog may not exist yet or may lack a
        // message view. Each step is null-checked before the text is read.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
                return message != null && dialog.isShowing() && message.getText().toString().contains("提交成功");
            }
        });
        // A new instance loads its status afresh, so the audit image shows that the server
        // recorded the new photo, not that the old screen redrew itself.
        DoctorCertificationActivity again = launch(DoctorCertificationActivity.class, null);
        waitLoaded(again);
        assertEquals("a new photo puts the lawyer under audit", R.drawable.ic_certificationing,
                imageRes(again, R.id.iv_certification_status_bg));
    }

    /**
     * Submits a screen: clicks the last child of the first support Toolbar found in the window as
     * the submit control, then accepts the confirmation dialog it raises.
     */
    private void confirmSubmit(Activity screen) throws Exception {
        android.support.v7.widget.Toolbar bar = find(screen.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        confirmLatestDialog();
    }

    /**
     * Depth-first pre-order search that returns the first view of the given type, the root
     * included. Each child's whole subtree is searched before that child's next sibling. Returns
     * null when nothing matches.
     */
    private static <V extends android.view.View> V find(android.view.View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // Only ViewGroups have children to search; any other view that does not match ends its
        // branch.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                V found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aSubmitWithoutNewDateOrPhotoNeedsNoAuditAndAPhotoIsRefusedUnderAudit() throws Exception {
        // With no new date and no new photo, the submit ends in a toast and the screen finishing,
        // with no audit dialog.
        loginAs("13800000000", "123456");
        DoctorCertificationActivity screen = launch(DoctorCertificationActivity.class, null);
        waitLoaded(screen);
        confirmSubmit(screen);
        waitForToast("资料已修改成功");
        assertTrue(screen.isFinishing());

        // The second account is already under audit, so its screen opens with the in-audit status
        // image.
        loginAs("13900000000", "123456");
        DoctorCertificationActivity auditing = launch(DoctorCertificationActivity.class, null);
        waitLoaded(auditing);
        assertEquals(R.drawable.ic_certificationing, imageRes(auditing, R.id.iv_certification_status_bg));
        auditing.findViewById(R.id.fl_click_upload_img).performClick();
        // While under audit, the upload tap is refused with a toast and starts no picker.
        assertEquals("资料正在审核中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(auditing).getNextStartedActivity());

        // Overwrites the stored sp_token preference before the submit. The test then expects the
        // server-error toast and expects the waiting dialog to no longer be showing.
        dt.peldenia.com.basemodule.util.PrefUtils.putString(auditing, "sp_token", "");
        confirmSubmit(auditing);
        waitForToast("服务器异常");
        assertTrue("a failed chat login ends the wait", !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePracticeDateStaysWithinItsBoundsAndAFailedLoadOffersARetry() throws Exception {
        // Launched before any login, the screen's load is refused, and the layout is expected to
        // report type 1.
        DoctorCertificationActivity loggedOut = launch(DoctorCertificationActivity.class, null);
        waitLoaded(loggedOut);
        assertEquals("a refused answer shows the error", 1, ((EmptyLayout) loggedOut.findViewById(R.id.empty_layout)).getType());

        loginAs("13800000000", "123456");
        DoctorCertificationActivity screen = launch(DoctorCertificationActivity.class, null);
        waitLoaded(screen);
        screen.findViewById(R.id.ll_work_time).performClick();
        settle();
        // The date picker is a fragment looked up by its tag, and its DatePicker is searched for
        // inside the dialog window.
        TimePickerDialog picker = (TimePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("date_picker");
        DatePicker wheel = find(picker.getDialog().getWindow().getDecorView(), DatePicker.class);
        Calendar today = Calendar.getInstance();
        // Picks January 1st three years from now. The assertion below expects the field to show
        // today's date, so a choice after today is held at today.
        wheel.updateDate(today.get(Calendar.YEAR) + 3, 0, 1);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        String shown = ((TextView) screen.findViewById(R.id.tv_work_time)).getText().toString();
        // Formatting today with DATE_FORMAT_5 keeps the check independent of how the date is
        // written out.
        assertEquals(com.leley.app.utils.DateUtils.DATE_FORMAT_5.get().format(today.getTime()), shown);
    }

    @Test
    public void authenticationPageShowsTheNumberFollowsChangesAndOpensCertification() throws Exception {
        // This account's cached info supplies the number shown before any change.
        loginAs("13900000000", "123456");
        AuthornizedActivity page = launch(AuthornizedActivity.class, null);
        TextView number = (TextView) page.findViewById(R.id.authorized_tv_doctor_num);
        assertEquals("LS001002", number.getText().toString());
        // The new number is padded with spaces. After the cache update the field shows it trimmed,
        // so the page follows cache changes and strips the whitespace.
        DocMainInfoEntity info = new com.google.gson.Gson().fromJson("{\"status\":\"1\",\"doctornum\":\" LS009 \"}", DocMainInfoEntity.class);
        CacheManager.getInstance().setDocMainInfo(info, null);
        assertEquals("LS009", number.getText().toString());
        // The button closes the page and starts the certification screen.
        page.findViewById(R.id.authorized_btn).performClick();
        assertTrue(page.isFinishing());
        assertEquals(DoctorCertificationActivity.class.getName(), page.getPackageManager()
                .resolveActivity(shadowOf(page).getNextStartedActivity(), 0).activityInfo.name);
    }

    @Test
    public void readingTheMessagesClearsTheNoticeAndSettingsLogOut() throws Exception {
        final MainActivity main = loginAs("13800000000", "123456");
        final TextView badge = (TextView) main.findViewById(R.id.tv_notice_badge);
        // The badge must both read three and be on screen before the test goes on.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3".equals(badge.getText().toString()) && badge.isShown();
            }
        });
        // Opening the message list clears the notice, after which the badge leaves the VISIBLE
        // state; the list still holds all three messages.
        main.findViewById(R.id.iv_notice).performClick();
        HomeMyMessageActivity messages = next(main, HomeMyMessageActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badge.getVisibility() != android.view.View.VISIBLE;
            }
        });
        assertEquals(3, ((android.widget.ListView) messages.findViewById(R.id.message_list)).getCount());

        // Logout clears the cached login user, resets the stored token to the value checked below,
        // and starts the login screen.
        SettingListActivity settings = launch(SettingListActivity.class, null);
        settings.findViewById(R.id.btn_logout).performClick();
        assertNull(CacheManager.getInstance().getLoginUser());
        assertEquals("1", TokenMannger.getInstance(RuntimeEnvironment.getApplication()).getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
