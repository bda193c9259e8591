/*
 * Uploads one file as a multipart form to "app/upload" and reports to a listener in a set order.
 * onPreExecute runs first, on the caller's thread. The request is built, sent with the user
 * headers from Api.withUser and parsed into a ResultResponse of UploadResponse on the io
 * scheduler. The listener then gets onSuccess or onError on the main thread, followed by onFinish
 * whatever the outcome. Unsubscribing the returned Subscription stops delivery to the listener.
 */
package com.peldenia.http;

import com.google.gson.reflect.TypeToken;
import com.leley.http.ResultResponse;
import com.peldenia.api.Api;
import com.peldenia.http.entity.UploadResponse;
import com.peldenia.lawyer.commons.Config;

import java.io.File;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Uploads one file as multipart form data to the server's "app/upload", off the main thread; the
 * listener hears of it on the main thread.
 */
public class FileUploadTask {
    /**
     * One client is shared by every upload and is separate from the client Api uses.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface ProgressImageListener {
        void onPreExecute();

        void onProgressUpdate(Integer value);

        void onSuccess(UploadResponse response);

        void onError(String msg);

        void onFinish();
    }

    /**
     * kind is sent as the "type" form field. HttpRequest passes "certificate" or "avatar".
     */
    public static Subscription execute(final File file, final String kind, final ProgressImageListener listener) {
        listener.onPreExecute();
        return Observable.fromCallable(new Callable<ResultResponse<UploadResponse>>() {
            @Override
            public ResultResponse<UploadResponse> call() throws Exception {
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("type", kind)
                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                        .build();
                Request request = Api.withUser(new Request.Builder().url(Config.getServerUrlPrefix() + "app/upload").post(body)).build();
                try (Response response = CLIENT.newCall(request).execute()) {
                    // The body is parsed here whatever the HTTP status. The anonymous TypeToken
                    // keeps the generic UploadResponse type for Gson.
                    return Api.GSON.fromJson(response.body().string(), new TypeToken<ResultResponse<UploadResponse>>() {
                    }.getType());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResultResponse<UploadResponse>>() {
            @Override
            public void call(ResultResponse<UploadResponse> response) {
                // Only the code "000" counts as success. Progress then goes straight to 100, as no
                // values in between are reported.
                if ("000".equals(response.code)) {
                    listener.onProgressUpdate(100);
                    listener.onSuccess(response.t);
                } else {
                    listener.onError(response.msg);
                }
                listener.onFinish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Network and parse failures both end here with the throwable's message, which
                // Java allows to be null.
                listener.onError(throwable.getMessage());
                listener.onFinish();
            }
        });
    }
}
