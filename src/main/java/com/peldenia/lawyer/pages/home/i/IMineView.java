/*
 * Callbacks for the "mine" page: refreshing, list data and counts, a loading dialog, a guide view,
 * and subscriptions. postShare receives a share's title, content, image URL and link URL.
 */
package com.peldenia.lawyer.pages.home.i;

import com.peldenia.lawyer.entities.home.MinePageListEntity;

import rx.Subscription;

public interface IMineView {
    void refreshStatus();

    void refreshUserInterface();

    void setListData(MinePageListEntity entity);

    void setCount();

    void showLoadingDialog();

    void hideLoadingDialog();

    void showGuideView();

    void addSubscription(Subscription subscription);

    void postShare(String title,String content,String imgUrl,String linkUrl);
}
