/*
 * Shows a lawyer's real-name certification profile and lets the user edit it and submit it for
 * review, splitting the work with an IDoctorCertificationPresenter. onCreate builds the presenter
 * first, then the title bar, the date picker and the views, and only then asks the presenter to
 * load data. The presenter reports back through the view methods here: notifyInterface fills the
 * screen from a UserEntityInfo, the layout and dialog methods show load and submit progress, and
 * getToken reads a stored preference. Edits happen in other screens started for a result.
 * onActivityResult copies what they return into the presenter and the matching views, and the date
 * picker callback does the same for the practice date.
 */
package com.peldenia.lawyer.pages.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.android.library.fresco.ResizeOptionsUtils;
import com.leley.app.utils.DateUtils;
import com.leley.app.utils.ToastUtils;
import com.leley.base.ui.Bar;
import com.leley.base.ui.BaseActivity;
import com.leley.base.utils.DialogUtils;
import com.leley.base.view.EmptyLayout;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.entities.UserEntityInfo;
import com.peldenia.lawyer.pages.home.EditTextActivity;
import com.peldenia.lawyer.pages.login.i.IDoctorCertificationPresenter;
import com.peldenia.lawyer.pages.login.i.IDoctorCertificationView;
import com.peldenia.lawyer.pages.login.impl.DoctorCertificationPresenter;
import com.peldenia.lawyer.pages.register.NewRegisterSuccessActivity;

import dt.peldenia.com.basemodule.util.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.crosswall.photo.pick.PickConfig;

/**
 * 医生实名认证
 */
public class DoctorCertificationActivity extends BaseActivity implements IDoctorCertificationView {
    /**
     * Request codes passed to startActivityForResult or to the photo picker; onActivityResult
     * switches on them to tell which screen returned, so the four values must stay distinct.
     */
    private static final int REQ_DOC_INFO = 0x11;
    private static final int REQ_GOODAT = 0x12;
    private static final int REQ_INTRODUCE = 0x13;
    private static final int REQ_PICK_PHOTO = 0x14;

    /**
     * 实名认证状态背景
     */
    private ImageView mIvCertificationStatusBg;
    /**
     * 医生信息
     */
    private LinearLayout mLlDoctorInfo;
    /**
     * 医生头像
     */
    private SimpleDraweeView mIvDoctorHead;
    /**
     * 医生姓名
     */
    private TextView mTvDoctorName;
    /**
     * 医生职称
     */
    private TextView mTvDoctorTitle;
    /**
     * 医生详情信息
     */
    private TextView mTvDoctorInfo;
    /**
     * 我的擅长
     */
    private LinearLayout mLlGoodAt;
    private TextView mTvGoodAt;
    /**
     * 个人简介
     */
    private LinearLayout mLlIntroduction;
    private TextView mTvIntroduction;
    /**
     * 图片上传
     */
    private FrameLayout mFlClickUploadImg;
    private SimpleDraweeView mIvCertificationPic;
    private EmptyLayout mEmptyLayout;
    private LinearLayout ll_work_time;
    private TextView tv_work_time;

    /**
     * Holds the UserEntityInfo that the click handlers read from and that onActivityResult writes
     * edits into through the setters.
     */
    private IDoctorCertificationPresenter presenter;
    /**
     * Assigned only when a submit is confirmed, so it stays null until the first submit;
     * hideLoadingDialog passes it to DialogUtils.dismiss.
     */
    private AlertDialog progressDialog;

    /**
     * Built once in initTimeDialog and shown again each time the work-time row is tapped; its
     * picks arrive in mDateSetListener.
     */
    private TimePickerDialog mDatePickerDialog;

