package dt.peldenia.com.basemodule.request;

import com.android.volley.VolleyError;

/**
 * Callbacks of one request, on the main thread: onStart before it, both onSuccess forms (the
 * string being the response code) or onFailure, then onFinish.
 */
public class HttpResponseHandler<T> {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onSuccess(T data) {
    }

    public void onSuccess(String code, T data) {
    }

    public void onFailure(VolleyError error) {
    }
}
