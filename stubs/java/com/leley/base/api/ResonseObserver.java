package com.leley.base.api;

import android.app.ActivityThread;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.leley.app.utils.ToastUtils;

import rx.Observer;

/**
 * Stand-in for the maker's request observer: an error is told to the user.
 */
public abstract class ResonseObserver<T> implements Observer<T> {

    @Override
    public void onError(Throwable e) {
        Log.e("ResonseObserver", "request failed", e);
        Application app = ActivityThread.currentApplication();
        if (app != null) {
            ToastUtils.makeText(app, TextUtils.isEmpty(e.getMessage()) ? "网络异常，请稍后再试" : e.getMessage());
        }
    }
}
