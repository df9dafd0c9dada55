/* Stand-in for UpdatePlugin's UpdateBuilder: check() posts an empty form to the url given to config()
   off the main thread and hands the reply body to the configured parser on the main thread (nothing
   when unconfigured or on failure). When the parser finds a newer version, a plain dialog on the screen
   in front shows its name and notes. No download or install. */
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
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
        /** The newer version that the reply offers, or null. */
        Update parse(String response);
    }

    public static class Update {
        final String name;
        final String content;

        public Update(String name, String content) {
            this.name = name;
            this.content = content;
        }
    }

    private static final OkHttpClient client = new OkHttpClient();
    private static String url;
    private static Parser parser;
    private static Activity front;

    public static void config(Application app, String url, Parser parser) {
        UpdateBuilder.url = url;
        UpdateBuilder.parser = parser;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) { front = activity; }
            public void onActivityPaused(Activity activity) { if (front == activity) front = null; }
            public void onActivityCreated(Activity activity, Bundle state) { }
            public void onActivityStarted(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
    }

    private static void offer(Update update) {
        if (update == null || front == null) return;
        new AlertDialog.Builder(front).setTitle("发现新版本 " + update.name).setMessage(update.content)
                .setPositiveButton("知道了", null).show();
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
                new Handler(Looper.getMainLooper()).post(() -> offer(target.parse(body)));
            }
        });
    }
}
