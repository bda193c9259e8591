/*
 * Callbacks the live/video presenter drives on its screen: list content per page, pull-to-load
 * state, navigation to live or video pages, click-count refresh, toasts and loading views.
 * addSubscription hands the Subscription of each started request to the screen.
 */
package com.peldenia.lawyer.pages.home.i;

import com.leley.live.entity.LiveDetailEntity;
import com.peldenia.lawyer.entities.healthy.HealthyEntity;

import java.util.List;

import rx.Subscription;

public interface IHomeLiveVideoView {
    void setContentUI(List<HealthyEntity> list,int page);

    void setPullLoadEnable(boolean enable);

    void onPullRefreshCompleted();

    void gotoLiveActivity(String liveId, LiveDetailEntity liveDetail, String status);

    void gotoVideoActivity(String videoId);

    void refreshConsultClickNum(int pos);

    void showToast(String message);

    void addSubscription(Subscription subscription);

    void showLoadingView();

    void hideLoadingView();
}
