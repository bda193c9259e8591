/*
 * Callbacks the home presenter drives on the home screen. They cover loading views; the banner,
 * quick-ask and patient-message lists; the order count; online status and its confirmation dialog;
 * notice badge text and visibility; toasts; a guide view; and a red-package hint dialog. They also
 * navigate to the consultation, order-grab, phone, message, authorization and chat screens.
 * addSubscription hands each request's Subscription to the screen.
 */
package com.peldenia.lawyer.pages.home.i;

import com.peldenia.lawyer.entities.home.NewsListEntity;
import com.peldenia.lawyer.entities.home.QuickAskEntity;
import com.peldenia.lawyer.entities.visit.PatientMessageItemEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public interface IHomeView {
    void showLoadingView();

    void hideLoadingView();

    void updateQuickAskUI(List<QuickAskEntity> quickAskEntities);

    void updateBannerUI(List<NewsListEntity> newsListEntities);

    void setOrdersNum(int number);

    /**
     * Takes an ArrayList specifically, not any List.
     */
    void updatePatientMessageUI(ArrayList<PatientMessageItemEntity> patientMsgItemEntities);

    void updateOnlineStatusUI(boolean isOnline);

    void gotoConsultationActivity(String consultationId);

    void gotoGrabOrderActivity();

    void gotoGrabOrderDetailActivity(QuickAskEntity entity);

    void gotoRealPhoneDetailActivity(String phoneNum);

    void gotoHomeMyMesseageActivity();

    void gotoAuthornizedActivity();

    void gotoChatActivity(PatientMessageItemEntity item);

    void showOnlineConfirmDialog(boolean isOnline);

    void setNoticeBradgeText(String bradgeText);

    void setNoticeBradgeVisible(boolean isVisible);

    void showToast(String message);

    void showGuideView();

    void addSubscription(Subscription subscription);

    void showRedPackageHintDialog(String description, String url);
}
