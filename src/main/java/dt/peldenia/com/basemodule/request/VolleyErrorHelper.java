/*
 * Turns a Volley failure into a message for the user, chosen by the error's class.
 */
package dt.peldenia.com.basemodule.request;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * A message for the user about a failed request.
 */
public class VolleyErrorHelper {

    public static String getMessage(VolleyError error, Context context) {
        // The checks run in this order. Any other error, including ParseError, AuthFailureError or
        // a null error, gets the last, general message.
        if (error instanceof TimeoutError) {
            return "网络请求超时，请稍后再试";
        } else if (error instanceof NoConnectionError) {
            return "网络连接失败，请检查网络";
        } else if (error instanceof ServerError) {
            return "服务器异常，请稍后再试";
        }
        return "访问服务器异常！请稍后再试！";
    }
}
