/*
 * Exercises registration, profile editing and tag selection through Robolectric against the server
 * object from AppTestSupport. Its recorded SMS codes and stored profile JSON let the tests check
 * what the app sent. The helpers build on each other: type sets a field and settles, requestCode
 * types the free phone number and collects the code sent to it, and register uses both to reach
 * the profile screen. Results between activities are passed back by hand with receiveResult, keyed
 * by the intent the caller started for a result.
 */
package com.peldenia.lawyer.pages.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peldenia.lawyer.AppTestSupport;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.entities.UserEntityInfo;
import com.peldenia.lawyer.pages.MainActivity;
import com.peldenia.lawyer.pages.doctor.SelectCityActivity;
import com.peldenia.lawyer.pages.home.EditTextActivity;
import com.peldenia.lawyer.widgets.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import dt.peldenia.com.basemodule.util.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class RegisterAndProfileTest extends AppTestSupport {
    private static final String PHONE = "13712345678";

    /**
     * Reads the error text of the TextInputLayout with the given id, or returns null when it shows
     * none.
     */
    private static String error(Activity activity, int holder) {
        CharSequence error = ((TextInputLayout) activity.findViewById(holder)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Every field edit goes through here so that settle() runs after the text change. Checks the
     * screen makes on new text have then run before the caller reads buttons or errors.
     */
    private void type(final Activity activity, int id, String text) throws Exception {
        ((TextView) activity.findViewById(id)).setText(text);
        settle();
    }

    /**
     * Types PHONE, which the server finds free, and asks for a code; returns the code it sent.
     */
    private String requestCode(final NewRegisterActivity activity) throws Exception {
        // get_code is enabled only once the phone check passes, so the click waits for it. The
        // code is then read once the server has recorded one for PHONE.
        type(activity, R.id.phone_number, PHONE);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.get_code).isEnabled();
            }
        });
        activity.findViewById(R.id.get_code).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.smsCode(PHONE) != null;
            }
        });
        return server.smsCode(PHONE);
    }

    /**
     * Registers PHONE with the code the server sent, up to the profile screen.
     */
    private NewRegisterSuccessActivity register() throws Exception {
        NewRegisterActivity activity = launch(NewRegisterActivity.class, null);
        type(activity, R.id.code_number, requestCode(activity));
        // waitLoaded runs after the code is typed, so the code check has finished before the
        // password goes in.
        waitLoaded(activity);
        type(activity, R.id.pass_word, "secret1");
        // register is already enabled before the agreement box is ticked; the box is checked only
        // just before the click.
        assertTrue(activity.findViewById(R.id.register).isEnabled());
        ((CheckBox) activity.findViewById(R.id.agree_check_box)).setChecked(true);
        activity.findViewById(R.id.register).performClick();
        NewRegisterSuccessActivity profile = next(activity, NewRegisterSuccessActivity.class);
        // Registering stores the phone number as the sp_uid preference.
        assertEquals(PHONE, PrefUtils.getString(activity, "sp_uid"));
        return profile;
    }

    @Test
    public void aNewPhoneRegistersFillsInTheProfileAndReachesTheMainScreen() throws Exception {
        NewRegisterSuccessActivity profile = register();
        type(profile, R.id.doctor_name, "王律师");
        type(profile, R.id.hospital, "公信律师事务所");
        type(profile, R.id.title, "律师");
        profile.findViewById(R.id.region_layout).performClick();
        SelectCityActivity city = next(profile, SelectCityActivity.class);
        ((android.widget.ListView) city.getMyContentView()).performItemClick(null, 1, 1);
        // Robolectric does not pass one activity's result to another. The city's result code and
        // intent are handed to profile, keyed by the intent profile started for a result; peek
        // leaves that intent queued.
        shadowOf(profile).receiveResult(shadowOf(profile).peekNextStartedActivityForResult().intent,
                shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("上海", ((TextView) profile.findViewById(R.id.region_type)).getText().toString());

        // text_right saves the profile and moves on to the main screen.
        profile.findViewById(R.id.text_right).performClick();
        MainActivity main = next(profile, MainActivity.class);
        assertTrue(main != null);

        // Reopening in modify mode reloads the saved profile, so the filled fields show that the
        // earlier entries reached the server; waitForText covers the load.
        NewRegisterSuccessActivity edit = launch(NewRegisterSuccessActivity.class,
                NewRegisterSuccessActivity.getModifyDataIntent(RuntimeEnvironment.getApplication()));
        waitForText(edit, R.id.hospital, "公信律师事务所");
        assertEquals("王律师", ((TextView) edit.findViewById(R.id.doctor_name)).getText().toString());
        assertEquals("上海", ((TextView) edit.findViewById(R.id.region_type)).getText().toString());
    }

    @Test
    public void editingSendsNoPlaceholderForAnEmptyOfficeOrTitle() throws Exception {
        loginAs("13900000000", "123456");
        // Stores an empty office and title directly through UserDao.ddatauditing, then waits until
        // the server profile holds the empty title, so the edit screen loads blank values.
        UserEntityInfo stored = new UserEntityInfo();
        stored.setLawyerOffice("");
        stored.setTitle("");
        com.peldenia.lawyer.api.UserDao.ddatauditing(stored).subscribe();
        waitUntil(() -> server.userState("13900000000", "profile").contains("\"title\":\"\""));
        final NewRegisterSuccessActivity edit = launch(NewRegisterSuccessActivity.class,
                NewRegisterSuccessActivity.getModifyDataIntent(RuntimeEnvironment.getApplication()));
        waitForText(edit, R.id.doctor_name, "李华");
        // Saving with those blanks must not send the 请填写 prompt text in place of the empty values.
        edit.findViewById(R.id.text_right).performClick();
        waitUntil(edit::isFinishing);
        assertFalse(server.userState("13900000000", "profile").contains("请填写"));
    }

    @Test
    public void phoneAndCodeChecksTellTakenWrongAndExpired() throws Exception {
        final NewRegisterActivity activity = launch(NewRegisterActivity.class, null);
        // This number is already registered, so the phone field shows an error and get_code stays
        // off.
        type(activity, R.id.phone_number, "13800000000");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该手机号已经注册过了".equals(error(activity, R.id.input_phone_number_holder));
            }
        });
        assertFalse(activity.findViewById(R.id.get_code).isEnabled());

        final String code = requestCode(activity);
        // Types whichever of two fixed six-digit strings differs from the real code. If the server
        // sent 000000 it types 111111, otherwise it types 000000, so the typed code is always
        // wrong.
        type(activity, R.id.code_number, code.equals("000000") ? "111111" : "000000");
        waitUntil(() -> "验证码不正确".equals(error(activity, R.id.code_holder)));
        type(activity, R.id.pass_word, "secret1");
        assertFalse("a wrong code keeps the register button off", activity.findViewById(R.id.register).isEnabled());

        // Once the server marks the code expired, the correct code gives the expired error instead
        // of the wrong-code one.
        server.expireSms(PHONE);
        type(activity, R.id.code_number, code);
        waitUntil(() -> "验证码失效".equals(error(activity, R.id.code_holder)));

        // get_code is enabled by hand so a second code can be requested at once. The wait then
        // holds until the server records a code different from the first.
        activity.findViewById(R.id.get_code).setEnabled(true);
        activity.findViewById(R.id.get_code).performClick();
        waitUntil(() -> !code.equals(server.smsCode(PHONE)));
        type(activity, R.id.code_number, server.smsCode(PHONE));
        waitLoaded(activity);
        // A five-character password keeps register off, and six characters turn it on.
        type(activity, R.id.pass_word, "12345");
        assertFalse("a password needs six characters", activity.findViewById(R.id.register).isEnabled());
        type(activity, R.id.pass_word, "123456");
        assertTrue(activity.findViewById(R.id.register).isEnabled());
        // The agreement box was never ticked, so the click starts nothing.
        activity.findViewById(R.id.register).performClick();
        settle();
        assertEquals("the agreement must be accepted first", null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void languageTagsComeBackAsPositionsAndShowAsLabels() throws Exception {
        NewRegisterSuccessActivity profile = register();
        profile.findViewById(R.id.department_layout).performClick();
        EditTextActivity tags = next(profile, EditTextActivity.class);
        TagFlowLayout flow = (TagFlowLayout) tags.findViewById(R.id.flow_root);
        // Tag clicks toggle: 2 on, 0 on, 2 off, 1 on, which leaves positions 0 and 1 selected.
        // They are returned as the strings 0 and 1.
        flow.getChildAt(2).performClick();
        flow.getChildAt(0).performClick();
        flow.getChildAt(2).performClick();
        flow.getChildAt(1).performClick();
        tags.findViewById(R.id.text_right).performClick();
        Intent result = shadowOf(tags).getResultIntent();
        assertEquals(new ArrayList<>(Arrays.asList("0", "1")), result.getSerializableExtra(EditTextActivity.ARG_OUT_CONTENT));
        shadowOf(profile).receiveResult(shadowOf(profile).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        // Positions 0 and 1 appear on the profile as their labels joined with 、.
        assertEquals("普通话、英语", ((TextView) profile.findViewById(R.id.department)).getText().toString());

        UserEntityInfo info = new UserEntityInfo();
        // In the other direction, a stored language list of 1 and 3 preselects those positions
        // when the tag screen opens.
        info.setLanguage(new ArrayList<>(Arrays.asList("1", "3")));
        EditTextActivity again = launch(EditTextActivity.class, EditTextActivity.getStartIntentToIdentify(profile, "选择擅长语言", info));
        assertEquals("[1, 3]", ((TagFlowLayout) again.findViewById(R.id.flow_root)).getSelectedList().toString());
    }

    @Test
    public void goodAtTagsComeFromTheServerAndGoBackAsCodesWithTheText() throws Exception {
        loginAs("13800000000", "123456");
        final com.peldenia.lawyer.pages.login.DoctorCertificationActivity certification =
                launch(com.peldenia.lawyer.pages.login.DoctorCertificationActivity.class, null);
        // Waits for the certification screen's layout to report type 4 before opening the good-at
        // editor.
        waitUntil(() -> ((com.leley.base.view.EmptyLayout) certification.findViewById(R.id.empty_layout)).getType() == 4);
        certification.findViewById(R.id.ll_good_at).performClick();
        final EditTextActivity goodAt = next(certification, EditTextActivity.class);
        final TagFlowLayout flow = (TagFlowLayout) goodAt.findViewById(R.id.flow_root);
        // The tags arrive from the server, so the test waits until the flow has five children;
        // positions 0 and 2 start out selected.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return flow.getChildCount() == 5;
            }
        });
        assertEquals("[0, 2]", flow.getSelectedList().toString());
        // Adding position 1 makes three selections. The server profile then holds them as the
        // three codes 101 to 103, and the free text comes back under ARG_OUT_INFO.
        flow.getChildAt(1).performClick();
        ((TextView) goodAt.findViewById(R.id.editText)).setText("合同、婚姻、劳动");
        goodAt.findViewById(R.id.text_right).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return goodAt.isFinishing();
            }
        });
        Intent result = shadowOf(goodAt).getResultIntent();
        assertEquals("合同、婚姻、劳动", result.getStringExtra(EditTextActivity.ARG_OUT_INFO));
        assertTrue(server.userState("13800000000", "profile").contains("\"goodAt\":[\"101\",\"102\",\"103\"]"));
        // Passing the result back puts the free text into the certification screen's good-at
        // field.
        shadowOf(certification).receiveResult(shadowOf(certification).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertEquals("合同、婚姻、劳动", ((TextView) certification.findViewById(R.id.tv_good_at)).getText().toString());
    }

    @Test
    public void aPickedAndCroppedAvatarIsUploadedBeforeTheProfile() throws Exception {
        loginAs("13800000000", "123456");
        final NewRegisterSuccessActivity edit = launch(NewRegisterSuccessActivity.class,
                NewRegisterSuccessActivity.getModifyDataIntent(RuntimeEnvironment.getApplication()));
        waitForText(edit, R.id.hospital, "明法律师事务所");
        // The avatar path runs head image, popup menu photo item, picker result, then a crop
        // activity. Each step's intent is taken from the queue so it can be answered.
        edit.findViewById(R.id.head_image).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_photo));
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        java.io.File photo = new java.io.File(edit.getCacheDir(), "me.png");
        // The picked file only has to exist, so it is created empty.
        new java.io.FileOutputStream(photo).close();
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(photo.getAbsolutePath()));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_string_array_list", picked));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The crop writes to the Uri given as MediaStore.EXTRA_OUTPUT, so the test puts bytes at
        // that path before returning RESULT_OK.
        android.net.Uri output = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(output.getPath())) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // Saving is expected to upload the cropped image before the profile. The check looks for a
        // headphoto value beginning with avatar_ in the server's stored profile.
        edit.findViewById(R.id.text_right).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertTrue(server.userState("13800000000", "profile").contains("\"headphoto\":\"avatar_"));
    }
}
