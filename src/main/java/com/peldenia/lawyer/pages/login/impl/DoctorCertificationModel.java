/*
 * Performs the certification network work and reports each outcome to the presenter passed in at
 * construction. Submission is a chain: upLoadImg may upload one image and then asks the presenter
 * to commit. commitUserInfo sends the profile and hands the server's reply to loginIMService.
 * loginIM then chooses between the success dialog and the message-then-finish path. Each failure
 * hides loading and shows a fixed message; a failed profile fetch or IM login also shows the error
 * layout.
 */
package com.peldenia.lawyer.pages.login.impl;

import android.text.TextUtils;

import com.leley.base.api.ResonseObserver;
import com.llylibrary.im.IMChatManager;
import com.llylibrary.im.network.IMCallBack;
import com.peldenia.http.FileUploadTask;
import com.peldenia.http.HttpRequest;
import com.peldenia.http.entity.UploadResponse;
import com.peldenia.lawyer.api.UserDao;
import com.peldenia.lawyer.entities.UserEntityInfo;
import com.peldenia.lawyer.pages.login.i.IDoctorCertificationModel;
import com.peldenia.lawyer.pages.login.i.IDoctorCertificationPresenter;

import java.io.File;
import java.util.ArrayList;

import rx.Subscription;

public class DoctorCertificationModel implements IDoctorCertificationModel {
    private IDoctorCertificationPresenter presenter;

    public DoctorCertificationModel(IDoctorCertificationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Subscription requestDoctorUserInfo() {
        // Loads the profile for editing; each delivered profile goes to setData, and loading is
        // hidden on both completion and error.
        return UserDao.ddatauditinglist().subscribe(new
            ResonseObserver<UserEntityInfo>() {
                @Override
                public void onCompleted() {
                    presenter.hideLoading();
                }

                @Override
                public void onNext(UserEntityInfo userEntityInfo) {
                    presenter.setData(userEntityInfo);
                }

                @Override
                public void onError(Throwable e) {
                    // super.onError runs first so the base observer's own error handling still
                    // applies before the presenter is told.
                    super.onError(e);
                    presenter.hideLoading();
                    presenter.showError();
                }
            });
    }

    @Override
    public void upLoadImg(String upLoadPath) {
        // A null or empty path skips uploading and goes straight to submission, so the profile
        // keeps its existing photo list and no photo raises the audit flag.
        if(TextUtils.isEmpty(upLoadPath)){
            presenter.commitUserInfo();
        } else {
            HttpRequest.uploadCertificate(new File(upLoadPath), new FileUploadTask
                    .ProgressImageListener() {

                @Override
                public void onPreExecute() {

                }

                @Override
                public void onProgressUpdate(Integer values) {

                }

                @Override
                public void onSuccess(UploadResponse response) {
                    // A reply with no names counts as failure: loading is hidden and submission is
                    // not attempted.
                    if(response==null||response.pname==null||response.pname.size()<=0){
                        presenter.hideLoading();
                        presenter.showErrorMsg("图片上传失败");
                        return;
                    }
                    // Only the first returned name is kept; for example, a reply with names [a, b]
                    // sets the photo list to [a]. Setting it also marks the profile as needing
                    // audit before commitUserInfo submits it.
                    ArrayList<String> arr=new ArrayList<>();
                    arr.add(response.pname.get(0));
                    presenter.setHospitalphoto(arr);
                    presenter.commitUserInfo();
                }

                @Override
                public void onError(String msg) {
                    presenter.hideLoading();
                    presenter.showErrorMsg("图片上传失败");
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    @Override
    public Subscription commitUserInfo(final UserEntityInfo userEntityInfo) {
        // On success, the server's returned profile, not the one sent, travels on to
        // loginIMService and decides which success path loginIM takes. onCompleted does nothing
        // because loading is hidden only after the IM login.
        return UserDao.ddatauditing(userEntityInfo).subscribe(new
            ResonseObserver<UserEntityInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(UserEntityInfo userEntityInfo) {
                    presenter.loginIMService(userEntityInfo);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    presenter.hideLoading();
                    presenter.showErrorMsg("上传失败");
                }
            });
    }

    @Override
    public void loginIM(String uid, String doctorname, String userid, String token, final UserEntityInfo userEntityInfo) {
        IMChatManager.getInstance().login(uid, doctorname, userid, token, new IMCallBack() {
            @Override
            public void onSuccess() {
                // An isneedaudit of exactly "1" in the returned profile shows the success dialog.
                // Any other value, including null, shows a message and finishes the screen.
                if("1".equals(userEntityInfo.getIsneedaudit())){
                    presenter.showSuccess(userEntityInfo);
                }else{
                    presenter.showSuccess("资料已修改成功");
                }
                // Loading is hidden after the success call, so this still runs when
                // showSuccess(String) has already finished the screen.
                presenter.hideLoading();
            }

            @Override
            public void onProgress(int i) {
            }

            // Failure shows the message and the error layout.
            @Override
            public void onFailed(int i, String desc) {
                presenter.hideLoading();
                presenter.showErrorMsg("服务器异常");
                presenter.showError();
            }
        });
    }
}
