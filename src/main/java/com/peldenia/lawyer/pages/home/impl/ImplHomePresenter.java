/*
 * Drives the home screen by starting requests through ImplHomeModel and passing the results to
 * IHomeView. Every subscription is handed to the view so it lives as long as the view does.
 * loadData starts every home request, and updateStatus refreshes only the consults, unread
 * messages and order count. The presenter keeps the quick-ask page, the online flag and the last
 * context; the context is used later by the red-package hint. The unread badge is updated both
 * from the server and from SystemMsgCount events on RxBus, such as the one the system-message page
 * posts after marking messages read.
 */
package com.peldenia.lawyer.pages.home.impl;

import android.app.Activity;
import android.content.Context;

import com.leley.app.entity.EmptyEntity;
import com.leley.base.api.ResonseObserver;
import com.leley.base.app.RxBus;
import com.leley.http.ResultResponse;
import com.leley.live.app.LiveIntent;
import com.leley.live.entity.LiveDetailEntity;
import com.peldenia.lawyer.cache.CacheManager;
import com.peldenia.lawyer.entities.PatientMessageEntity;
import com.peldenia.lawyer.entities.UserEntity;
import com.peldenia.lawyer.entities.home.NewsListEntity;
import com.peldenia.lawyer.entities.home.OnlineStatusEntity;
import com.peldenia.lawyer.entities.home.QuickAskEntity;
import com.peldenia.lawyer.entities.home.SystemMsgCount;
import com.peldenia.lawyer.entities.order.OrdersNumEntity;
import com.peldenia.lawyer.entities.redpackage.RedPackageSwitch;
import com.peldenia.lawyer.entities.visit.PatientMessageItemEntity;
import com.peldenia.lawyer.pages.home.i.IHomePresenter;
import com.peldenia.lawyer.pages.home.i.IHomeView;

import java.util.ArrayList;
import java.util.List;

import dt.peldenia.com.basemodule.util.PrefUtils;
import rx.functions.Action1;

/**
 * Home screen presenter over ImplHomeModel.
 */
public class ImplHomePresenter implements IHomePresenter {
    /**
     * Quick asks come two to a batch.
     */
    private static final int QUICK_ASK_PAGE_SIZE = 2;
    private final IHomeView view;
    private final ImplHomeModel model;
    private int quickAskPage = 1;
    private boolean isOnline;
    private Context context;

