/*
 * Sends form-encoded POST requests through one lazily created request queue that every caller
 * shares.
 */
package app.live;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * 网络请求：表单 POST，所有请求共用一个队列
 */
public class HttpRequest {

    private static RequestQueue requestQueue;

    public static void send(Context context, String tag, String url, String desc, Map<String, String> params,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        if (requestQueue == null) {
            // Built on the application context so the shared queue does not keep the first
            // caller's activity alive.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        LogWriter.debug(tag, desc + " " + url + " " + params);
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }
        };
        // The tag lets all requests of one caller be cancelled together through the queue.
        request.setTag(tag);
        requestQueue.add(request);
    }
}
