/*
 * Sends a POST whose JSON body wraps a method name and its params, and turns the reply into a
 * ResponseParams. Every request goes through one static RequestQueue built by queue(). Volley
 * calls getHeaders, getBody and parseNetworkResponse off the main thread and then calls
 * deliverResponse, or the error listener set in the constructor. Each of these paths reports to
 * the same HttpResponseHandler and ends with onFinish.
 */
package dt.peldenia.com.basemodule.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import dt.peldenia.com.basemodule.manager.TokenMannger;
import dt.peldenia.com.basemodule.pramas.ResponseParams;

/**
 * A JSON request {"method", "params"} to the server, with the user's token and phone as headers;
 * the answer {"code", "msg", "obj"} becomes a ResponseParams whose obj has the given type.
 */
public class GsonRequest<T> extends Request<ResponseParams<T>> {
    private static final Gson GSON = new Gson();
    private static RequestQueue queue;
    private final Context context;
    private final String method;
    private final Object params;
    /**
     * The type Gson uses to build obj, for example a TypeToken type for a List of some model.
     */
    private final Type type;
    private final HttpResponseHandler<ResponseParams<T>> handler;

    public GsonRequest(Context context, String url, String method, Object params, Type type,
                       final HttpResponseHandler<ResponseParams<T>> handler) {
        // Every failure goes to onFailure followed by onFinish. That covers network and HTTP
        // errors and the ParseError returned by parseNetworkResponse.
        super(Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handler.onFailure(error);
                handler.onFinish();
            }
        });
        // Only the application context is kept, because the request may outlive the screen that
        // made it.
        this.context = context.getApplicationContext();
        this.method = method;
        this.params = params;
        this.type = type;
        this.handler = handler;
    }

    public static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            // The queue has no cache, and parseNetworkResponse passes a null cache entry as well.
            // It is created and started once, then reused by every later call.
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        TokenMannger tokenMannger = TokenMannger.getInstance(context);
        Map<String, String> headers = new HashMap<>();
        // Both values are read from TokenMannger on every send, so a login that changes them
        // applies to the next request.
        headers.put("token", tokenMannger.getToken());
        headers.put("phone", tokenMannger.getPhone());
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        Map<String, Object> body = new HashMap<>();
        body.put("method", method);
        body.put("params", params);
        // A method "m" with params {"a":1} is sent as the UTF-8 bytes of
        // {"method":"m","params":{"a":1}}, with the key order left to the HashMap.
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<ResponseParams<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            String raw = new String(response.data, StandardCharsets.UTF_8);
            // A body that is not JSON, or is JSON but not an object, throws a RuntimeException
            // here and ends up as a ParseError.
            JsonObject json = new JsonParser().parse(raw).getAsJsonObject();
            ResponseParams<T> params = new ResponseParams<>();
            // A missing code gives null. A code that is JSON null makes getAsString throw, which
            // also becomes a ParseError.
            params.setCode(json.has("code") ? json.get("code").getAsString() : null);
            params.setMsg(json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : null);
            // A missing or null obj leaves obj null, so callers must check it even on success.
            if (json.has("obj") && !json.get("obj").isJsonNull()) {
                params.setObj(GSON.<T>fromJson(json.get("obj"), type));
            }
            params.setData(raw);
            return Response.success(params, null);
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ResponseParams<T> response) {
        // Both success forms are always called, the plain one first, and onFinish comes after
        // them.
        handler.onSuccess(response);
        handler.onSuccess(response.getCode(), response);
        handler.onFinish();
    }
}
