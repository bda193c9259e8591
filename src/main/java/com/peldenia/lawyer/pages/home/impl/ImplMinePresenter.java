/*
 * Drives the Mine tab, keeps the lawyer's info in docInfo, and syncs it with CacheManager.
 * loadData shows loading, refreshes the view and then asks the model for fresh info; when that
 * info arrives it is stored, the view is refreshed, and the guide is shown. initIconAndParams must
 * run to fill the menu entries and to start listening for info changes on RxBus. Sharing is a
 * model request whose result goes straight to view.postShare.
 */
package com.peldenia.lawyer.pages.home.impl;

import com.peldenia.lawyer.R;
import com.peldenia.lawyer.cache.CacheManager;
import com.peldenia.lawyer.entities.DocMainInfoEntity;
import com.peldenia.lawyer.entities.ShareInfoEntity;
import com.peldenia.lawyer.entities.home.MinePageListEntity;
import com.peldenia.lawyer.entities.home.MinePageListEntity.ItemType;
import com.peldenia.lawyer.pages.home.i.IMineModel;
import com.peldenia.lawyer.pages.home.i.IMinePresenter;
import com.peldenia.lawyer.pages.home.i.IMineView;

/**
 * The Mine tab: the lawyer's header and status, the entries and sharing.
 */
public class ImplMinePresenter implements IMinePresenter {
    private final IMineView view;
    private final IMineModel model;
    private DocMainInfoEntity docInfo;

    public ImplMinePresenter(IMineView view) {
        this.view = view;
        this.model = new ImplMineModel(this, view);
    }

    @Override
    public void hideLoading() {
        view.hideLoadingDialog();
    }

    /**
     * Keeps the info (CacheManager tells the other screens) and shows it.
     */
    @Override
    public void setCertificationInfo(DocMainInfoEntity docMainInfo) {
        if (docMainInfo == null) {
            return;
        }
        docInfo = docMainInfo;
        // The info is stored in CacheManager only when it is a different instance. Info that came
        // from the cache, or was just stored, is not written again.
        if (CacheManager.getInstance().getDocMainInfo() != docMainInfo) {
            CacheManager.getInstance().setDocMainInfo(docMainInfo, null);
        }
        view.refreshStatus();
        view.refreshUserInterface();
    }

    @Override
    public void initIconAndParams() {
        // The entries are passed to the view in this order: service, wallet, order, certification,
        // share, encourage, settings. The first three share the same link, and share and encourage
        // have none.
        MinePageListEntity[] entries = {
                new MinePageListEntity(R.id.item_my_service, ItemType.service, R.drawable.ic_mine_service, "我的服务", false, "leley://myOrders"),
                new MinePageListEntity(R.id.item_my_wallet, ItemType.wallet, R.drawable.ic_mine_wallet, "我的钱包", false, "leley://myOrders"),
                new MinePageListEntity(R.id.item_my_order, ItemType.order, R.drawable.ic_mine_order, "我的订单", false, "leley://myOrders"),
                new MinePageListEntity(R.id.item_my_certification, ItemType.certification, R.drawable.ic_mine_certification, "执业认证", true, "leley://doctorIdentify"),
                new MinePageListEntity(R.id.item_my_share, ItemType.share, R.drawable.ic_mine_share, "分享名片", true, null),
                new MinePageListEntity(R.id.item_my_encourage, ItemType.encourage, R.drawable.ic_mine_encourage, "鼓励一下", true, null),
                new MinePageListEntity(R.id.item_my_setting, ItemType.setting, R.drawable.ic_mine_setting, "设置", true, "leley://settings")};
        for (MinePageListEntity entry : entries) {
            view.setListData(entry);
        }
        // setCount runs after every entry has been added.
        view.setCount();
        // The RxBus listener starts only here, so info changes posted before this call are not
        // seen.
        view.addSubscription(model.registRxBus());
    }

    /**
     * Never null: before the server answers, what the cache holds, else a lawyer not yet
     * certified.
     */
    @Override
    public DocMainInfoEntity getDocInfo() {
        if (docInfo == null) {
            docInfo = CacheManager.getInstance().getDocMainInfo();
        }
        if (docInfo == null) {
            docInfo = new DocMainInfoEntity();
            // The default info has status "0", so the view shows the not-yet-certified state.
            docInfo.setStatus("0");
        }
        return docInfo;
    }

    @Override
    public void setShareInfo(ShareInfoEntity shareInfo) {
        view.postShare(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getImgUrl(), shareInfo.getLinkUrl());
    }

    @Override
    public void loadData() {
        // The view is refreshed before the request, so the cached or default info shows while the
        // server answers.
        view.showLoadingDialog();
        view.refreshStatus();
        view.refreshUserInterface();
        model.getDocInfo();
    }

    @Override
    public void getShareInfo() {
        view.addSubscription(model.requestShareInfo());
    }

    /**
     * Called by ImplMineModel when the server returns the info. The guide view follows each load
     * from the server, but not info applied from RxBus.
     */
    void onDocInfoLoaded(DocMainInfoEntity info) {
        setCertificationInfo(info);
        view.showGuideView();
    }
}
