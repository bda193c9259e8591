/*
 * Wraps the "app/v1/healthy" server methods. Each returns an Api.obj Observable that yields the
 * decoded payload or fails with an ApiException carrying the server's code.
 */
package com.peldenia.lawyer.api;

import com.google.gson.reflect.TypeToken;
import com.leley.app.entity.EmptyEntity;
import com.peldenia.api.Api;
import com.peldenia.lawyer.entities.healthy.HealthyEntity;
import com.peldenia.lawyer.entities.healthy.HealthyGroupEntity;

import java.util.List;

import rx.Observable;

/**
 * The learning items.
 */
public class HealthyDao {
    private static final String PATH = "app/v1/healthy";

    /**
     * No params are sent; the payload is the list of category groups.
     */
    public static Observable<List<HealthyGroupEntity>> categorylist() {
        return Api.obj(PATH, "categorylist", null, new TypeToken<List<HealthyGroupEntity>>() {
        }.getType());
    }

    /**
     * page and size go into the JSON as numbers, and categoryId as the string given.
     */
    public static Observable<List<HealthyEntity>> healthList(int page, int size, String categoryId) {
        return Api.obj(PATH, "healthlist", Api.params("page", page, "size", size, "categoryid", categoryId),
                new TypeToken<List<HealthyEntity>>() {
                }.getType());
    }

    /**
     * The items whose description or category holds the keyword.
     */
    public static Observable<List<HealthyEntity>> search(String keyword) {
        return Api.obj(PATH, "search", Api.params("keyword", keyword), new TypeToken<List<HealthyEntity>>() {
        }.getType());
    }

    /**
     * Records one click on the item rid. The answer has no payload, hence EmptyEntity.
     */
    public static Observable<EmptyEntity> addclicknum(String rid) {
        return Api.obj(PATH, "addclicknum", Api.params("rid", rid), EmptyEntity.class);
    }
}