    public ImplHomePresenter(IHomeView view) {
        this.view = view;
        this.model = new ImplHomeModel(this);
        // Any SystemMsgCount posted on RxBus, for example after the message page marks everything
        // read, updates the badge without a new request.
        view.addSubscription(RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof SystemMsgCount) {
                    showUnread(((SystemMsgCount) o).getCount());
                }
            }
        }));
    }

    @Override
    public void obtainLiveDetail(final Context context, String liveId) {
        view.addSubscription(model.obtainLiveDetail(liveId, new ResonseObserver<LiveDetailEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(LiveDetailEntity liveDetailEntity) {
                LiveIntent.startLive(context, liveDetailEntity);
            }
        }));
    }

    @Override
    public void loadData(Context context) {
        this.context = context;
        // A full reload starts the quick-ask batches from page 1 again.
        quickAskPage = 1;
        obtainBannerList(context);
        obtainQuickAskList();
        obtainTodoServiceList();
        obtainUserStatus(context);
        obtainSystemUnReadMsgState(context);
        // The order count is requested with sort "1". updateStatus uses the same value.
        guidanceListCountV3(context, "1");
        loadRedPackage(context);
    }

    @Override
    public void updateStatus(Context context) {
        obtainTodoServiceList();
        obtainSystemUnReadMsgState(context);
        guidanceListCountV3(context, "1");
    }

    /**
     * The banners kept for this user show at once, then the server's replace and are kept.
     */
    @Override
    public void obtainBannerList(final Context context) {
        List<NewsListEntity> cache = model.getBannerCache(context);
        // With no cached banners, nothing is shown until the server answers.
        if (cache != null) {
            view.updateBannerUI(cache);
        }
        view.addSubscription(model.obtainBannerList(new ResonseObserver<List<NewsListEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(List<NewsListEntity> list) {
                model.saveBannerCache(context, list);
                view.updateBannerUI(list);
            }
        }));
    }

    /**
     * One batch a call: the next call asks for the next page, and after a short page the first
     * again. A page past the last goes back to the first at once.
     */
    @Override
    public void obtainQuickAskList() {
        // The page asked for is kept in a final local so the callback works from that page even if
        // quickAskPage changes while the request is in flight.
        final int page = quickAskPage;
        view.addSubscription(model.obtainQuickAskList(page, new ResonseObserver<List<QuickAskEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(List<QuickAskEntity> list) {
                // An empty page 1 is shown as empty instead of retried, which stops an endless
                // loop when there are no quick asks at all.
                if ((list == null || list.isEmpty()) && page > 1) {
                    quickAskPage = 1;
                    obtainQuickAskList();
                    return;
                }
                // For example, page 1 returns 2 items and the next call asks for page 2. Page 2
                // returns 1 item, so the next call asks for page 1. If page 3 came back empty,
                // page 1 would be fetched at once.
                quickAskPage = list == null || list.size() < QUICK_ASK_PAGE_SIZE ? 1 : page + 1;
                view.updateQuickAskUI(list);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error the view is given null to clear or reset the quick-ask box.
                view.updateQuickAskUI(null);
            }
        }));
    }

    @Override
    public void obtainTodoServiceList() {
        view.addSubscription(model.obtainTodoServiceList(new ResonseObserver<PatientMessageEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(PatientMessageEntity entity) {
                ArrayList<PatientMessageItemEntity> list = entity == null ? null : entity.getList();
                // A missing entity or list becomes an empty list, so the view never receives null.
                view.updatePatientMessageUI(list == null ? new ArrayList<PatientMessageItemEntity>() : list);
            }
        }));
    }

    @Override
    public void obtainUserStatus(Context context) {
        view.addSubscription(model.obtainUserStatus(new ResonseObserver<OnlineStatusEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(OnlineStatusEntity entity) {
                // The lawyer is online only when the server's value is exactly "1". A null entity
                // means offline.
                isOnline = entity != null && "1".equals(entity.getOnline());
                view.updateOnlineStatusUI(isOnline);
            }
        }));
    }

    @Override
    public boolean checkAuthorStatus() {
        return model.checkAuthorStatus();
    }

    /**
     * The detail opens only while the quick ask is still open; otherwise the server's message
     * shows.
     */
    @Override
    public void checkOrderStatus(final QuickAskEntity entity) {
        view.addSubscription(model.checkOrderStatus(entity, new ResonseObserver<ResultResponse<EmptyEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResultResponse<EmptyEntity> response) {
                if ("000".equals(response.code)) {
                    view.gotoGrabOrderDetailActivity(entity);
                } else {
                    view.showToast(response.msg);
                }
            }
        }));
    }

    /**
     * A lawyer who isn't certified is sent to the authentication page.
     */
    @Override
    public boolean checkServiceStatus(Activity activity) {
        if (!checkAuthorStatus()) {
            view.gotoAuthornizedActivity();
            return false;
        }
        return true;
    }

    @Override
    public void toggleOnlineStatus(Context context) {
        // The opposite of the current state is requested. isOnline changes only after the server
        // accepts, so a failed call leaves the flag and the UI as they were.
        final boolean online = !isOnline;
        view.addSubscription(model.toggleOnlineStatus(online, new ResonseObserver<com.peldenia.lawyer.entities.base.EmptyEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(com.peldenia.lawyer.entities.base.EmptyEntity emptyEntity) {
                isOnline = online;
                view.updateOnlineStatusUI(isOnline);
                view.showToast(isOnline ? "已上线，可以接单了" : "已下线");
            }
        }));
    }

    @Override
    public void setMessageRead(Context context, PatientMessageItemEntity item) {
        model.setMessageRead(context, item, true);
    }

    /**
     * A certified lawyer is asked to confirm the change.
     */
    @Override
    public void checkToggleOnlineState(Context context) {
        if (checkServiceStatus(context instanceof Activity ? (Activity) context : null)) {
            view.showOnlineConfirmDialog(isOnline);
        }
    }

    @Override
    public void obtainSystemUnReadMsgState(Context context) {
        view.addSubscription(model.obtainSystemUnReadMsgCount(context, new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                showUnread(count == null ? 0 : count);
            }
        }));
    }

    private void showUnread(int unread) {
        // For example, 150 shows "99+" and 7 shows "7". A count of 0 hides the badge.
        view.setNoticeBradgeText(unread > 99 ? "99+" : String.valueOf(unread));
        view.setNoticeBradgeVisible(unread > 0);
    }

    @Override
    public void loadRedPackage(Context context) {
        // The context is kept for showRedPackageHint, which runs later when the red-package result
        // arrives.
        this.context = context;
        view.addSubscription(model.requestRedPackage());
    }

    /**
     * Shown once for each user.
     */
    @Override
    public void showRedPackageHint(RedPackageSwitch entity) {
        String key = getRedPkgKey();
        // Without a stored context the hint is skipped and the flag is not set, so it can still
        // show later.
        if (context != null && !PrefUtils.getBoolean(context, key, false)) {
            // The flag is written before the dialog opens, so the hint is not shown again for the
            // same key.
            PrefUtils.putBoolean(context, key, true);
            view.showRedPackageHintDialog(entity.getDescription(), entity.getUrl());
        }
    }

    @Override
    public String getRedPkgKey() {
        UserEntity user = CacheManager.getInstance().getLoginUser();
        // The key carries the logged-in user's id, so each user has a separate hint flag.
        return "red_package_hint_" + (user == null ? "" : user.getUserid());
    }

    @Override
    public void guidanceListCountV3(Context context, String sort) {
        view.addSubscription(model.guidanceListCountV3(sort, new ResonseObserver<OrdersNumEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(OrdersNumEntity entity) {
                // A null entity shows 0 orders.
                view.setOrdersNum(entity == null ? 0 : entity.getCount());
            }
        }));
    }
}
