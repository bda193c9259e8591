package com.peldenia.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.leley.http.ResultResponse;
import com.peldenia.lawyer.commons.Config;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import dt.peldenia.com.basemodule.base.ActivityStackManager;
import dt.peldenia.com.basemodule.manager.TokenMannger;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Calls a method of the server: a JSON {"method", "params"} posted to a path under
 * Config.getServerUrlPrefix(), with the user's token and phone as headers, answered with
 * {"code", "msg", "obj"}. The request runs off the main thread and is delivered on it.
 */
public class Api {
    public static final Gson GSON = new Gson();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * A code other than "000", with the server's message.
     */
    public static class ApiException extends RuntimeException {
        public final String code;

        public ApiException(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * The whole answer, whatever its code.
     */
    public static <T> Observable<ResultResponse<T>> call(final String path, final String method, final Object params,
                                                         final Type type) {
        return Observable.fromCallable(new Callable<ResultResponse<T>>() {
            @Override
            public ResultResponse<T> call() throws Exception {
                return post(path, method, params, type);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The payload; an answer whose code isn't "000" ends in onError with the server's message.
     */
    public static <T> Observable<T> obj(String path, String method, Object params, Type type) {
        return Api.<T>call(path, method, params, type).map(new Func1<ResultResponse<T>, T>() {
            @Override
            public T call(ResultResponse<T> response) {
                if (!"000".equals(response.code)) {
                    throw new ApiException(response.code, response.msg);
                }
                return response.t;
            }
        });
    }

    /**
     * Adds the user's token and phone, as every request carries them.
     */
    public static Request.Builder withUser(Request.Builder builder) {
        Context context = ActivityStackManager.getInstance().currentActivity();
        if (context != null) {
            TokenMannger tokenMannger = TokenMannger.getInstance(context.getApplicationContext());
            builder.header("token", tokenMannger.getToken()).header("phone", tokenMannger.getPhone());
        }
        return builder;
    }

    private static <T> ResultResponse<T> post(String path, String method, Object params, Type type) throws IOException {
        Request.Builder builder = new Request.Builder().url(Config.getServerUrlPrefix() + path)
                .post(RequestBody.create(JSON, GSON.toJson(params("method", method, "params", params))));
        try (Response response = CLIENT.newCall(withUser(builder).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return GSON.fromJson(response.body().string(), TypeToken.getParameterized(ResultResponse.class, type).getType());
        }
    }
}
