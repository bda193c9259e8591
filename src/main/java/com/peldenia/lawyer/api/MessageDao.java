package com.peldenia.lawyer.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.peldenia.api.Api;
import com.peldenia.lawyer.entities.home.SystemMessageEntity;

import java.util.List;

import rx.Observable;

/**
 * The system messages.
 */
public class MessageDao {
    private static final String PATH = "app/v1/message";

    /**
     * The count of unread system messages. Its callers take only the count, so a failed request
     * delivers nothing.
     */
    public static Observable<Integer> getSystemUnReadMsgCount(Context context) {
        return Api.<Integer>obj(PATH, "unreadcount", null, Integer.class).onErrorResumeNext(Observable.<Integer>empty());
    }

    public static Observable<List<SystemMessageEntity>> messagelist() {
        return Api.obj(PATH, "messagelist", null, new TypeToken<List<SystemMessageEntity>>() {
        }.getType());
    }

    /**
     * Marks every message read; answers the unread count left.
     */
    public static Observable<Integer> readall() {
        return Api.obj(PATH, "readall", null, Integer.class);
    }
}
