/*
 * Pages a category's health list into the live/video screen, and also opens live items and counts
 * consult clicks. loadFirstPage and loadNextPage both go through loadData. loadData allows one
 * request at a time using isDataLoading, stores the page number only on success, and tells the
 * view whether more pages exist. Every Subscription is handed to the view through addSubscription.
 * The categoryId held when a request starts is the one sent, so setCategoryId should come before
 * loading.
 */
package com.peldenia.lawyer.pages.home.impl;

import android.text.TextUtils;

import com.leley.app.entity.EmptyEntity;
import com.leley.live.api.LiveDao;
import com.leley.live.entity.LiveDetailEntity;
import com.peldenia.api.ResonseObserver;
import com.peldenia.lawyer.api.HealthyDao;
import com.peldenia.lawyer.entities.healthy.HealthyEntity;
import com.peldenia.lawyer.entities.healthy.HealthyMsgItemEntity;
import com.peldenia.lawyer.pages.home.i.IHomeLiveVideoModel;
import com.peldenia.lawyer.pages.home.i.IHomeLiveVideoPresenter;
import com.peldenia.lawyer.pages.home.i.IHomeLiveVideoView;

import dt.peldenia.com.basemodule.util.LogDebug;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImplHomeLiveVideoPresenter implements IHomeLiveVideoPresenter {
    /**
     * The page size sent with each request, and also the threshold for detecting the last page.
     */
    private static final int PAGE_SIZE = 10;
    private IHomeLiveVideoView view;
    private IHomeLiveVideoModel model;
    /**
     * The last page that loaded successfully. It is 0 before any load, so a first call to
     * loadNextPage asks for page 1.
     */
    private int pageno;
    /**
     * Guards against overlapping loads; it is cleared in both onNext and onError.
     */
    private boolean isDataLoading;
    private String categoryId;
    /**
     * True when the last response was null or had fewer than PAGE_SIZE items.
     */
    private boolean dataNoMore;

    public ImplHomeLiveVideoPresenter(IHomeLiveVideoView v) {
        view = v;
        model = new ImplHomeLiveVideoModel();
    }

    @Override
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void addConsultClickNum(HealthyMsgItemEntity msgItemEntity, final int pos) {
        // On success only pos is sent back, so the view can refresh that row. Errors go to
        // ResonseObserver's default onError.
        view.addSubscription(HealthyDao.addclicknum(msgItemEntity.getRid()).subscribe(new ResonseObserver<EmptyEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(EmptyEntity mineEntity) {
                view.refreshConsultClickNum(pos);
            }
        }));
    }

    @Override
    public void loadFirstPage() {
        loadData(0);
    }

    @Override
    public void loadNextPage() {
        // Example: after page 2 has loaded, this requests page 3.
        loadData(pageno + 1);
    }

    private void loadData(final int page) {
        // A call made while a load is running is dropped, not queued.
        if (!isDataLoading) {
            isDataLoading = true;
            view.addSubscription(model.getHealthList(page, PAGE_SIZE, categoryId, new ResonseObserver<List<HealthyEntity>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // pageno and the pull-load flag stay unchanged. Clearing the flag lets the
                    // same page be requested again.
                    super.onError(e);
                    view.onPullRefreshCompleted();
                    isDataLoading = false;
                }

                @Override
                public void onNext(List<HealthyEntity> list) {
                    // Example: 10 items means more pages and loading stays enabled; 7 items or a
                    // null list sets dataNoMore and disables loading.
                    dataNoMore = list == null || list.size() < PAGE_SIZE;
                    // pageno moves only on success, so a failed next-page request is retried with
                    // the same number.
                    pageno = page;
                    view.setPullLoadEnable(!dataNoMore);
                    view.setContentUI(list, page);
                    view.onPullRefreshCompleted();
                    isDataLoading = false;
                }
            }));
        }
    }

    @Override
    public void obtainLiveDetail(final String liveid, final String status) {
        // A null or empty id only logs and returns, so no loading view is shown.
        if (TextUtils.isEmpty(liveid)) {
            LogDebug.e("=======>liveId不能为空");
            return;
        } else {
            view.showLoadingView();
            // The request runs on the IO scheduler and is observed on the main thread, so the view
            // calls in onNext and onError run on the UI thread.
            view.addSubscription(LiveDao.getlivedetail(liveid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResonseObserver<LiveDetailEntity>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    view.hideLoadingView();
                }

                @Override
                public void onNext(LiveDetailEntity liveDetailEntity) {
                    // The loading view is hidden before the null check, so a null result closes it
                    // without navigating.
                    view.hideLoadingView();
                    if (null != liveDetailEntity) {
                        view.gotoLiveActivity(liveid, liveDetailEntity, status);
                    }
                }
            }));
        }
    }
}
