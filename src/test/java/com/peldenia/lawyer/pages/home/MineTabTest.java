/*
 * Robolectric tests for the mine tab cover the profile header, entry rows with status labels, the
 * business card screen, the share board and the one-time guide overlays. mine() logs in with a
 * given phone, switches to the tab and waits until the user name is filled in. Its settle call
 * then lets the remaining asynchronous work finish. The first account is certified and the second
 * is under audit, and each test checks which rows, labels and screens that state selects. Guide
 * overlays are found as GuideView children added to the window's decor view.
 */
package com.peldenia.lawyer.pages.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldenia.lawyer.AppTestSupport;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.pages.MainActivity;
import com.peldenia.lawyer.pages.userspace.MyCardActivity;
import com.peldenia.lawyer.pages.userspace.OrderFormActivity;
import com.peldenia.lawyer.widgets.GuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AppTestSupport {

    /**
     * A non-empty name label shows the profile has been bound; settle runs afterwards so later
     * updates to the rows also land before the test reads them.
     */
    private static MainActivity mine(String phone) throws Exception {
        final MainActivity main = loginAs(phone, "123456");
        main.findViewById(R.id.tab_mine).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.tv_user_name) != null
                        && ((TextView) main.findViewById(R.id.tv_user_name)).getText().length() > 0;
            }
        });
        settle();
        return main;
    }

    /**
     * Finds an entry row by its id and then a label inside it, since each row reuses the same
     * inner ids.
     */
    private static String text(View root, int item, int id) {
        return ((TextView) root.findViewById(item).findViewById(id)).getText().toString();
    }

    /**
     * Scans the decor view from the top-most child down and returns the latest GuideView, or null
     * when none is attached.
     */
    private static GuideView guide(MainActivity main) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof GuideView) {
                return (GuideView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void mineTabShowsTheLawyerTheEntriesAndTheCard() throws Exception {
        MainActivity main = mine("13800000000");
        assertEquals("张明", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("已认证", ((TextView) main.findViewById(R.id.tv_certification_status)).getText().toString());
        assertEquals("我的订单", text(main.getWindow().getDecorView(), R.id.item_my_order, R.id.tv_item_name));
        // For the certified account the wallet row hides its status, while the service row shows
        // its not-opened label.
        assertEquals(View.GONE, main.findViewById(R.id.item_my_wallet).findViewById(R.id.tv_item_status).getVisibility());
        assertEquals("未开通", text(main.getWindow().getDecorView(), R.id.item_my_service, R.id.tv_item_status));

        // The QR icon opens the card screen with the avatar URL and the practice number from the
        // profile, and the card's QR image gets a drawable.
        main.findViewById(R.id.iv_qr_code).performClick();
        MyCardActivity card = next(main, MyCardActivity.class);
        assertTrue(card.getIntent().getStringExtra("logo_url").endsWith("files/avatar.png"));
        assertEquals("执业证号：LS001001", ((TextView) card.findViewById(R.id.tv_card_number)).getText().toString());
        assertTrue(((ImageView) card.findViewById(R.id.iv_card_qr)).getDrawable() != null);

        // My order starts an implicit intent, so the test resolves it through the package manager
        // to get the target class.
        main.findViewById(R.id.item_my_order).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderFormActivity.class.getName(), main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    @Test
    public void aLawyerUnderAuditSeesItsStatusHintsAndIsSentToTheAuthenticationPage() throws Exception {
        MainActivity main = mine("13900000000");
        assertEquals("认证中", ((TextView) main.findViewById(R.id.tv_certification_status)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.iv_qr_code).getVisibility());
        assertEquals("未绑卡", text(main.getWindow().getDecorView(), R.id.item_my_wallet, R.id.tv_item_status));
        assertEquals(View.GONE, main.findViewById(R.id.item_my_service).findViewById(R.id.tv_item_status).getVisibility());

        // For the account under audit, the order entry goes to the authentication page and shows
        // the auditing toast instead.
        main.findViewById(R.id.item_my_order).performClick();
        assertEquals(AuthornizedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(main.getString(R.string.info_status_auditing), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingHandsTheCardLinkAndImageToTheShareSheet() throws Exception {
        MainActivity main = mine("13800000000");
        // The share board appears asynchronously as a popup, and its first option, inside the
        // first child group, hands a chooser to the system.
        main.findViewById(R.id.item_my_share).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return board != null && board.isShowing();
            }
        });
        ViewGroup board = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ViewGroup) board.getChildAt(0)).getChildAt(0).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser wraps the actual send intent in EXTRA_INTENT, which carries the subject, the
        // card link and the avatar image URL.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("张明律师的名片", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("card/LS001001"));
        assertTrue(send.getStringExtra("image_url").endsWith("files/avatar.png"));
    }

    @Test
    public void theGuidesShowOncePerTarget() throws Exception {
        // The first guide targets the toolbar and is marked shown at once; releasing a touch on it
        // moves on to the wallet guide and marks that one, after which the remaining guide is
        // hidden.
        MainActivity main = mine("13800000000");
        GuideView first = guide(main);
        assertTrue(first != null);
        assertTrue(GuideView.hasShown(main, main.findViewById(R.id.toolbar)));
        assertFalse(GuideView.hasShown(main, main.findViewById(R.id.item_my_wallet)));
        first.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(GuideView.hasShown(main, main.findViewById(R.id.item_my_wallet)));
        guide(main).hide();

        // A new session for the same user shows no guide because both targets are recorded as
        // shown.
        MainActivity again = mine("13800000000");
        for (int i = 0; i < ((ViewGroup) again.getWindow().getDecorView()).getChildCount(); i++) {
            assertFalse(((ViewGroup) again.getWindow().getDecorView()).getChildAt(i) instanceof GuideView);
        }
    }
}
