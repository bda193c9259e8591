/*
 * Operations the home screen's presenter offers: loading and refreshing the page, banners,
 * quick-ask and to-do lists, toggling online status, looking up live detail, message read flags,
 * red-package prompts and order counts. Many take a Context because the model's cache and
 * preference calls need one.
 */
package com.peldenia.lawyer.pages.home.i;

import android.app.Activity;
import android.content.Context;

import com.peldenia.lawyer.entities.home.QuickAskEntity;
import com.peldenia.lawyer.entities.redpackage.RedPackageSwitch;
import com.peldenia.lawyer.entities.visit.PatientMessageItemEntity;

public interface IHomePresenter {
    void obtainLiveDetail(Context context, String liveId);

    void loadData(Context context);

    void updateStatus(Context context);

    void obtainBannerList(Context context);

    void obtainQuickAskList();

    void obtainTodoServiceList();

    void obtainUserStatus(Context context);

    boolean checkAuthorStatus();

    void checkOrderStatus(QuickAskEntity entity);

    boolean checkServiceStatus(Activity activity);

    void toggleOnlineStatus(Context context);

    void setMessageRead(Context context, PatientMessageItemEntity item);

    void checkToggleOnlineState(Context context);

    void obtainSystemUnReadMsgState(Context context);

    void loadRedPackage(Context context);

    /**
     * ImplHomeModel.requestRedPackage calls this when the prompt's display value is "1".
     */
    void showRedPackageHint(RedPackageSwitch entity);

    String getRedPkgKey();

    void guidanceListCountV3(Context context,String sort);
}
