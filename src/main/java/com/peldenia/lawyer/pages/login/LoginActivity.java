/*
 * Signs a lawyer in with phone and password, and decides where the app goes at start. The password
 * is hashed, then dlogin is called. The returned user is stored through LoginHelper, and then the
 * lawyer's main info is fetched. onNext caches that info with the token, saves the phone and logs
 * into the IM service. Only the IM success opens MainActivity. The user field carries the login
 * result from the flatMap step to the info and IM steps.
 */
package com.peldenia.lawyer.pages.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.llylibrary.im.IMChatManager;
import com.llylibrary.im.network.IMCallBack;
import com.peldenia.api.ResonseObserver;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.api.UserDao;
import com.peldenia.lawyer.base.BaseActionBarActivity;
import com.peldenia.lawyer.cache.CacheManager;
import com.peldenia.lawyer.entities.DocMainInfoEntity;
import com.peldenia.lawyer.entities.UserEntity;
import com.peldenia.lawyer.pages.MainActivity;
import com.peldenia.lawyer.pages.register.NewRegisterActivity;
import com.peldenia.lawyer.utils.MD5Util;

import dt.peldenia.com.basemodule.util.PrefUtils;
import rx.Observable;
import rx.functions.Func1;

/**
 * 登录界面, and the app's start: the guide on the first run, the main screen when someone is
 * logged in.
 */
public class LoginActivity extends BaseActionBarActivity {
    private EditText etPhone;
    private EditText etPassword;
    private LoginHelper loginHelper;
    private UserEntity user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to true, so with no stored value the guide is opened on top of this
        // screen.
        if (PrefUtils.getBoolean(this, "isFirstRun_guide", true)) {
            startActivity(new Intent(this, GuideActivity.class));
        }
        // A cached login user skips the form: MainActivity opens and this screen finishes. Both
        // checks run in turn, so on a first run with a cached user both the guide and MainActivity
        // are started.
        if (CacheManager.getInstance().getLoginUser() != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_login, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("登录");
        hideMyLeftView();
        // TAG is passed so the helper's log line names this screen.
        loginHelper = new LoginHelper(this, TAG);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        // The phone saved after the last successful login prefills the field.
        String uid = PrefUtils.getString(this, "sp_uid");
        if (!TextUtils.isEmpty(uid)) {
            etPhone.setText(uid);
        }
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, NewRegisterActivity.class));
            }
        });
    }

    private void login() {
        final String phone = etPhone.getText().toString().trim();
        // The password is not trimmed, unlike the phone, so any spaces in it are part of what gets
        // hashed.
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            showToast("请输入手机号和密码", Toast.LENGTH_SHORT);
            return;
        }
        showLoadingView();
        // The password is sent as the upper-cased hex of its MD5; MD5Util itself gives lower case.
        // flatMap makes the docinfo request start only after dlogin emits a user.
        addSubscription(UserDao.dlogin(phone, MD5Util.MD5(password).toUpperCase())
                .flatMap(new Func1<UserEntity, Observable<DocMainInfoEntity>>() {
                    @Override
                    public Observable<DocMainInfoEntity> call(UserEntity userEntity) {
                        // Kept in a field because onNext and loginIM still need the token and ids
                        // after the stream has moved on to DocMainInfoEntity.
                        user = userEntity;
                        // The login is stored before docinfo is requested; if docinfo then fails,
                        // onError clears CacheManager.
                        loginHelper.setLoginInfo(userEntity);
                        return UserDao.docinfo();
                    }
                })
                .subscribe(new ResonseObserver<DocMainInfoEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(DocMainInfoEntity info) {
                        // The main info is cached together with the token of the user from the
                        // first request.
                        CacheManager.getInstance().setDocMainInfo(info, user.getToken());
                        // The phone is saved only after both requests succeed and before the IM
                        // login, so it is remembered even if the IM step fails.
                        PrefUtils.putString(LoginActivity.this, "sp_uid", phone);
                        loginIM(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The loading view is hidden only on failure here. On success it stays up
                        // until the IM login answers.
                        CacheManager.getInstance().clear();
                        hideLoadingView();
                    }
                }));
    }

    private void loginIM(DocMainInfoEntity info) {
        // The IM login takes the userid, the name from the fetched info, the uid and the token.
        IMChatManager.getInstance().login(user.getUserid(), info.getName(), user.getUid(), user.getToken(), new IMCallBack() {
            @Override
            public void onSuccess() {
                // On success MainActivity opens and the login screen finishes, so back does not
                // return to the form.
                hideLoadingView();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailed(int code, String msg) {
                // On IM failure the user stays on this screen with the IM service's message. A new
                // tap repeats the whole login from dlogin.
                hideLoadingView();
                showToast(msg, Toast.LENGTH_SHORT);
            }
        });
    }
}
