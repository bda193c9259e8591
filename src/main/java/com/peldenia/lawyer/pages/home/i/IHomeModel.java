/*
 * Data source for the home screen: a per-user banner cache kept in a file, plus requests for
 * banners, quick-ask orders, to-do services, online status, live detail, unread system messages,
 * red-package prompts and order counts. Request methods take a ResonseObserver or an Action1 and
 * return a Subscription; the cache and read-flag methods return directly and need a Context. Two
 * different EmptyEntity types are used here: toggleOnlineStatus takes the app's base entity, while
 * checkOrderStatus wraps the library entity in a ResultResponse.
 */
package com.peldenia.lawyer.pages.home.i;

import android.content.Context;

import com.leley.app.entity.EmptyEntity;
import com.leley.base.api.ResonseObserver;
import com.leley.http.ResultResponse;
import com.leley.live.entity.LiveDetailEntity;
import com.peldenia.lawyer.entities.PatientMessageEntity;
import com.peldenia.lawyer.entities.home.NewsListEntity;
import com.peldenia.lawyer.entities.home.OnlineStatusEntity;
import com.peldenia.lawyer.entities.home.QuickAskEntity;
import com.peldenia.lawyer.entities.order.OrdersNumEntity;
import com.peldenia.lawyer.entities.visit.PatientMessageItemEntity;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public interface IHomeModel {
    List<NewsListEntity> getBannerCache(Context context);

    void saveBannerCache(Context context, List<NewsListEntity> data);

    Subscription obtainBannerList(ResonseObserver<List<NewsListEntity>> l);

    Subscription obtainQuickAskList(int index, ResonseObserver<List<QuickAskEntity>> l);

    Subscription obtainTodoServiceList(ResonseObserver<PatientMessageEntity> l);

    Subscription obtainUserStatus(ResonseObserver<OnlineStatusEntity> l);

    Subscription obtainLiveDetail(String liveId, ResonseObserver<LiveDetailEntity> l);

    Subscription obtainSystemUnReadMsgCount(Context context, Action1<Integer> action);

    Subscription toggleOnlineStatus(boolean isOnline, ResonseObserver<com.peldenia.lawyer.entities.base.EmptyEntity> l);

    /**
     * Returns its answer directly rather than through an observer.
     */
    boolean checkAuthorStatus();

    Subscription checkOrderStatus(QuickAskEntity entity, ResonseObserver<ResultResponse<EmptyEntity>> l);

    void setMessageRead(Context context, PatientMessageItemEntity item, boolean isRead);

    /**
     * Takes no observer; ImplHomeModel reports a result back through its presenter instead.
     */
    Subscription requestRedPackage();

    Subscription guidanceListCountV3(String sort, ResonseObserver<OrdersNumEntity> l);
}
