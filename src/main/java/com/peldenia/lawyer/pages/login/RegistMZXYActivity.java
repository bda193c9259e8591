/*
 * Shows the static agreement layout under its title; it holds no logic beyond inflating the view.
 */
package com.peldenia.lawyer.pages.login;

import android.view.View;

import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.BaseActionBarActivity;

/**
 * 用户协议.
 */
public class RegistMZXYActivity extends BaseActionBarActivity {

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_regist_agreement, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("用户协议");
    }
}
