/*
 * Connects the certification view to its model and holds the profile being edited. loadData
 * fetches the profile, and setData stores and renders it. The view's setters then edit that stored
 * object, and commitData starts the upload, submit and IM-login chain, whose callbacks come back
 * here. A flag records whether the date or photo changed and is written into the profile at
 * submission.
 */
package com.peldenia.lawyer.pages.login.impl;

import com.peldenia.lawyer.cache.CacheManager;
import com.peldenia.lawyer.entities.UserEntity;
import com.peldenia.lawyer.entities.UserEntityInfo;
import com.peldenia.lawyer.pages.login.i.IDoctorCertificationModel;
import com.peldenia.lawyer.pages.login.i.IDoctorCertificationPresenter;
import com.peldenia.lawyer.pages.login.i.IDoctorCertificationView;

import java.util.ArrayList;
import java.util.List;

public class DoctorCertificationPresenter implements IDoctorCertificationPresenter {
    private IDoctorCertificationView view;
    private IDoctorCertificationModel model;
    /**
     * Null until setData runs, so the setters and commitUserInfo need a loaded profile first.
     */
    private UserEntityInfo userEntityInfo;
    /**
     * Empty by default, which makes commitData skip the image upload.
     */
    private String upLoadPath="";
    /**
     * Set by setDate and setHospitalphoto and never cleared. Once either runs, every later
     * submission from this presenter asks for audit.
     */
    private boolean bIsneedaudit=false;

    public DoctorCertificationPresenter(IDoctorCertificationView view) {
        this.view = view;
        model = new DoctorCertificationModel(this);
    }

    @Override
    public void loadData() {
        view.addSubscription(model.requestDoctorUserInfo());
    }

    @Override
    public void setData(UserEntityInfo userEntityInfo) {
        this.userEntityInfo=userEntityInfo;
        view.notifyInterface(userEntityInfo);
    }

    @Override
    public void hideLoading() {
        view.hideLoadingLayout();
        view.hideLoadingDialog();
    }

    @Override
    public void showError() {
        view.showErrorLayout();
    }

    @Override
    public UserEntityInfo getUserEntityInfo() {
        return userEntityInfo;
    }

    @Override
    public void setInformation(String information) {
        this.userEntityInfo.setInformation(information);
    }

    @Override
    public void setGoodat(ArrayList<String> goodAt) {
        this.userEntityInfo.setGoodAt(goodAt);
    }

    @Override
    public void setUpLoadFilePath(String upLoadPath) {
        this.upLoadPath=upLoadPath;
    }

    @Override
    public void setDate(String date) {
        bIsneedaudit=true;
        userEntityInfo.setDate(date);
    }

    @Override
    public void setGoodatInfo(String info) {
        userEntityInfo.setGoodAtInfo(info);
    }

    @Override
    public void commitData()
    {
        model.upLoadImg(upLoadPath);
    }

    @Override
    public void commitUserInfo() {
        // The flag maps to "1" or "0"; for example, after setDate the profile is sent with
        // isneedaudit "1". Status is set to "1" on every submission.
        userEntityInfo.setIsneedaudit(bIsneedaudit?"1":"0");
        userEntityInfo.setStatus("1");
        view.addSubscription(model.commitUserInfo(userEntityInfo));
    }

    @Override
    public void setHospitalphoto(List<String> pics){
        bIsneedaudit=true;
        userEntityInfo.setHospitalphoto(pics);
    }

    @Override
    public void showErrorMsg(String msg) {
        view.showMsg(msg);
    }

    @Override
    public void showSuccess(UserEntityInfo userEntityInfo) {
        // The profile argument is not used; only the dialog is shown.
        view.showSuccessDialog();
    }

    @Override
    public void loginIMService(UserEntityInfo userEntityInfo) {
        UserEntity userEntity= CacheManager.getInstance().getLoginUser();
        // Both login ids come from the cached logged-in user and the token from the view. The
        // display name comes from the server's returned profile.
        model.loginIM(userEntity.getUserid(),userEntityInfo.getName(),userEntity.getUid(),view.getToken(),userEntityInfo);
    }

    @Override
    public void showSuccess(String msg) {
        // Used for the outcome without audit: the message is shown before the screen closes.
        view.showMsg(msg);
        view.finish();
    }
}
