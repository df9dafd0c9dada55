/*
 * Process-wide state for the app. onCreate stores this Application in a static field and hands
 * UpdateBuilder a parser that also sets isVersionNew. The static fields give every screen the same
 * UserInfo and a single HttpUtils that is built on first use. Screens call addActivity so that
 * exit can finish all of them at once.
 */
package com.alvivia.alvivia;

import android.app.Activity;
import android.app.Application;

import com.alvivia.alvivia.config.Config;
import com.alvivia.alvivia.model.UserInfo;
import com.alvivia.alvivia.utils.HUtil;
import com.alvivia.alvivia.utils.NetUtil;
import com.lidroid.xutils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lzh.framework.updatepluginlib.UpdateBuilder;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds the signed-in user, the screens to close on exit, the shared cookie-keeping HttpUtils and
 * the update check against Config.version.
 */
public class WGApplication extends Application {
    private static WGApplication instance;
    private static UserInfo userInfo;
    private static HttpUtils httpUtils;
    /** true once the server's newest version is not above this build's versionCode */
    public static boolean isVersionNew;
    private List<Activity> activityList = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any activity is created, because the platform runs Application.onCreate
        // first, so screens can rely on getInstance.
        instance = this;
        UpdateBuilder.config(this, Config.version, new UpdateBuilder.Parser() {
            @Override
            public UpdateBuilder.Update parse(String response) {
                try {
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    // data[0] is read as the newest release, and an empty array counts as up to
                    // date. For example, server version_code 12 against installed versionCode 11
                    // gives false, so an Update is built from version_name and content. A value of
                    // 11 or lower gives true and the parser returns null.
                    isVersionNew = data.length() == 0 || data.getJSONObject(0).getInt("version_code")
                            <= HUtil.getVersion(WGApplication.this).versionCode;
                    if (!isVersionNew) {
                        JSONObject newest = data.getJSONObject(0);
                        return new UpdateBuilder.Update(newest.getString("version_name"), newest.getString("content"));
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing key ends here, and the parser returns null
                    // just as in the up-to-date case.
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    public static WGApplication getInstance() {
        return instance;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /**
     * Built on the first call; every later caller gets the same object and whatever state it
     * holds.
     */
    public static HttpUtils GetHttpUtils() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    public boolean isNetworkStatus() {
        return NetUtil.isOpenNetwork(this);
    }

    public void addActivity(Activity activity) {
        // Only exit ever empties this list, so each registered screen stays in it until then.
        activityList.add(activity);
    }

    /** Finishes every registered screen; the process stays, so a login screen started just before lives on. */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // Cleared after finishing so the list drops its references to finished screens and a later
        // exit does not finish them again.
        activityList.clear();
    }
}
