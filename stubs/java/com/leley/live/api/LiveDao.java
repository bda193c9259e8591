package com.leley.live.api;

import com.leley.live.entity.LiveDetailEntity;
import com.peldenia.api.Api;

import rx.Observable;

/**
 * Stand-in for the maker's live-class data access, over the app's server.
 */
public class LiveDao {

    public static Observable<LiveDetailEntity> getlivedetail(String liveId) {
        return Api.obj("app/v1/live", "getlivedetail", Api.params("liveid", liveId), LiveDetailEntity.class);
    }
}
