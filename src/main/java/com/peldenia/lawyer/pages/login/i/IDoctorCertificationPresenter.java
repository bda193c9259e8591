/*
 * Callbacks and edits between the certification view and model. The model reports loading, errors
 * and success through these. The view edits the held UserEntityInfo with the setters, then calls
 * commitData to upload and submit.
 */
package com.peldenia.lawyer.pages.login.i;

import com.peldenia.lawyer.entities.UserEntityInfo;

import java.util.ArrayList;
import java.util.List;

public interface IDoctorCertificationPresenter {
    void loadData();

    void setData(UserEntityInfo userEntityInfo);

    void hideLoading();

    void showError();

    UserEntityInfo getUserEntityInfo();

    void commitData();

    void commitUserInfo();

    void showErrorMsg(String msg);

    void showSuccess(UserEntityInfo userEntityInfo);

    void showSuccess(String msg);

    void loginIMService(UserEntityInfo userEntityInfo);

    void setInformation(String information);

    void setGoodat(ArrayList<String> goodAt);

    void setUpLoadFilePath(String upLoadPath);

    void setDate(String date);

    void setGoodatInfo(String info);

    void setHospitalphoto(List<String> pics);
}
