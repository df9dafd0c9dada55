package com.alvivia.alvivia.utils;

import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.alvivia.alvivia.WGApplication;
import com.alvivia.alvivia.activity.Login_Activity;
import com.alvivia.alvivia.logic.RequestCallback;
import com.alvivia.alvivia.logic.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts forms with Volley and hands every reply body to the callback on the main thread (Volley
 * delivers there). Status "-1" then opens the login screen and calls exit() on the application,
 * as OkhttpUtils does.
 */
public class VolleyUtils {
    // One queue for the process, so each screen's VolleyUtils doesn't start its own threads.
    private static RequestQueue queue;
    private Context context;

    public VolleyUtils(Context context) {
        this.context = context;
        synchronized (VolleyUtils.class) {
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }
        }
    }

    /**
     * Posts an empty form; no user_id or key is added.
     */
    public void requestPostParams(String url, RequestCallback callback, RequestType type) {
        requestPostParams(url, callback, type, new HashMap<String, String>(), false);
    }

    public void requestPostParams(String url, RequestCallback callback, RequestType type, Map<String, String> params) {
        requestPostParams(url, callback, type, params, false);
    }

    /**
     * show_err true also toasts the server's message when the status is "0". A failed request
     * (no connection, timeout, HTTP error) goes to callback.error instead of success.
     */
    public void requestPostParams(String url, final RequestCallback callback, final RequestType type,
                                  Map<String, String> params, final boolean show_err) {
        // Volley refuses null values, so a null is sent as an empty field.
        final Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.success(response, type);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("-1")) {
                        Intent intent = new Intent(context, Login_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        WGApplication.getInstance().exit();
                    } else if (show_err && status.equals("0")) {
                        ToastUtil.showToast(context, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(error.toString());
                callback.error(error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return form;
            }

            // JSON is UTF-8 when the server names no charset (Volley would assume ISO-8859-1).
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return super.parseNetworkResponse(response);
                }
            }
        };
        // Posts change state on the server: never answer one from the cache, never send one twice.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        queue.add(request);
    }
}
