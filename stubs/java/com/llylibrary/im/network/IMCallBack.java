package com.llylibrary.im.network;

/**
 * Stand-in for the IM SDK's callback of a login.
 */
public interface IMCallBack {
    void onSuccess();

    void onProgress(int progress);

    void onFailed(int code, String msg);
}
