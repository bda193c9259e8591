/*
 * Actions a live/video list screen asks of its presenter: choosing a category, paging the list,
 * opening a live item and counting a consult click.
 */
package com.peldenia.lawyer.pages.home.i;

import com.peldenia.lawyer.entities.healthy.HealthyMsgItemEntity;

public interface IHomeLiveVideoPresenter {
    void setCategoryId(String categoryId);

    void obtainLiveDetail(String liveId, String status);

    void addConsultClickNum(HealthyMsgItemEntity msgItemEntity, int pos);

    void loadFirstPage();

    void loadNextPage();
}
