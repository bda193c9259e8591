/*
 * Robolectric tests drive the app's entry flow: the guide opened from the login screen, login
 * success and failure, the main screen's bottom tabs, and the launcher badge broadcast. Each test
 * builds activities through the shared AppTestSupport helpers (launch, next, loginAs, settle,
 * waitUntil). It then reads Robolectric shadows for started intents, tab fragments and sent
 * broadcasts. Stored preferences such as the guide flag carry over from one launch to the next
 * inside a test, so the order of launches is part of what is checked. The two sample accounts play
 * different roles: the first gets HomeFragment on the home tab, the second AuthornizedFragment.
 */
package com.peldenia.lawyer.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.leley.base.app.RxBus;
import com.peldenia.lawyer.AppTestSupport;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.entities.home.SystemMsgCount;
import com.peldenia.lawyer.pages.home.AuthornizedFragment;
import com.peldenia.lawyer.pages.home.BaseHomeTabFragment;
import com.peldenia.lawyer.pages.home.DTMineFragment;
import com.peldenia.lawyer.pages.home.HomeFragment;
import com.peldenia.lawyer.pages.login.GuideActivity;
import com.peldenia.lawyer.pages.login.LoginActivity;
import com.peldenia.lawyer.pages.register.NewRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import dt.peldenia.com.basemodule.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class StartAndMainTest extends AppTestSupport {

    @Test
    public void startShowsTheGuideOnceThenTheLoginScreenThenTheMainScreenWhenLoggedIn() throws Exception {
        // On a fresh run the first login screen hands off to the guide rather than staying in
        // front; next is expected to yield that guide activity.
        LoginActivity first = launch(LoginActivity.class, null);
        GuideActivity guide = next(first, GuideActivity.class);
        assertTrue("the guide stays until tapped", !guide.isFinishing());
        // Tapping the guide's root view closes only the guide, while the login screen below stays
        // open and starts nothing further.
        guide.findViewById(R.id.gui_main).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(!first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        // A second launch within the same test sees the first-run state already used up, so it
        // starts no activity.
        LoginActivity second = launch(LoginActivity.class, null);
        assertNull("the guide shows only on the first run", shadowOf(second).getNextStartedActivity());

        // Once a session exists, a third launch forwards straight to MainActivity and finishes
        // itself.
        loginAs("13800000000", "123456");
        LoginActivity third = launch(LoginActivity.class, null);
        assertTrue(third.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginKeepsThePhoneAndRefusesAWrongPassword() throws Exception {
        // Marks the guide as already shown so this login screen stays in front instead of
        // forwarding to the guide.
        PrefUtils.putBoolean(RuntimeEnvironment.getApplication(), "isFirstRun_guide", false);
        final LoginActivity login = launch(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((TextView) login.findViewById(R.id.et_password)).setText("654321");
        // The wrong password is submitted, and settle lets the asynchronous login finish before
        // the test checks that no screen opened and no user was cached.
        login.findViewById(R.id.btn_login).performClick();
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(com.peldenia.lawyer.cache.CacheManager.getInstance().getLoginUser());

        // The register link still works after the failed attempt.
        login.findViewById(R.id.tv_register).performClick();
        assertEquals(NewRegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // After a successful login, a new login screen prefills the phone field with the last used
        // number.
        loginAs("13800000000", "123456");
        LoginActivity again = launch(LoginActivity.class, null);
        assertEquals("13800000000", ((TextView) again.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void tabsSwitchAndAnUncertifiedLawyerSeesTheAuthenticationPage() throws Exception {
        // Tabs are fragments found by tag, and switching hides the previous tab's fragment rather
        // than removing it, which is why isHidden can be checked on it.
        final MainActivity main = loginAs("13800000000", "123456");
        assertTrue(fragment(main, "tab_home") instanceof HomeFragment);
        main.findViewById(R.id.tab_learning).performClick();
        assertTrue(fragment(main, "tab_learning") instanceof BaseHomeTabFragment);
        assertTrue(fragment(main, "tab_home").isHidden());
        main.findViewById(R.id.tab_mine).performClick();
        assertTrue(fragment(main, "tab_mine") instanceof DTMineFragment);
        assertTrue(fragment(main, "tab_learning").isHidden());

        // For the second account the home tab holds AuthornizedFragment, and its see-more link
        // switches tabs by checking the learning radio button.
        final MainActivity auditing = loginAs("13900000000", "123456");
        assertTrue(fragment(auditing, "tab_home") instanceof AuthornizedFragment);
        auditing.findViewById(R.id.aurthorized_tv_see_more).performClick();
        assertTrue(((android.widget.RadioButton) auditing.findViewById(R.id.tab_learning)).isChecked());
    }

    @Test
    public void launcherBadgeSumsUnreadConversationsAndSystemMessages() throws Exception {
        // A fake home launcher is registered for both the HOME intent and the badge-count action,
        // so the app finds a launcher that accepts badge updates.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.android.launcher";
        home.activityInfo.name = "Launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent("android.intent.action.BADGE_COUNT_UPDATE"), home);
        final MainActivity main = loginAs("13800000000", "123456");
        // The starting badge of 4 comes from the test backend's unread data, and it is polled
        // because the counts arrive asynchronously.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badge() == 4;
            }
        });
        // Posting 2 system messages on the RxBus and then having the presenter recompute with an
        // argument of 0 must give 4 + 2 = 6.
        RxBus.getDefault().post(new SystemMsgCount(2));
        main.getMainPresenter().updateDoctorBadge(0);
        assertEquals(6, badge());
    }

    /**
     * Returns the badge_count extra of the most recent badge broadcast by scanning the recorded
     * list from the end; -1 means none was sent or the extra was absent.
     */
    private static int badge() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    /**
     * Looks up a tab fragment by tag and fails with the tag as the message when it is missing, so
     * callers can cast it or call isHidden without a null check.
     */
    private static Fragment fragment(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment;
    }
}
