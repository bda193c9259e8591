/*
 * Wraps the "app/v1/order" server methods. Most go through Api.obj, which turns any code but "000"
 * into onError. checkSogouOrderStatus and dorderdetaillist use Api.call instead, so the caller
 * gets the whole ResultResponse and must check its code itself. Every Observable does its work on
 * io and delivers on the main thread.
 */
package com.peldenia.lawyer.api;

import com.google.gson.reflect.TypeToken;
import com.leley.http.ResultResponse;
import com.peldenia.api.Api;
import com.peldenia.lawyer.entities.OrderDetailEntity;
import com.peldenia.lawyer.entities.OrderEntity;
import com.peldenia.lawyer.entities.PatientMessageEntity;
import com.peldenia.lawyer.entities.home.NewsListEntity;
import com.peldenia.lawyer.entities.home.QuickAskEntity;
import com.peldenia.lawyer.entities.order.OrdersNumEntity;
import com.peldenia.lawyer.entities.redpackage.RedPackageSwitch;

import java.util.List;

import rx.Observable;

/**
 * Orders, quick asks, client conversations and the home banners.
 */
public class OrderDao {
    private static final String PATH = "app/v1/order";

    public static Observable<List<NewsListEntity>> newslist() {
        return Api.obj(PATH, "newslist", null, new TypeToken<List<NewsListEntity>>() {
        }.getType());
    }

    /**
     * sort, pageno and pagesize are ints, so Gson writes them as JSON numbers.
     */
    public static Observable<List<QuickAskEntity>> guidanceListV3(int sort, int pageno, int pagesize) {
        return Api.obj(PATH, "guidancelistv3", Api.params("sort", sort, "pageno", pageno, "pagesize", pagesize),
                new TypeToken<List<QuickAskEntity>>() {
                }.getType());
    }

    /**
     * No params are sent; the conversations arrive wrapped in one PatientMessageEntity.
     */
    public static Observable<PatientMessageEntity> dtodoservicelist() {
        return Api.obj(PATH, "dtodoservicelist", null, PatientMessageEntity.class);
    }

    /**
     * The payload is empty, so the answer's code and message carry the whole result.
     */
    public static Observable<ResultResponse<com.leley.app.entity.EmptyEntity>> checkSogouOrderStatus(String serviceDetailId) {
        return Api.call(PATH, "checksogouorderstatus", Api.params("servicedetailid", serviceDetailId),
                com.leley.app.entity.EmptyEntity.class);
    }

    public static Observable<RedPackageSwitch> promptpanel(String type) {
        return Api.obj(PATH, "promptpanel", Api.params("type", type), RedPackageSwitch.class);
    }

    /**
     * Here sort is a String, unlike the int in guidanceListV3, so it reaches the server as a JSON
     * string rather than a number.
     */
    public static Observable<OrdersNumEntity> guidanceListCountV3(String sort) {
        return Api.obj(PATH, "guidancelistcountv3", Api.params("sort", sort), OrdersNumEntity.class);
    }

    /**
     * A code other than "000" arrives in onNext with the rest of the response, not in onError.
     */
    public static Observable<ResultResponse<OrderDetailEntity>> dorderdetaillist(String rid) {
        return Api.call(PATH, "dorderdetaillist", Api.params("rid", rid), OrderDetailEntity.class);
    }

    /**
     * The lawyer's orders of a group: "progress", "completion" or "chargeback"; pages from 1.
     */
    public static Observable<OrderEntity> dorderlist(String status, int pageno) {
        // pageno is sent as a number and status as the string given.
        return Api.obj(PATH, "dorderlist", Api.params("status", status, "pageno", pageno), OrderEntity.class);
    }
}
