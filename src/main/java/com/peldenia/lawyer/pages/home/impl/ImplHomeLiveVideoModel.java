/*
 * Implements IHomeLiveVideoModel by calling UserDao or HealthyDao, subscribing the caller's
 * observer, and returning the resulting Subscription. No scheduler is set here, so any threading
 * comes from the DAO calls.
 */
package com.peldenia.lawyer.pages.home.impl;

import com.leley.live.entity.LiveOrderInfo;
import com.leley.live.entity.VideoOrderInfo;
import com.peldenia.api.ResonseObserver;
import com.peldenia.lawyer.api.HealthyDao;
import com.peldenia.lawyer.api.UserDao;
import com.peldenia.lawyer.entities.healthy.HealthyEntity;
import com.peldenia.lawyer.entities.live.LiveVideoDetail;
import com.peldenia.lawyer.pages.home.i.IHomeLiveVideoModel;

import java.util.List;

import rx.Subscription;

public class ImplHomeLiveVideoModel implements IHomeLiveVideoModel {

    @Override
    public Subscription queryLiveAndVideo(String categoryId, int pageno, int pageSize,ResonseObserver<List<LiveVideoDetail>> l) {
        // categoryId, pageno and pageSize are passed to the DAO unchanged.
        return UserDao.queryLiveAndVideoByCategoryId(categoryId, pageno, pageSize).subscribe(l);
    }

    @Override
    public Subscription preparesignuplive(String liveid, ResonseObserver<LiveOrderInfo> l) {
        return null;
    }

    @Override
    public Subscription preparesignupvideo(String videoid, ResonseObserver<VideoOrderInfo> l) {
        return null;
    }

    @Override
    public Subscription getHealthList(int page, int size, String id, ResonseObserver<List<HealthyEntity>> l) {
        // ImplHomeLiveVideoPresenter calls this with pages starting at 0 and a size of 10.
        return HealthyDao.healthList(page, size, id).subscribe(l);
    }
}
