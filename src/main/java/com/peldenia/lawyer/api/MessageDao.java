package com.peldenia.lawyer.api;

import android.content.Context;

import com.peldenia.api.Api;

import rx.Observable;

/**
 * The system messages.
 */
public class MessageDao {
    private static final String PATH = "app/v1/message";

    public static Observable<Integer> getSystemUnReadMsgCount(Context context) {
        return Api.obj(PATH, "unreadcount", null, Integer.class);
    }
}
