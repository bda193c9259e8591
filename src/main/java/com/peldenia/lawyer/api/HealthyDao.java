package com.peldenia.lawyer.api;

import com.google.gson.reflect.TypeToken;
import com.leley.app.entity.EmptyEntity;
import com.peldenia.api.Api;
import com.peldenia.lawyer.entities.healthy.HealthyEntity;

import java.util.List;

import rx.Observable;

/**
 * The learning items.
 */
public class HealthyDao {
    private static final String PATH = "app/v1/healthy";

    public static Observable<List<HealthyEntity>> healthList(int page, int size, String categoryId) {
        return Api.obj(PATH, "healthlist", Api.params("page", page, "size", size, "categoryid", categoryId),
                new TypeToken<List<HealthyEntity>>() {
                }.getType());
    }

    public static Observable<EmptyEntity> addclicknum(String rid) {
        return Api.obj(PATH, "addclicknum", Api.params("rid", rid), EmptyEntity.class);
    }
}
