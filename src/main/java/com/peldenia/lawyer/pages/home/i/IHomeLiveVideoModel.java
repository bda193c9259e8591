/*
 * Data access for the live/video home list. Each call starts a request, delivers the result to the
 * given ResonseObserver, and returns the Subscription so the caller can hold or cancel it.
 * getHealthList is paged by page number and size and is filtered by an id.
 */
package com.peldenia.lawyer.pages.home.i;

import com.leley.live.entity.LiveOrderInfo;
import com.leley.live.entity.VideoOrderInfo;
import com.peldenia.api.ResonseObserver;
import com.peldenia.lawyer.entities.healthy.HealthyEntity;
import com.peldenia.lawyer.entities.live.LiveVideoDetail;

import java.util.List;

import rx.Subscription;

public interface IHomeLiveVideoModel {
    Subscription queryLiveAndVideo(String categoryId, int pageno, int pageSize, ResonseObserver<List<LiveVideoDetail>> l);

    Subscription preparesignuplive(String liveid, ResonseObserver<LiveOrderInfo> l);

    Subscription preparesignupvideo(String videoid, ResonseObserver<VideoOrderInfo> l);

    Subscription getHealthList(int page, int size, String id, ResonseObserver<List<HealthyEntity>> l);
}
