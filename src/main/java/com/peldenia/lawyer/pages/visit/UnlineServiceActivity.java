/*
 * Shows an offline appointment request for one service and lawyer, and in edit mode lets the user
 * submit it. startUnlineServiceActivity packs the edit flag, service id and lawyer id into the
 * Intent, and initParam reads them back. findview, called from initView, binds the views, builds
 * the progress steps and the time picker, loads any saved reservation into the form, and then
 * unlocks or locks the fields. On submit, getInfo reads the form into a ReservationEntity and
 * checkSubmitData stops at the first empty field with a toast. Otherwise submitData posts the
 * entity and closes the screen on success.
 */
package com.peldenia.lawyer.pages.visit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.leley.app.utils.ToastUtils;
import com.leley.base.api.ResonseObserver;
import com.leley.base.view.EmptyLayout;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.api.ReserveDao;
import com.peldenia.lawyer.base.BaseActionBarActivity;
import com.peldenia.lawyer.entities.ReservationEntity;
import com.peldenia.lawyer.entities.base.EmptyEntity;
import com.peldenia.lawyer.widgets.ProcessView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: 线下预约服务
 */
public class UnlineServiceActivity extends BaseActionBarActivity {

    //线下预约服务id
    private String serviceId;
    //律师id
    private String lawyerId;
    private ProcessView process_view;
    private EditText et_question;
    private EditText et_name;
    private EditText et_phone;
    private TextView tv_time;
    private TextView tv_submit;
    private EditText et_where;
    //编辑
    private boolean bEdit;
    /**
     * Shows the loading state while the reservation is fetched, then is hidden on success or
     * switched to the network error state on failure.
     */
    private EmptyLayout empty_layout;
    //编辑框集合
    private EditText[] editArrays;

