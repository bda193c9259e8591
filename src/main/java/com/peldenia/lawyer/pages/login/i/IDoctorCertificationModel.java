/*
 * Declares the data work for certification: fetch the profile, upload one image, submit the
 * profile and log in to IM. The two network calls return Rx subscriptions.
 */
package com.peldenia.lawyer.pages.login.i;

import com.peldenia.lawyer.entities.UserEntityInfo;

import rx.Subscription;

public interface IDoctorCertificationModel {
    Subscription requestDoctorUserInfo();

    void upLoadImg(String upLoadPath);

    Subscription commitUserInfo(UserEntityInfo userEntityInfo);

    void loginIM(String uid, String doctorname, String userid, String token, UserEntityInfo userEntityInfo);
}
