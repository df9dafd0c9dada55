/* Stand-in for UpdatePlugin's UpdateBuilder: check() posts an empty form to the url given to config()
   off the main thread and hands the reply body to the configured parser on the main thread (nothing
   when unconfigured or on failure). No download or install. */
package org.lzh.framework.updatepluginlib;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateBuilder {
    public interface Parser {
        void parse(String response);
    }

    private static final OkHttpClient client = new OkHttpClient();
    private static String url;
    private static Parser parser;

    public static void config(String url, Parser parser) {
        UpdateBuilder.url = url;
        UpdateBuilder.parser = parser;
    }

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public void check() {
        if (url == null || parser == null) return;
        final Parser target = parser;
        client.newCall(new Request.Builder().url(url).post(new FormBody.Builder().build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                final String body = response.body().string();
                new Handler(Looper.getMainLooper()).post(() -> target.parse(body));
            }
        });
    }
}
