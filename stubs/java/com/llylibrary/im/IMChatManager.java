package com.llylibrary.im;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.llylibrary.im.network.IMCallBack;

/**
 * Stand-in for the IM SDK's chat manager (the IM service is a host, not rebuilt here). A login
 * answers on the main thread: success when the user ids and the token are given, a failure with a
 * code and a message otherwise.
 */
public class IMChatManager {
    private static final IMChatManager INSTANCE = new IMChatManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMCallBack pending;

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void login(final String userId, String name, final String uid, final String token, IMCallBack callBack) {
        pending = callBack;
        handler.post(new Runnable() {
            @Override
            public void run() {
                IMCallBack callBack = pending;
                pending = null;
                if (callBack == null) {
                    return;
                }
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
                    callBack.onFailed(401, "IM登录信息不完整");
                } else {
                    callBack.onSuccess();
                }
            }
        });
    }

    /**
     * The callback of a pending login is dropped.
     */
    public void unIMCallBack() {
        pending = null;
    }
}
