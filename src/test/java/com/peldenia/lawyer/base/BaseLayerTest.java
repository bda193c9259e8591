/*
 * Robolectric tests of the base UI layer, covering an action-bar activity, a fragment with
 * overlays, the two dialog fragments, the message dialog and MessageTypeTextView. BarActivity and
 * OverlayFragment are minimal subclasses that record each hook call in a list or a counter. Each
 * test drives the real views with performClick and then compares those records, the view tree and
 * the latest dialog to what the base classes should have done. Dialog listeners are checked after
 * idling the main looper.
 */
package com.peldenia.lawyer.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldenia.lawyer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import dt.peldenia.com.basemodule.view.MessageTypeTextView;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    /**
     * Supplies only a content view. Its three hooks append to clicks in call order, so "[right,
     * text]" checks both which hooks fired and in what order.
     */
    public static class BarActivity extends BaseActionBarActivity {
        final List<String> clicks = new ArrayList<>();

        @Override
        protected View setMyContentView() {
            return new FrameLayout(this);
        }

        @Override
        public void clickMyRightView() {
            clicks.add("right");
        }

        @Override
        public void clickMyTextViewRight() {
            clicks.add("text");
        }

        @Override
        protected void clickButtonRetry() {
            clicks.add("retry");
        }
    }

    /**
     * Its bar is a TextView with no id of its own when created, so the BELOW checks rely on the
     * base class giving it one.
     */
    public static class OverlayFragment extends BaseDtFragment {
        /**
         * Counts retry clicks. A count of 1 after showing the error view twice shows that only one
         * retry button was added.
         */
        int retries;

        @Override
        protected View setMyActionBarView() {
            return new TextView(getActivity());
        }

        @Override
        protected View setMyContentView() {
            return new FrameLayout(getActivity());
        }

        @Override
        protected void clickButtonRetry() {
            retries++;
        }
    }

    private BarActivity start() {
        // setup takes the activity to resumed, so the base layout and bar exist before any call.
        return Robolectric.buildActivity(BarActivity.class).setup().get();
    }

    @Test
    public void actionBarShowsTitleIconsAndRightTextAndForwardsClicks() {
        BarActivity activity = start();
        activity.setMyActionBarTitle("注册");
        // An empty title must leave the previous title in place, as the next assertion expects.
        activity.setMyActionBarTitle("");
        assertEquals("注册", ((TextView) activity.findViewById(R.id.textView_title)).getText().toString());

        View right = activity.findViewById(R.id.image_right);
        // The right image starts INVISIBLE and must turn VISIBLE once it is given an image.
        assertEquals(View.INVISIBLE, right.getVisibility());
        activity.setMyImageViewRight(R.drawable.ic_back);
        assertEquals(View.VISIBLE, right.getVisibility());
        activity.setMyTextViewRight("保存");
        TextView text = (TextView) activity.findViewById(R.id.text_right);
        assertEquals("保存", text.getText().toString());

        right.performClick();
        text.performClick();
        assertEquals("[right, text]", activity.clicks.toString());
        // The left image is expected to finish the activity, with no hook of its own.
        activity.findViewById(R.id.image_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingAndErrorViewsLieBelowTheBarOnceAndRetry() {
        BarActivity activity = start();
        RelativeLayout root = (RelativeLayout) activity.getMyRootView();
        // Counted before any overlay, so the later assertion shows that two calls to
        // showLoadingView add only one child.
        int children = root.getChildCount();
        activity.showLoadingView();
        activity.showLoadingView();
        assertEquals(children + 1, root.getChildCount());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.getLoadingView().getLayoutParams();
        // getRules is indexed by verb; the BELOW slot must hold the bar's id, so the overlay sits
        // under the bar and does not cover it.
        assertEquals(activity.getMyActionBarView().getId(), params.getRules()[RelativeLayout.BELOW]);
        activity.hideLoadingView();
        // Hiding must remove the loading view from the layout, not just make it invisible.
        assertNull(activity.getLoadingView().getParent());

        activity.showErrorView();
        activity.findViewById(R.id.buttonError).performClick();
        assertEquals("[retry]", activity.clicks.toString());
        activity.hideErrorView();
        // A null lookup after hideErrorView shows that the error view, retry button included, has
        // left the view tree.
        assertNull(activity.findViewById(R.id.buttonError));
    }

    @Test
    public void activityPromptDialogsCallTheirListeners() {
        BarActivity activity = start();
        final List<String> got = new ArrayList<>();
        // The short form takes a title, a message and two listeners. The null second listener must
        // not stop the positive button from working.
        activity.showPromptDialog("提示", "确定吗", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                got.add("yes");
            }
        }, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so that any click handling the dialog posts has run before the list
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[yes]", got.toString());

        // The long form also takes both button labels and a trailing boolean. Here only the
        // negative listener is given, and it is the one clicked.
        activity.showPromptDialog("提示", "返回吗", "确定", "取消", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                got.add("no");
            }
        }, false);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[yes, no]", got.toString());
        activity.hidePromptDialog();
        // hidePromptDialog must dismiss the dialog that showPromptDialog last opened.
        assertFalse(dialog.isShowing());

        // No show call is made, so the message dialog must show itself in its constructor.
        new AllDialog(activity, new com.llylibrary.im.entity.MessageEntity(0, "新消息", null));
        assertTrue("a message dialog shows once made", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fragmentOverlaysSitBelowItsBarAndRetry() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OverlayFragment fragment = new OverlayFragment();
        // commitNow attaches the fragment synchronously, so its view and overlays can be used on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.showLoadingView();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.getLoadingView().getLayoutParams();
        assertEquals(fragment.getMyActionBarView().getId(), params.getRules()[RelativeLayout.BELOW]);
        fragment.hideLoadingView();
        assertNull(fragment.getLoadingView().getParent());

        fragment.showErrorView();
        fragment.showErrorView();
        fragment.findViewById(R.id.buttonError).performClick();
        assertEquals(1, fragment.retries);
        fragment.hideErrorView();
        // Unlike the activity test, this checks the error view object itself for having no parent.
        assertNull(fragment.getErrorView().getParent());

        final List<String> got = new ArrayList<>();
        // Fragment form of the long prompt: labels, a positive listener, no negative listener and
        // the flag true.
        fragment.showPromptDialog("提示", "确定吗", "好", "不", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                got.add("yes");
            }
        }, null, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[yes]", got.toString());
    }

    @Test
    public void dialogFragmentShowsLabelsContentAndKeepsLabelsAcrossRecreation() {
        // The controller is kept so the same activity can be recreated later in the test.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // An empty negative label is expected to hide the negative button, as checked below.
        BaseDialogFragment dialog = BaseDialogFragment.newInstance("标题", "确认", "");
        TextView content = new TextView(controller.get());
        dialog.setContentView(content);
        final List<String> got = new ArrayList<>();
        dialog.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                got.add("ok");
            }
        });
        dialog.show(controller.get().getSupportFragmentManager(), "d");
        // Runs the pending show transaction now, so getView is not null on the next line.
        controller.get().getSupportFragmentManager().executePendingTransactions();

        View view = dialog.getView();
        assertEquals("标题", ((TextView) view.findViewById(R.id.prompt_dialog_title)).getText().toString());
        // The view passed to setContentView must be the first child of the content container, the
        // same object and not a copy.
        assertSame(content, ((android.view.ViewGroup) view.findViewById(R.id.prompt_dialog_content)).getChildAt(0));
        assertEquals(View.GONE, view.findViewById(R.id.prompt_dialog_negative_button).getVisibility());
        view.findViewById(R.id.prompt_dialog_positive_button).performClick();
        assertEquals("[ok]", got.toString());

        // recreate destroys and rebuilds the activity, and the fragment manager restores the
        // dialog under tag "d". Only the title and button labels are checked afterwards, and they
        // came through newInstance; the content view and listener set through setters are not
        // checked.
        controller.recreate();
        BaseDialogFragment again = (BaseDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("d");
        assertNotNull(again);
        assertEquals("确认", ((TextView) again.getView().findViewById(R.id.prompt_dialog_positive_button)).getText().toString());
        assertEquals("标题", ((TextView) again.getView().findViewById(R.id.prompt_dialog_title)).getText().toString());
    }

    @Test
    public void progressDialogFragmentShowsItsMessage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The message given to newInstance must end up on the ProgressDialog it shows.
        ProgressDialogFragment.newInstance("提交中...").show(host.getSupportFragmentManager(), "p");
        host.getSupportFragmentManager().executePendingTransactions();
        android.app.ProgressDialog dialog = (android.app.ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提交中...", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void messageTypeTextViewLabelsKnownServiceTypesAndHidesOthers() {
        BarActivity activity = start();
        MessageTypeTextView view = new MessageTypeTextView(activity);
        // Each known type sets its own fixed label and makes the view visible.
        view.setType("specialty");
        assertEquals("预约服务", view.getText().toString());
        assertEquals(View.VISIBLE, view.getVisibility());
        view.setType("consultationentrust");
        assertEquals("名医会诊", view.getText().toString());
        view.setType("visit");
        // An unknown type such as "visit" hides the view.
        assertEquals(View.GONE, view.getVisibility());
        // The two-argument form with an explicit label must make the view visible again after a
        // hidden type.
        view.setType("video", "视频");
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
