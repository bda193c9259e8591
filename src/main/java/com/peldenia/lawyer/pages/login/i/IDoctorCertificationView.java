/*
 * Screen-side operations that the certification presenter drives: keeping Rx subscriptions,
 * showing messages, hiding loading states, showing the error layout or success dialog, giving a
 * token and rendering loaded profile data.
 */
package com.peldenia.lawyer.pages.login.i;

import com.peldenia.lawyer.entities.UserEntityInfo;

import rx.Subscription;

public interface IDoctorCertificationView {
    void addSubscription(Subscription subscription);

    void showMsg(String msg);

    void hideLoadingDialog();

    void hideLoadingLayout();

    void showErrorLayout();

    void finish();

    void showSuccessDialog();

    String getToken();

    void notifyInterface(UserEntityInfo data);
}
