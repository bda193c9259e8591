/*
 * Implements IHomeModel. It forwards requests to OrderDao, UserDao, LiveDao and MessageDao, keeps
 * the banner list as JSON in a per-user file, and stores message read flags in preferences. Most
 * request methods subscribe the caller's observer and return the Subscription. Only
 * obtainTodoServiceList and obtainLiveDetail set IO and main-thread schedulers here.
 * requestRedPackage handles its own result and calls back into the presenter given to the
 * constructor, so the model and presenter refer to each other.
 */
package com.peldenia.lawyer.pages.home.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.leley.base.api.ResonseObserver;
import com.leley.http.ResultResponse;
import com.leley.live.api.LiveDao;
import com.leley.live.entity.LiveDetailEntity;
import com.peldenia.lawyer.api.MessageDao;
import com.peldenia.lawyer.api.OrderDao;
import com.peldenia.lawyer.api.UserDao;
import com.peldenia.lawyer.cache.CacheManager;
import com.peldenia.lawyer.entities.DocMainInfoEntity;
import com.peldenia.lawyer.entities.PatientMessageEntity;
import com.peldenia.lawyer.entities.UserEntity;
import com.peldenia.lawyer.entities.base.EmptyEntity;
import com.peldenia.lawyer.entities.home.NewsListEntity;
import com.peldenia.lawyer.entities.home.OnlineStatusEntity;
import com.peldenia.lawyer.entities.home.QuickAskEntity;
import com.peldenia.lawyer.entities.order.OrdersNumEntity;
import com.peldenia.lawyer.entities.redpackage.RedPackageSwitch;
import com.peldenia.lawyer.entities.visit.PatientMessageItemEntity;
import com.peldenia.lawyer.pages.home.i.IHomeModel;

import dt.peldenia.com.basemodule.util.FileCacheUtils;
import dt.peldenia.com.basemodule.util.PrefUtils;

import java.lang.reflect.Type;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ImplHomeModel implements IHomeModel {
    /**
     * Receives the red-package hint from requestRedPackage.
     */
    private ImplHomePresenter presenter;
    /**
     * One Gson instance is reused for both reading and writing the banner cache.
     */
    private Gson gson = new Gson();

    public ImplHomeModel(ImplHomePresenter p) {
        this.presenter = p;
    }

    @Override
    public List<NewsListEntity> getBannerCache(Context context) {
        // The TypeToken keeps the generic element type, so Gson builds NewsListEntity objects
        // instead of generic maps.
        Type newsListEntityListType = new TypeToken<List<NewsListEntity>>() {
        }.getType();
        String adStr = FileCacheUtils.get(context, getAdFileName());
        // Gson returns null for a null string, so callers may get a null list rather than an empty
        // one.
        return gson.fromJson(adStr, newsListEntityListType);
    }

    @Override
    public void saveBannerCache(Context context, List<NewsListEntity> data) {
        // The list is written as a JSON array, which getBannerCache reads back using the same
        // element type.
        String adStr = gson.toJson(data);
        FileCacheUtils.save(context, getAdFileName(), adStr);
    }

    /**
     * Example: user id 42 gives the file name "dt_ad_cache42". With no logged-in user, everyone
     * shares "dt_ad_cache". So each account keeps its own banners.
     */
    private String getAdFileName() {
        UserEntity user = CacheManager.getInstance().getLoginUser();
        String fileName;
        if (user != null) {
            fileName = "dt_ad_cache" + user.getUserid();
        } else {
            fileName = "dt_ad_cache";
        }
        return fileName;
    }

    @Override
    public Subscription obtainBannerList(ResonseObserver<List<NewsListEntity>> l) {
        return OrderDao.newslist().subscribe(l);
    }

    @Override
    public Subscription obtainQuickAskList(int pageno, ResonseObserver<List<QuickAskEntity>> l) {
        // pageno is the middle argument; the other two values are fixed.
        return OrderDao.guidanceListV3(1, pageno, 2).subscribe(l);
    }

    @Override
    public Subscription obtainTodoServiceList(ResonseObserver<PatientMessageEntity> l) {
        return OrderDao.dtodoservicelist().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(l);
    }

    @Override
    public Subscription obtainUserStatus(ResonseObserver<OnlineStatusEntity> l) {
        return UserDao.getonlinestate().subscribe(l);
    }

    @Override
    public Subscription obtainLiveDetail(String liveId, ResonseObserver<LiveDetailEntity> l) {
        return LiveDao.getlivedetail(liveId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(l);
    }

    @Override
    public Subscription obtainSystemUnReadMsgCount(Context context, Action1<Integer> action) {
        return MessageDao.getSystemUnReadMsgCount(context).subscribe(action);
    }

    @Override
    public Subscription toggleOnlineStatus(boolean isOnline, ResonseObserver<com.peldenia.lawyer.entities.base.EmptyEntity> l) {
        return UserDao.setonlinestate(isOnline).subscribe(l);
    }

    @Override
    public boolean checkAuthorStatus() {
        // Reads cached doctor info without a request. Returns true only when the status is exactly
        // the string "3".
        DocMainInfoEntity entity = CacheManager.getInstance().getDocMainInfo();
        String status = entity.getStatus();
        return "3".equals(status);
    }

    @Override
    public Subscription checkOrderStatus(QuickAskEntity entity, ResonseObserver<ResultResponse<com.leley.app.entity.EmptyEntity>> l) {
        // Only the quick-ask's service detail id is sent.
        return OrderDao.checkSogouOrderStatus(entity.getServiceDetailId()).subscribe(l);
    }

    @Override
    public void setMessageRead(Context context, PatientMessageItemEntity item, boolean isRead) {
        // A null item is ignored and nothing is written.
        if (item != null) {
            // The key joins both ids with "_", e.g. service detail "12" and patient "7" give
            // "hide_msg_12_7".
            PrefUtils.putBoolean(context, "hide_msg_" + item.getServicedetailid() + "_" + item.getPatientid(), isRead);
        }
    }

    @Override
    public Subscription requestRedPackage() {
        // The result is handled inside this method; the caller receives only the Subscription.
        return OrderDao.promptpanel(null).subscribe(new ResonseObserver<RedPackageSwitch>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(RedPackageSwitch entity) {
                // The hint is shown only for a non-null switch whose display value is "1"; any
                // other value, including null, does nothing.
                if (entity != null && "1".equals(entity.getDisplay())) {
                       presenter.showRedPackageHint(entity);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors get only ResonseObserver's default handling; the presenter is not told.
                super.onError(e);
            }
        });
    }

    @Override
    public Subscription guidanceListCountV3(String sort, ResonseObserver<OrdersNumEntity> l) {
        // sort is passed to the DAO unchanged.
        return OrderDao.guidanceListCountV3(sort).subscribe(l);
    }
}