    /**
     * Plain start with no extras; everything shown is fetched by the presenter after creation.
     */
    public static void startActivityNormal(Context context) {
        context.startActivity(new Intent(context, DoctorCertificationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_certification);
        // The presenter must exist before anything else, because the click handlers and the final
        // loadData call all go through it.
        initParams();
        initBar();
        initTimeDialog();
        initView();
        // Loading comes last because its results come back through notifyInterface and the layout
        // methods, which write into the views found in initView.
        presenter.loadData();
    }

    //region init operate about code

    private void initParams() {
        presenter = new DoctorCertificationPresenter(this);
    }

    private void initBar() {
        Bar bar = new Bar(this);
        bar.setTitle("实名认证");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The submit action only opens a confirmation prompt; cancelling just closes it, while
        // confirming shows the progress dialog and calls commitData.
        bar.setNextText("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showPromptDialogNoTitle(DoctorCertificationActivity.this,
                                                    "是否确认提交你的认证资料",
                                                    "确认",
                                                    "取消",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            // Kept in the field so that hideLoadingDialog can
                                                            // close it once the presenter finishes the commit.
                                                            progressDialog = DialogUtils.progressIndeterminateDialog(DoctorCertificationActivity.this);
                                                            presenter.commitData();
                                                        }
                                                    },
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    },
                                                    true);
            }
        });
    }

    private void initView() {
        mIvCertificationStatusBg = (ImageView) findViewById(R.id.iv_certification_status_bg);
        mLlDoctorInfo = (LinearLayout) findViewById(R.id.ll_doctor_info);
        ll_work_time = (LinearLayout) findViewById(R.id.ll_work_time);
        mIvDoctorHead = (SimpleDraweeView) findViewById(R.id.iv_doctor_head);
        mTvDoctorName = (TextView) findViewById(R.id.tv_doctor_name);
        tv_work_time = (TextView) findViewById(R.id.tv_work_time);
        mTvDoctorTitle = (TextView) findViewById(R.id.tv_doctor_title);
        mTvDoctorInfo = (TextView) findViewById(R.id.tv_doctor_info);
        mLlGoodAt = (LinearLayout) findViewById(R.id.ll_good_at);
        mTvGoodAt = (TextView) findViewById(R.id.tv_good_at);
        mLlIntroduction = (LinearLayout) findViewById(R.id.ll_introduction);
        mTvIntroduction =  (TextView) findViewById(R.id.tv_introduction);
        mFlClickUploadImg = (FrameLayout) findViewById(R.id.fl_click_upload_img);
        mIvCertificationPic = (SimpleDraweeView) findViewById(R.id.iv_certification_pic);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mLlDoctorInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editing screen returns name, title, hospital and photo extras, which are
                // handled under REQ_DOC_INFO.
                startActivityForResult(NewRegisterSuccessActivity.getModifyDataIntent(v.getContext()),REQ_DOC_INFO);
            }
        });
        mLlGoodAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current good-at text and the whole UserEntityInfo; the result comes
                // back under REQ_GOODAT as a label list plus a text.
                startActivityForResult(EditTextActivity.getStartIntentToIdentify(v.getContext(),
                                                                                 "我的擅长",
                                                                                 100,
                                                                                 presenter.getUserEntityInfo().getGoodAtInfo(),
                                                                                 presenter.getUserEntityInfo()),
                                       REQ_GOODAT);
            }
        });
        mLlIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current introduction text; the edited text comes back under
                // REQ_INTRODUCE.
                startActivityForResult(EditTextActivity.getStartIntentToIdentify(v.getContext(),
                                                                                 "我的简介",
                                                                                 2000,
                                                                                 presenter.getUserEntityInfo().getInformation(),
                                                                                 presenter.getUserEntityInfo()),
                                       REQ_INTRODUCE);

            }
        });
        mFlClickUploadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "1" blocks the picker and only shows a toast; any other status, including
                // null, opens a single-pick gallery whose result arrives under REQ_PICK_PHOTO.
                if("1".equals(presenter.getUserEntityInfo().getStatus()))
                    ToastUtils.makeTextOnceShow(DoctorCertificationActivity.this,"资料正在审核中");
                else
                new PickConfig.Builder(DoctorCertificationActivity.this)
                        .pickMode(PickConfig.MODE_SINGLE_PICK)
                        .spanCount(3)
                        .toolbarColor(R.color.colorPrimary)
                        .build(REQ_PICK_PHOTO);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error layout retries the whole load.
                presenter.loadData();
            }
        });

        ll_work_time.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag names the dialog fragment inside the support fragment manager.
                        mDatePickerDialog.show(getSupportFragmentManager(), "date_picker");
                    }
                }
        );
    }

    private void initTimeDialog() {
        // earliest selectable date: 36400 days before now
        long earliestOffset = 3144960000000L;
        // The range runs from the earliest offset up to now, so future dates cannot be picked, and
        // the wheels open on today.
        long currentTime = System.currentTimeMillis();
        // The wheels do not wrap around and show year, month and day; the chosen time is delivered
        // to mDateSetListener.
        mDatePickerDialog = new TimePickerDialog.Builder()
                .setCallBack(mDateSetListener)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setCyclic(false)
                .setTitleStringId("执业时间")
                .setMinMillseconds(currentTime - earliestOffset)
                .setCurrentMillseconds(currentTime)
                .setMaxMillseconds(currentTime)
                .setThemeColor(ResourcesCompat.getColor(getResources(),
                                                        R.color.theme_color,
                                                        getTheme()))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(ResourcesCompat.getColor(getResources(),
                                                                      R.color.color_666666,
                                                                      getTheme()))
                .setWheelItemTextSelectorColor(ResourcesCompat.getColor(getResources(),
                                                                        R.color.theme_color,
                                                                        getTheme()))
                .setWheelItemTextSize(12)
                .build();
    }
    //endregion

    //region Presenter notifyInterface
    /**
     * 刷新界面UI
     *
     * @param mUserEntityInfo
     */
    @Override
    public void notifyInterface(UserEntityInfo mUserEntityInfo) {
        // A null info leaves every view as it was.
        if (mUserEntityInfo != null) {
            String status = mUserEntityInfo.getStatus();//1为待审核，2为未通过，3为已通过
            // An empty status and any value other than "1", "2" or "3" (for example "4") both fall
            // through to the not-certified image.
            if (!TextUtils.isEmpty(status)) {
                if ("1".equals(status)) {
                    mIvCertificationStatusBg.setImageResource(R.drawable.ic_certificationing);
                } else if ("2".equals(status)) {
                    mIvCertificationStatusBg.setImageResource(R.drawable.ic_fail_certification);
                } else if ("3".equals(status)) {
                    mIvCertificationStatusBg.setImageResource(R.drawable.ic_has_certification);
                } else {
                    mIvCertificationStatusBg.setImageResource(R.drawable.ic_not_certification);
                }
            } else {
                mIvCertificationStatusBg.setImageResource(R.drawable.ic_not_certification);
            }
            // An empty name or title keeps whatever text the view already shows, whether the
            // layout's default or an earlier value.
            if (!TextUtils.isEmpty(mUserEntityInfo.getName())) {
                mTvDoctorName.setText(mUserEntityInfo.getName());
            }
            if (!TextUtils.isEmpty(mUserEntityInfo.getTitle())) {
                mTvDoctorTitle.setText(mUserEntityInfo.getTitle());
            }

            // Unlike name and title, this text is always overwritten, so an empty hospital name
            // clears the view.
            StringBuffer info = new StringBuffer();
            if (!TextUtils.isEmpty(mUserEntityInfo.getHospname())) {
                info.append(mUserEntityInfo.getHospname());
            }
            mTvDoctorInfo.setText(info);

            if(!TextUtils.isEmpty(mUserEntityInfo.getDate())) {
                tv_work_time.setText(mUserEntityInfo.getDate());
            }

            if (!TextUtils.isEmpty(mUserEntityInfo.getInformation())) {
                mTvIntroduction.setText(mUserEntityInfo.getInformation());
            }
            if (!TextUtils.isEmpty(mUserEntityInfo.getGoodAtInfo())) {
                mTvGoodAt.setText(mUserEntityInfo.getGoodAtInfo());
            }


            // The head photo is always requested, even when the URL is empty, resized to 62 by 62
            // dp.
            FrescoImageLoader.displayImagePublic(mIvDoctorHead,mUserEntityInfo.getHeadphoto(), ResizeOptionsUtils.createWithDP(this,62,62));
            List<String> plist = mUserEntityInfo.getHospitalphoto();
            // Only the first hospital photo is shown, through the private loader. A null list, an
            // empty list or an empty first entry hides the view, and only the photo picker result
            // sets it back to VISIBLE.
            if (plist!=null && plist.size()>0 && !TextUtils.isEmpty(plist.get(0))){
                FrescoImageLoader.displayImagePrivate(mIvCertificationPic,plist.get(0));

            }else{
                mIvCertificationPic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐藏Loading
     */
    @Override
    public void hideLoadingLayout() {
        // Called after a successful load so the content underneath shows.
        mEmptyLayout.setType(EmptyLayout.HIDE_LAYOUT);
    }

    @Override
    public void showErrorLayout() {
        // The error layout stays until the user taps it, which reruns loadData.
        mEmptyLayout.setType(EmptyLayout.NETWORK_ERROR);
    }

    @Override
    public void hideLoadingDialog() {
        // Closes the progress dialog opened when the submit was confirmed.
        DialogUtils.dismiss(progressDialog);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.makeTextOnceShow(this,msg);
    }

    @Override
    public void showSuccessDialog() {
        // Both buttons dismiss the dialog and go back, so the screen closes whichever one is
        // pressed.
        DialogUtils.showPromptDialog(this,
                                     "提交成功",
                                     "你的律师资料已经提交成功，客服人员将在1个工作日内认证",
                                     "确定",
                                     "",
                                     new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                             dialog.dismiss();
                                             onBackPressed();
                                         }
                                     },
                                     new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                             dialog.dismiss();
                                             onBackPressed();
                                         }
                                     },
                                     false);
    }

    @Override
    public String getToken() {
        // The presenter gets the session token from the stored preference under the key
        // "sp_token".
        return PrefUtils.getString(this,"sp_token");
    }

    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled edit or pick leaves the presenter and the
        // views unchanged.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQ_DOC_INFO:
                    // Empty name or title extras keep the current text. An empty hospital falls
                    // back to the presenter's stored hospname; for example, an extra of "" still
                    // shows the loaded name. The avatar is passed to the loader as returned.
                    if (data!=null){
                        String name = data.getStringExtra("doctorName");
                        String title = data.getStringExtra("doctorTitle");
                        String hospital = data.getStringExtra("doctorHospital");
                        String avatar = data.getStringExtra("doctorPhoto");
                        if (!TextUtils.isEmpty(name)){
                            mTvDoctorName.setText(name);
                        }
                        if (!TextUtils.isEmpty(title)){
                            mTvDoctorTitle.setText(title);
                        }
                        String hosName = presenter.getUserEntityInfo().getHospname();
                        if (!TextUtils.isEmpty(hospital)){
                            hosName = hospital;
                        }
                        mTvDoctorInfo.setText(hosName);
                        FrescoImageLoader.displayImagePublic(mIvDoctorHead,avatar,ResizeOptionsUtils.createWithDP(this,62,62));
                    }
                    break;
                case REQ_GOODAT:
                    // Both the selected label list and the text are stored in the presenter, and
                    // the text alone is shown.
                    ArrayList<String> laybelSelect = (ArrayList<String>) data.getSerializableExtra("arg_out_content");
                    String goodInfo = (String) data.getSerializableExtra("arg_out_info");
                    presenter.setGoodat(laybelSelect);
                    presenter.setGoodatInfo(goodInfo);
                    mTvGoodAt.setText(goodInfo);
                    break;
                case REQ_INTRODUCE:
                    // The view is refreshed from the presenter after storing, so it shows exactly
                    // what the presenter kept.
                    presenter.setInformation(data.getStringExtra("arg_out_content"));
                    mTvIntroduction.setText(presenter.getUserEntityInfo().getInformation());
                    break;
                case REQ_PICK_PHOTO:
                    if (data!=null){
                        // The picker returns paths in a list and only the first is used. A null or
                        // empty list, or an empty first path, shows a failure toast, while null
                        // data does nothing.
                        ArrayList<String> pick = data.getStringArrayListExtra("extra_string_array_list");
                        if (pick!=null && pick.size()>0 && !TextUtils.isEmpty(pick.get(0))){
                            String albumPath = pick.get(0);
                            // The local path is kept in the presenter, and the preview is made
                            // visible and loaded from the file URI built from that path.
                            presenter.setUpLoadFilePath(albumPath);
                            Uri uri = Uri.fromFile(new File(albumPath));
                            mIvCertificationPic.setVisibility(View.VISIBLE);
                            FrescoImageLoader.displayImageNone(mIvCertificationPic,uri.toString());
                        }else{
                            ToastUtils.makeTextOnceShow(this,"图片选择失败！");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Called when the date in the dialog has been set.
     * 日期时间选择回调
     */
    private final OnDateSetListener mDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            // The picked milliseconds are turned into a Calendar and formatted with DATE_FORMAT_5,
            // and the same string is both shown and stored in the presenter, so the screen and the
            // submitted data match.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millseconds);
            String time = DateUtils.DATE_FORMAT_5.get().format(calendar.getTime());
            tv_work_time.setText(time);
            presenter.setDate(time);
        }
    };

}
