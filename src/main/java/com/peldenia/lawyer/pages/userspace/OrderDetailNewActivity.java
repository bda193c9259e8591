/*
 * Shows one order's details: it reads a reservation id and a service detail id from the launching
 * Intent, fetches the order by that id, and fills the screen from the result. initParam must run
 * before initView, because initView ends by starting the fetch with the rid that initParam stored.
 * A successful fetch keeps the entity in mOrderDetailEntity, starts a second lookup of the
 * reservation that decides whether tv_goto_detail is shown, and calls refreshUI. Both requests are
 * registered with addSubscription, and the retry button repeats the first fetch.
 */
package com.peldenia.lawyer.pages.userspace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.leley.http.ResultResponse;
import com.peldenia.api.ResonseObserver;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.api.OrderDao;
import com.peldenia.lawyer.api.ReserveDao;
import com.peldenia.lawyer.base.BaseActionBarActivity;
import com.peldenia.lawyer.entities.OrderDetailEntity;
import com.peldenia.lawyer.entities.ReservationEntity;
import com.peldenia.lawyer.pages.visit.UnlineServiceActivity;

import dt.peldenia.com.basemodule.util.ToastUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailNewActivity extends BaseActionBarActivity {
    private static String TAG = OrderDetailNewActivity.class.getSimpleName();

    private TextView tvServiceName;
    private TextView tvStatus;
    private TextView tvPatientName;
    private TextView tvOrderId;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvComment;
    private TextView tvTotalPrice;
    private TextView tv_goto_detail;

    private AppCompatRatingBar ratingBar;
    private String rid;
    private String serviceDetailId;

    /**
     * Holds the entity from the last response with code "000" and is the only source refreshUI
     * reads from; it stays null until such a response arrives.
     */
    private OrderDetailEntity mOrderDetailEntity;

    /**
     * The extra keys "rid" and "serviceDetailId" must match the ones initParam reads back. A null
     * rid means no detail is fetched, and a null serviceDetailId is passed on unchanged when the
     * link is clicked.
     */
    public static void startActivityWithRid(Context context, String rid, String serviceDetailId) {
        Intent intent = new Intent(context, OrderDetailNewActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("serviceDetailId", serviceDetailId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View setMyContentView () {
        return getLayoutInflater().inflate(R.layout.activity_order_detail_new, null);
    }

    @Override
    protected void initParam () {
        super.initParam();
        final Intent startIntent = getIntent();
        // Without an Intent both ids stay null, and obtainOrderDetail then makes no request.
        if (startIntent != null) {
            rid = startIntent.getStringExtra("rid");
            serviceDetailId = startIntent.getStringExtra("serviceDetailId");
        }
    }

    @Override
    protected void initView () {
        super.initView();

        setMyActionBarTitle("订单详情");

        tvServiceName = (TextView) findViewById(R.id.order_detail_service_name);
        tvStatus = (TextView) findViewById(R.id.order_detail_order_state);
        tvPatientName = (TextView) findViewById(R.id.order_detail_patient_name);
        tvTotalPrice = (TextView) findViewById(R.id.order_detail_price_total);
        tv_goto_detail = (TextView) findViewById(R.id.tv_goto_detail);
        tvOrderId = (TextView) findViewById(R.id.order_detail_order_id);
        tvStartTime = (TextView) findViewById(R.id.order_detail_start_time);
        tvEndTime = (TextView) findViewById(R.id.order_detail_end_time);
        tvComment = (TextView) findViewById(R.id.order_detail_comment);
        ratingBar = (AppCompatRatingBar) findViewById(R.id.order_detail_rating);

        // Until checkIsUnlineService gets its answer, the link's visibility is whatever the layout
        // gives it.
        tv_goto_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                UnlineServiceActivity.startUnlineServiceActivity(OrderDetailNewActivity.this, false, serviceDetailId, "");
            }
        });

        // This call comes last so that every view field above is assigned before any response can
        // reach refreshUI.
        obtainOrderDetail();
    }

    /**
     * Does nothing when rid is null or empty, so no loading view appears. Otherwise it requests
     * the order on the io scheduler and handles the result on the main thread, because every
     * callback touches views.
     */
    private void obtainOrderDetail () {
        if (!TextUtils.isEmpty(rid)) {
            showLoadingView();
            Subscription subscription = OrderDao.dorderdetaillist(rid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResonseObserver<ResultResponse<OrderDetailEntity>>() {
                        // A failed request swaps the loading view for the error view, and
                        // clickButtonRetry can then start the fetch again.
                        @Override
                        public void onError (Throwable e) {
                            super.onError(e);
                            hideLoadingView();
                            showErrorView();
                        }

                        @Override
                        public void onCompleted () {
                            hideLoadingView();
                        }

                        @Override
                        public void onNext (ResultResponse<OrderDetailEntity> response) {
                            // Any delivered response clears an earlier error view, even one whose
                            // code is not "000".
                            hideErrorView();
                            if (response != null) {
                                // Only code "000" counts as success. Any other code leaves
                                // mOrderDetailEntity and the screen as they were, and shows
                                // response.msg as a toast when it is present.
                                if ("000".equals(response.code)) {
                                    mOrderDetailEntity = response.t;
                                    // 先获取面诊单号，再去判断是否为上门服务。
                                    if (mOrderDetailEntity != null) {
                                        checkIsUnlineService(mOrderDetailEntity.getRid());
                                    }
                                    // refreshUI runs right away and does not wait for
                                    // checkIsUnlineService, so the yes/no answer can arrive after
                                    // the rest of the screen is filled.
                                    refreshUI();
                                } else {
                                    if (response.msg != null) {
                                        ToastUtils.makeTextOnceShow(OrderDetailNewActivity.this, response.msg);
                                    }
                                }
                            }
                        }
                    });
            addSubscription(subscription);
        }
    }

    /**
     * Uses whether the reservation's desc is non-empty as a yes/no flag. A non-empty desc writes
     * "是" into tvTotalPrice and shows the link. A null entity or an empty desc writes "否" and
     * removes the link with GONE.
     */
    private void checkIsUnlineService (String reservationId) {
        showLoadingView();
        addSubscription(ReserveDao.getReservation(reservationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new com.leley.base.api.ResonseObserver<ReservationEntity>() {
                    // Left empty because onNext and onError already hide the loading view that
                    // this method shows.
                    @Override
                    public void onCompleted () {
                    }

                    @Override
                    public void onNext (ReservationEntity entity) {
                        hideLoadingView();
                        if (entity != null && !TextUtils.isEmpty(entity.getDesc())) {
                            tvTotalPrice.setText("是");
                            tv_goto_detail.setVisibility(View.VISIBLE);
                        } else {
                            tvTotalPrice.setText("否");
                            tv_goto_detail.setVisibility(View.GONE);
                        }
                    }

                    // On error, tvTotalPrice and the link keep whatever they showed before.
                    @Override
                    public void onError (Throwable e) {
                        super.onError(e);
                        hideLoadingView();
                    }
                }));
    }

    @Override
    protected void clickButtonRetry () {
        obtainOrderDetail();
    }

    /**
     * Does nothing while mOrderDetailEntity is null. The service codes "live" and "llyvideo" hide
     * both comment boxes. Any other code shows either the comment box or the no-comment box,
     * depending on whether the comment is empty.
     */
    private void refreshUI () {
        if (mOrderDetailEntity != null) {
            final String serviceCode = mOrderDetailEntity.getServicecode();
            // 如果是直播订单
            final boolean isLiveOrVideo = "live".equals(serviceCode) || "llyvideo".equals(serviceCode);

            tvServiceName.setText(mOrderDetailEntity.getServicename());

            final String statusString = getStatusText(mOrderDetailEntity.getServicestatus());
            // The color comes from the raw status string and the text from the parsed number. For
            // example, status "1" gets theme_color and "进行中", while "3" gets gray_3 and "已退单".
            tvStatus.setTextColor(getResources().getColor(getStatusColor(mOrderDetailEntity.getServicestatus())));
            // An unknown code gives empty text. INVISIBLE keeps the status view's space in the
            // layout, unlike GONE.
            if (TextUtils.isEmpty(statusString)) {
                tvStatus.setText("");
                tvStatus.setVisibility(View.INVISIBLE);
            } else {
                tvStatus.setText(statusString);
                tvStatus.setVisibility(View.VISIBLE);
            }

            if (!isLiveOrVideo) {

                final String score = mOrderDetailEntity.getScore();
                final String comment = mOrderDetailEntity.getComment();
                tvComment.setText(comment);
                // A non-empty score must parse as a float, because Float.valueOf throws otherwise.
                // An empty score leaves the rating bar at its previous value.
                if (!TextUtils.isEmpty(score)) {
                    ratingBar.setRating(Float.valueOf(score));
                }
                if (TextUtils.isEmpty(comment)) {
                    findViewById(R.id.order_detail_box_comment).setVisibility(View.GONE);
                    findViewById(R.id.order_detail_box_no_comment).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.order_detail_box_comment).setVisibility(View.VISIBLE);
                    findViewById(R.id.order_detail_box_no_comment).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.order_detail_box_comment).setVisibility(View.GONE);
                findViewById(R.id.order_detail_box_no_comment).setVisibility(View.GONE);
            }


            // Each empty value hides its row with GONE, so missing fields leave no blank lines.
            setOrderItemText(tvPatientName, "咨询人：", mOrderDetailEntity.getPatientname());
            setOrderItemText(tvOrderId, "订单号：", mOrderDetailEntity.getOrderno());
            setOrderItemText(tvStartTime, "下单时间：", mOrderDetailEntity.getOrderdate());
            setOrderItemText(tvEndTime, "完成时间：", mOrderDetailEntity.getEndtime());
        }
    }

    /**
     * Shows title followed by value, so "订单号：" with "A1" gives "订单号：A1". A null or empty value
     * hides the view and clears its text.
     */
    private void setOrderItemText (TextView tv, String title, String value) {
        if (TextUtils.isEmpty(value)) {
            tv.setVisibility(View.GONE);
            tv.setText("");
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(title + value);
        }
    }

    /**
     * status must be a numeric string, because Integer.parseInt throws on null or other text.
     * Numbers outside 0 to 4 return the empty string, which refreshUI treats as no status.
     */
    private String getStatusText (String status) {
        /**
         * 服务状态〈0：待执行；1：执行中；2：已执行，待评价；3：已退单 4:已结算〉
         */
        int statusInt = Integer.parseInt(status);
        String statusText = "";
        switch (statusInt) {
            case 0:
                statusText = "未开始";
                break;
            case 1:
                statusText = "进行中";
                break;
            case 2:
                statusText = "已完成";
                break;
            case 3:
                statusText = "已退单";
                break;
            case 4:
                statusText = "已结算";
                break;
        }
        return statusText;
    }

    /**
     * Only the exact string "1" maps to theme_color. Every other value, including null, maps to
     * gray_3.
     */
    @ColorRes
    private int getStatusColor (String status) {
        int colorId = "1".equals(status) ? R.color.theme_color : R.color.gray_3;
        return colorId;
    }

}
