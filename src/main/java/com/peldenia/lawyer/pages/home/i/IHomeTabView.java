/*
 * Callbacks for the home tab screen: showing the group list, scrolling to a tab, opening the popup
 * and search, toasts, and taking request subscriptions. Its list uses the same HealthyGroupEntity
 * type that TabPopAdapter displays.
 */
package com.peldenia.lawyer.pages.home.i;

import com.peldenia.lawyer.entities.healthy.HealthyGroupEntity;

import java.util.List;

import rx.Subscription;

public interface IHomeTabView {
    void setContentUI(List<HealthyGroupEntity> dists);

    void scrollFirstTab(int position, HealthyGroupEntity item);

    void showPopupWindow();

    void gotoSearchActivity();

    void showToast(String message);

    void addSubscription(Subscription subscription);
}
