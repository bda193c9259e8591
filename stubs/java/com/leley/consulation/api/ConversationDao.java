package com.leley.consulation.api;

import com.leley.app.entity.EmptyEntity;
import com.leley.consulation.entities.Conversation;
import com.leley.consulation.entities.ConversationStateEntity;
import com.peldenia.api.Api;

import rx.Observable;

/**
 * Stand-in for the maker's video-consultation data access, over the app's server.
 */
public class ConversationDao {
    private static final String PATH = "app/v1/consultation";

    public static Observable<ConversationStateEntity> cjudgeroomstatus(String serviceId) {
        return Api.obj(PATH, "cjudgeroomstatus", Api.params("serviceid", serviceId), ConversationStateEntity.class);
    }

    public static Observable<Conversation> cgetroomnumandstatus(String serviceId) {
        return Api.obj(PATH, "cgetroomnumandstatus", Api.params("serviceid", serviceId), Conversation.class);
    }

    public static Observable<EmptyEntity> crejectroom(String serviceId) {
        return Api.obj(PATH, "crejectroom", Api.params("serviceid", serviceId), EmptyEntity.class);
    }
}
