/*
 * Wraps the "app/v1/duser" account methods, plus one live and video query that posts to
 * "app/v1/live". Each method yields the decoded payload, or an ApiException with the server's code
 * and message.
 */
package com.peldenia.lawyer.api;

import com.google.gson.reflect.TypeToken;
import com.peldenia.api.Api;
import com.peldenia.lawyer.entities.DocMainInfoEntity;
import com.peldenia.lawyer.entities.GoodAtEntity;
import com.peldenia.lawyer.entities.ShareInfoEntity;
import com.peldenia.lawyer.entities.UserEntity;
import com.peldenia.lawyer.entities.UserEntityInfo;
import com.peldenia.lawyer.entities.base.EmptyEntity;
import com.peldenia.lawyer.entities.home.OnlineStatusEntity;
import com.peldenia.lawyer.entities.live.LiveVideoDetail;

import java.util.List;

import rx.Observable;

/**
 * The lawyer's account on the server.
 */
public class UserDao {
    private static final String PATH = "app/v1/duser";

    /**
     * Logs in with the phone and the password's upper-case MD5.
     */
    public static Observable<UserEntity> dlogin(String phone, String pwd) {
        // The phone is sent under the key "uid". pwd goes out exactly as the caller passes it; no
        // hashing happens here.
        return Api.obj(PATH, "dlogin", Api.params("uid", phone, "pwd", pwd), UserEntity.class);
    }

    /**
     * The logged-in lawyer's status and header information.
     */
    public static Observable<DocMainInfoEntity> docinfo() {
        // No params are sent; the token header from Api.withUser identifies the lawyer.
        return Api.obj(PATH, "docinfo", null, DocMainInfoEntity.class);
    }

    public static Observable<ShareInfoEntity> shareinfo() {
        return Api.obj(PATH, "shareinfo", null, ShareInfoEntity.class);
    }

    public static Observable<List<GoodAtEntity>> goodatlist() {
        return Api.obj(PATH, "goodatlist", null, new TypeToken<List<GoodAtEntity>>() {
        }.getType());
    }

    public static Observable<OnlineStatusEntity> getonlinestate() {
        return Api.obj(PATH, "getonlinestate", null, OnlineStatusEntity.class);
    }

    public static Observable<EmptyEntity> setonlinestate(boolean isOnline) {
        // The flag is sent as the string "1" or "0", not as a JSON boolean.
        return Api.obj(PATH, "setonlinestate", Api.params("online", isOnline ? "1" : "0"), EmptyEntity.class);
    }

    public static Observable<List<LiveVideoDetail>> queryLiveAndVideoByCategoryId(String categoryId, int pageno, int pageSize) {
        // This is the only method here that posts to a path other than PATH.
        return Api.obj("app/v1/live", "queryliveandvideo", Api.params("categoryid", categoryId, "pageno", pageno,
                "pagesize", pageSize), new TypeToken<List<LiveVideoDetail>>() {
        }.getType());
    }

    public static Observable<UserEntityInfo> ddatauditinglist() {
        return Api.obj(PATH, "ddatauditinglist", null, UserEntityInfo.class);
    }

    public static Observable<UserEntityInfo> ddatauditing(UserEntityInfo info) {
        // info itself is the params object, so its fields become the "params" JSON directly rather
        // than nested under a key. The server answers with the record.
        return Api.obj(PATH, "ddatauditing", info, UserEntityInfo.class);
    }
}