    /**
     * These keys are shared by startUnlineServiceActivity and initParam, so both sides always use
     * the same extra names.
     */
    private static final String INTENT_EXTRA_SERVICEID = "serviceId";
    private static final String INTENT_EXTRA_EDIT = "isEdit";
    private static final String INTENT_EXTRA_LAWYERID = "lawyerId";

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_unline_service_layout, getMyRootView(), false);
    }

    @Override
    protected void initParam() {
        super.initParam();
        Intent intent = getIntent();
        // Defaults to read-only when the flag is absent.
        bEdit = intent.getBooleanExtra(INTENT_EXTRA_EDIT, false);
        serviceId = intent.getStringExtra(INTENT_EXTRA_SERVICEID);
        lawyerId = intent.getStringExtra(INTENT_EXTRA_LAWYERID);
        // An empty service id only produces a toast; the screen still opens and LoadData still
        // sends its request with that id.
        if (TextUtils.isEmpty(serviceId)) {
            ToastUtils.makeText(this, "serviceID null");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        findview();
    }

    private void findview() {
        setMyActionBarTitle("线下服务预约");
        process_view = (ProcessView) findViewById(R.id.process_view);
        et_question = (EditText) findViewById(R.id.et_question);
        et_name = (EditText) findViewById(R.id.et_name);
        // The phone field's view id is t_phone, and getInfo looks it up by the same id.
        et_phone = (EditText) findViewById(R.id.t_phone);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        et_where = (EditText) findViewById(R.id.et_where);
        empty_layout = (EmptyLayout) findViewById(R.id.empty_layout);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form is read fresh on each tap and validated before anything is sent.
                ReservationEntity entity = getInfo();
                if (checkSubmitData(entity)) {
                    submitData(entity);
                }
            }
        });

        // tv_time is not in this array: it is never made focusable and is filled only through the
        // date picker.
        editArrays = new EditText[]{et_question, et_name, et_where, et_phone};

        initTimeDialog();
        initData();
        LoadData();
        // Must run after editArrays is built, since setEnable iterates over it.
        setEnable(bEdit);
    }

    private void setContentUi(ReservationEntity reservationEntity) {
        // A null entity leaves the fields as they are.
        if (reservationEntity != null) {
            et_question.setText(reservationEntity.getDesc());
            et_name.setText(reservationEntity.getName());
            et_phone.setText(reservationEntity.getTel());
            tv_time.setText(reservationEntity.getReserveTime());
            et_where.setText(reservationEntity.getAddress());
        }
    }


    private void initData() {
        process_view.add("服务类型", true);
        process_view.add("服务确认", true);
        process_view.add("线下沟通", true);
        process_view.setSelectAll(true);
    }

    public static void startUnlineServiceActivity(Context context, boolean bEdit, String serviceId, String lawyerId) {
        Intent intent = new Intent(context, UnlineServiceActivity.class);
        intent.putExtra(INTENT_EXTRA_EDIT, bEdit);
        intent.putExtra(INTENT_EXTRA_SERVICEID, serviceId);
        intent.putExtra(INTENT_EXTRA_LAWYERID, lawyerId);
        context.startActivity(intent);
    }

    //设置界面是否可编辑
    private void setEnable(final boolean bEdit) {
        for (EditText editText : editArrays) {
            setEditTextEnable(bEdit, editText);
        }

        // In read-only mode the submit button is removed from the layout entirely.
        tv_submit.setVisibility(bEdit ? View.VISIBLE : View.GONE);

        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured bEdit is checked on each tap, so in read-only mode tapping the time
                // does nothing.
                if (bEdit) {
                    mDatePickerDialog.show(getSupportFragmentManager(), "date_picker");
                }
            }
        });
    }

    private void setEditTextEnable(boolean bEdit, EditText editText) {
        if (bEdit) {
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
            editText.requestFocus();
        } else {
            // Read-only mode blocks focus instead of calling setEnabled, so the text stays
            // readable but the field cannot be focused for typing.
            editText.setFocusableInTouchMode(false);
            editText.setFocusable(false);
        }
    }

    private TimePickerDialog mDatePickerDialog;
    private final OnDateSetListener mDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            Calendar calendar = Calendar.getInstance();
            // Formats the picked time as "yyyy-MM-dd HH:mm"; this is the text getInfo later sends
            // as the reserve time.
            calendar.setTimeInMillis(millseconds);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String text = sdf.format(calendar.getTime());
            tv_time.setText(text);
        }
    };

    private void initTimeDialog() {
        long maxRange = 3144960000000L;
        // The picker's range runs from the current moment up to that moment plus maxRange
        // milliseconds, so no past time can be picked.
        long currTimeMil = System.currentTimeMillis();
        mDatePickerDialog = new TimePickerDialog.Builder()
                .setCallBack(mDateSetListener)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setCyclic(false)
                .setTitleStringId("约见时间")
                .setMinMillseconds(currTimeMil)
                .setCurrentMillseconds(currTimeMil)
                .setMaxMillseconds(maxRange + currTimeMil)
                .setThemeColor(ResourcesCompat.getColor(getResources(), R.color.theme_color, getTheme()))
                .setType(Type.MONTH_DAY_HOUR_MIN)
                .setWheelItemTextNormalColor(ResourcesCompat.getColor(getResources(), R.color.color_666666, getTheme()))
                .setWheelItemTextSelectorColor(ResourcesCompat.getColor(getResources(), R.color.theme_color, getTheme()))
                .setWheelItemTextSize(12)
                .build();
    }

    private void LoadData() {
        empty_layout.setType(EmptyLayout.NETWORK_LOADING);
        // The request runs on the io scheduler and delivers on the main thread, so the callbacks
        // can update views directly.
        addSubscription(
                ReserveDao.getReservation(serviceId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                        .mainThread()).subscribe(new ResonseObserver<ReservationEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(ReservationEntity reservationEntity) {
                        setContentUi(reservationEntity);
                        empty_layout.setType(EmptyLayout.HIDE_LAYOUT);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        empty_layout.setType(EmptyLayout.NETWORK_ERROR);
                    }
                })
        );
    }

    private ReservationEntity getInfo() {
        // Looks the same views up again by id before reading them; these are the ids used in
        // findview.
        et_question = (EditText) findViewById(R.id.et_question);//问题描述
        et_name = (EditText) findViewById(R.id.et_name);//联系人
        et_phone = (EditText) findViewById(R.id.t_phone);//联系电话
        et_where = (EditText) findViewById(R.id.et_where);//地址
        tv_time = (TextView) findViewById(R.id.tv_time);//约见时间
        ReservationEntity entity = new ReservationEntity();
        entity.setAddress(et_where.getText().toString().trim());
        entity.setDesc(et_question.getText().toString().trim());
        entity.setName(et_name.getText().toString().trim());
        entity.setTel(et_phone.getText().toString().trim());
        entity.setReserveTime(tv_time.getText().toString().trim());
        return entity;
    }

    private boolean checkSubmitData(ReservationEntity entity) {
        // Checks run in a fixed order and report only the first empty field. For example, with the
        // name filled in but both address and time empty, only the address toast appears.
        boolean result = false;
        if (TextUtils.isEmpty(entity.getName())) {
            ToastUtils.makeText(this, "请填写联系人");
        } else if (TextUtils.isEmpty(entity.getAddress())) {
            ToastUtils.makeText(this, "请填写约见地点");
        } else if (TextUtils.isEmpty(entity.getDesc())) {
            ToastUtils.makeText(this, "请填写咨询问题");
        } else if (TextUtils.isEmpty(entity.getReserveTime())) {
            ToastUtils.makeText(this, "请选择约见时间");
        } else if (TextUtils.isEmpty(entity.getTel())) {
            ToastUtils.makeText(this, "请填写联系电话");
        } else {
            result = true;
        }
        return result;
    }

    private void submitData(ReservationEntity reservationEntity) {
        // The loading view shown here is hidden in both onNext and onError; onCompleted does
        // nothing.
        showLoadingView();
        addSubscription(
                ReserveDao.makereservation(serviceId, lawyerId, reservationEntity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                        .mainThread()).subscribe(new ResonseObserver<EmptyEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(EmptyEntity s) {
                        hideLoadingView();
                        ToastUtils.makeText(UnlineServiceActivity.this, "提交成功！");
                        // The screen closes only on success; after an error the form stays filled
                        // so it can be sent again.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoadingView();
                    }
                })
        );
    }

}
