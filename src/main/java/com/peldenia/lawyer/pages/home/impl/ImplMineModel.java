/*
 * Gets the Mine tab's data through UserDao and reports each result to ImplMinePresenter.
 * getDocInfo adds its subscription to the view itself and hides the loading dialog when the
 * request completes or fails. registRxBus and requestShareInfo return their subscriptions for the
 * presenter to add. Doctor info posted on RxBus is applied only when it differs from the instance
 * the presenter already holds.
 */
package com.peldenia.lawyer.pages.home.impl;

import com.leley.base.api.ResonseObserver;
import com.leley.base.app.RxBus;
import com.peldenia.lawyer.api.UserDao;
import com.peldenia.lawyer.entities.DocMainInfoEntity;
import com.peldenia.lawyer.entities.ShareInfoEntity;
import com.peldenia.lawyer.pages.home.i.IMineModel;
import com.peldenia.lawyer.pages.home.i.IMineView;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The Mine tab's data: the lawyer's info and share card from the server, and changes of the info
 * on RxBus.
 */
public class ImplMineModel implements IMineModel {
    private final ImplMinePresenter presenter;
    private final IMineView view;

    public ImplMineModel(ImplMinePresenter presenter, IMineView view) {
        this.presenter = presenter;
        this.view = view;
    }

    @Override
    public void getDocInfo() {
        view.addSubscription(UserDao.docinfo().subscribe(new ResonseObserver<DocMainInfoEntity>() {
            @Override
            public void onCompleted() {
                // The dialog is hidden on both completion and error, so it never stays up after
                // the request ends.
                presenter.hideLoading();
            }

            @Override
            public void onNext(DocMainInfoEntity info) {
                presenter.onDocInfoLoaded(info);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                presenter.hideLoading();
            }
        }));
    }

    @Override
    public Subscription registRxBus() {
        return RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The identity check skips the instance the presenter already holds. As a result,
                // a post of the info set by setCertificationInfo does not run it again.
                if (o instanceof DocMainInfoEntity && o != presenter.getDocInfo()) {
                    presenter.setCertificationInfo((DocMainInfoEntity) o);
                }
            }
        });
    }

    @Override
    public Subscription requestShareInfo() {
        return UserDao.shareinfo().subscribe(new ResonseObserver<ShareInfoEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ShareInfoEntity shareInfo) {
                presenter.setShareInfo(shareInfo);
            }
        });
    }
}
