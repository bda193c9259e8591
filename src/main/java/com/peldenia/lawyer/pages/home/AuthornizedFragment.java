/*
 * Fragment form of the same screen, with its own action bar whose title and optional settings and
 * message icons come from the arguments written by the two factory methods. The cached number is
 * shown when the views are bound and refreshed whenever a DocMainInfoEntity arrives on the RxBus.
 * Taps on the button and icons start other screens. A tap on "see more" is passed to a listener
 * the host registers.
 */
package com.peldenia.lawyer.pages.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.leley.base.app.RxBus;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.BaseDtFragment;
import com.peldenia.lawyer.cache.CacheManager;
import com.peldenia.lawyer.entities.DocMainInfoEntity;
import com.peldenia.lawyer.pages.login.DoctorCertificationActivity;
import com.peldenia.lawyer.pages.userspace.SettingListActivity;

import rx.functions.Action1;

public class AuthornizedFragment extends BaseDtFragment implements View.OnClickListener {
    private TextView tvDoctorNum, tvSeeMore;
    private Button btnAuthor;
    private OnSeeMoreClickedListener mSeeMoreClickedListener;
    /**
     * True only when the arguments carry "setting" as true, as newInstanceWithSetting writes; it
     * decides whether the two icons are shown and wired.
     */
    private boolean setting;

    @Override
    protected View setMyActionBarView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.authorfragment_actionbar_layout, null);
    }

    @Override
    protected View setMyContentView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.activity_authorized, null);
    }

    @Override
    protected void initView() {
        super.initView();
        String title = "";

        // Without arguments, for example when built with the bare constructor, the title stays
        // empty and setting stays false, so the icons stay as the layout declares.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title", "");
            setting = bundle.getBoolean("setting", false);
        }
        if (setting) {
            // Visibility and listener are both set here, so the icons take clicks only in the
            // setting variant.
            ImageView ivSetting = (ImageView) findViewById(R.id.imageView_set);
            ivSetting.setVisibility(View.VISIBLE);
            ivSetting.setOnClickListener(this);

            ImageView ivMessage = (ImageView) findViewById(R.id.imageView_message);
            ivMessage.setVisibility(View.VISIBLE);
            ivMessage.setOnClickListener(this);
        }

        TextView tvTitle = (TextView) findViewById(R.id.textView_title);
        tvTitle.setText(title);

        tvDoctorNum = (TextView) findViewById(R.id.authorized_tv_doctor_num);
        tvSeeMore = (TextView) findViewById(R.id.aurthorized_tv_see_more);
        btnAuthor = (Button) findViewById(R.id.authorized_btn);

        tvSeeMore.setOnClickListener(this);
        btnAuthor.setOnClickListener(this);

        // Refreshes the number whenever a DocMainInfoEntity is posted; any other object on the bus
        // is ignored.
        addSubscription(RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof DocMainInfoEntity) {
                    updateDoctorNum();
                }
            }
        }));
        // Direct call so an already cached number appears before any bus event.
        updateDoctorNum();
    }

    /**
     * Returns without changing the text when the cached entity or its number is empty or the view
     * is not bound; otherwise shows the trimmed number, for example "  A01 " becomes "A01".
     */
    private void updateDoctorNum() {
        DocMainInfoEntity docMainInfoEntity = CacheManager.getInstance().getDocMainInfo();
        if (docMainInfoEntity != null) {
            String doctornum = docMainInfoEntity.getDoctornum();
            if (!TextUtils.isEmpty(doctornum) && tvDoctorNum != null) {
                doctornum = doctornum.trim();

                tvDoctorNum.setText(doctornum);
            }
        }
    }

    /**
     * Arguments that hide the settings and message icons.
     */
    public static AuthornizedFragment newInstance(String title) {
        AuthornizedFragment instance = new AuthornizedFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("setting", false);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Same as newInstance except that setting is true, so the settings and message icons are shown
     * and clickable.
     */
    public static AuthornizedFragment newInstanceWithSetting(String title) {
        AuthornizedFragment instance = new AuthornizedFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("setting", true);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.authorized_btn:
                // The button goes to the certification screen and, unlike the activity form, this
                // screen stays open.
                DoctorCertificationActivity.startActivityNormal(getActivity());
                break;
            case R.id.imageView_set:
                startActivity(new Intent(getActivity(), SettingListActivity.class));
                break;
            case R.id.imageView_message:
                startActivity(new Intent(getActivity(), HomeMyMessageActivity.class));
                break;
            case R.id.aurthorized_tv_see_more:
                // With no listener registered, the tap does nothing.
                if (mSeeMoreClickedListener != null) {
                    mSeeMoreClickedListener.OnSeeMoreClicked();
                }
                break;
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns the
     * forwarding off.
     */
    public void setOnSeeMoreClickedListener(OnSeeMoreClickedListener listener) {
        this.mSeeMoreClickedListener = listener;
    }
}
