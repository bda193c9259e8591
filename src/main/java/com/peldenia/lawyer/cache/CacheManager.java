/*
 * Keeps one UserEntity and one DocMainInfoEntity in a singleton. Each get reads the value lazily
 * from preferences as Gson JSON, and each set writes it back at once. Preferences are reached
 * through the current activity's application context, so with no activity, reads give null and
 * writes are dropped while the in-memory value still changes. setDocMainInfo also stores a token
 * and posts the info on RxBus, and clear resets both values.
 */
package com.peldenia.lawyer.cache;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.leley.base.app.RxBus;
import com.peldenia.lawyer.entities.DocMainInfoEntity;
import com.peldenia.lawyer.entities.UserEntity;

import dt.peldenia.com.basemodule.base.ActivityStackManager;
import dt.peldenia.com.basemodule.constant.Constant;
import dt.peldenia.com.basemodule.util.PrefUtils;

/**
 * The logged-in lawyer, kept in memory and in the preferences so that it outlives the process.
 * A new DocMainInfoEntity is posted on RxBus.
 */
public class CacheManager {
    /**
     * These preference keys hold the JSON of each cached object.
     */
    private static final String KEY_USER = "cache_login_user";
    private static final String KEY_DOC_INFO = "cache_doc_info";
    /**
     * Created eagerly, so every caller shares this one instance and its two fields.
     */
    private static final CacheManager INSTANCE = new CacheManager();
    private final Gson gson = new Gson();
    private UserEntity loginUser;
    private DocMainInfoEntity docMainInfo;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private Context context() {
        Activity activity = ActivityStackManager.getInstance().currentActivity();
        return activity == null ? null : activity.getApplicationContext();
    }

    private <T> T read(String key, Class<T> type) {
        Context context = context();
        String json = context == null ? null : PrefUtils.getString(context, key);
        // A missing key gives null. A stored string is decoded into a new object on each read.
        return json == null ? null : gson.fromJson(json, type);
    }

    private void write(String key, Object value) {
        Context context = context();
        if (context != null) {
            // A null value is passed on as a null string; this is how clear overwrites both keys.
            PrefUtils.putString(context, key, value == null ? null : gson.toJson(value));
        }
    }

    public UserEntity getLoginUser() {
        if (loginUser == null) {
            // A null read leaves the field null, so the next call tries the preferences again.
            loginUser = read(KEY_USER, UserEntity.class);
        }
        return loginUser;
    }

    public void setLoginUser(UserEntity user) {
        loginUser = user;
        write(KEY_USER, user);
    }

    /**
     * The lawyer's status and header; a logged-in lawyer always has one.
     */
    public DocMainInfoEntity getDocMainInfo() {
        if (docMainInfo == null) {
            docMainInfo = read(KEY_DOC_INFO, DocMainInfoEntity.class);
        }
        return docMainInfo;
    }

    /**
     * Keeps the info, the IM token under Constant.SP_TOKEN, and tells the listeners on RxBus.
     */
    public void setDocMainInfo(DocMainInfoEntity info, String token) {
        docMainInfo = info;
        write(KEY_DOC_INFO, info);
        Context context = context();
        // A null or empty token leaves any stored token as it is.
        if (context != null && !TextUtils.isEmpty(token)) {
            PrefUtils.putString(context, Constant.SP_TOKEN, token);
        }
        // The info is posted even when it is null or when no context was available to write it.
        RxBus.getDefault().post(info);
    }

    /**
     * Forgets the lawyer, on logout.
     */
    public void clear() {
        loginUser = null;
        docMainInfo = null;
        write(KEY_USER, null);
        write(KEY_DOC_INFO, null);
    }
}
