/* Stand-in for zhy okhttputils' RequestCall: runs the request on okhttp's threads; a 2xx body goes to
   onResponse, anything else to onError, both on the main thread. */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;

    RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    /**
     * A null callback throws here once the result is posted; the library substitutes a default
     * callback, and also calls onBefore and onAfter, which this stub lacks.
     */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("request failed, response code is " + response.code());
                    final String body = response.body().string();
                    main.post(() -> callback.onResponse(body, id));
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
