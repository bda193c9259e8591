package com.peldenia.lawyer.pages.login;

import android.app.Activity;

import com.peldenia.lawyer.cache.CacheManager;
import com.peldenia.lawyer.entities.UserEntity;

import dt.peldenia.com.basemodule.constant.Constant;
import dt.peldenia.com.basemodule.manager.TokenMannger;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.PrefUtils;

/**
 * Keeps a logged-in user: in CacheManager, the token and phone in TokenMannger, and the token
 * under Constant.SP_TOKEN, where the IM logins read it.
 */
public class LoginHelper {
    private final Activity activity;
    private final String tag;

    public LoginHelper(Activity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    public void setLoginInfo(UserEntity user) {
        CacheManager.getInstance().setLoginUser(user);
        TokenMannger tokenMannger = TokenMannger.getInstance(activity.getApplicationContext());
        tokenMannger.setToken(user.getToken());
        tokenMannger.setPhone(user.getUid());
        PrefUtils.putString(activity, Constant.SP_TOKEN, user.getToken());
        LogDebug.d(tag + " logged in " + user.getUserid());
    }
}
