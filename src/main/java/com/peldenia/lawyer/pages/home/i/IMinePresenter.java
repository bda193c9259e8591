/*
 * Presenter for the "mine" page: it loads data, gets and sets doctor and certification info, sets
 * up icons and parameters, and handles share info.
 */
package com.peldenia.lawyer.pages.home.i;

import com.peldenia.lawyer.entities.DocMainInfoEntity;
import com.peldenia.lawyer.entities.ShareInfoEntity;

public interface IMinePresenter {
    void hideLoading();

    void setCertificationInfo(DocMainInfoEntity docMainInfo);

    void initIconAndParams();

    DocMainInfoEntity getDocInfo();

    void setShareInfo(ShareInfoEntity shareInfo);

    void loadData();

    void getShareInfo();
}
