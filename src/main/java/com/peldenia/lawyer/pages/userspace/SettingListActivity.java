/*
 * Settings screen whose logout button resets the stored token, clears the cached login and reopens
 * LoginActivity in a fresh task.
 */
package com.peldenia.lawyer.pages.userspace;

import android.content.Intent;
import android.view.View;

import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.BaseActionBarActivity;
import com.peldenia.lawyer.cache.CacheManager;
import com.peldenia.lawyer.pages.login.LoginActivity;

import dt.peldenia.com.basemodule.manager.TokenMannger;

/**
 * 设置: logging out forgets the lawyer and goes back to the login screen.
 */
public class SettingListActivity extends BaseActionBarActivity {

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_setting_list, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("设置");
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TokenMannger.getInstance(getApplicationContext()).reset();
                // The cache is cleared before LoginActivity starts, because its onCreate opens
                // MainActivity whenever CacheManager still returns a login user.
                CacheManager.getInstance().clear();
                // NEW_TASK with CLEAR_TASK removes every activity of the task, so back from the
                // login screen cannot reach screens of the ended session.
                startActivity(new Intent(SettingListActivity.this, LoginActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
    }
}
