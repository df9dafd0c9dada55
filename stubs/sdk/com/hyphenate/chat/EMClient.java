/* Stand-in for Hyphenate's EMClient: there is no chat server; a login with a non-empty name and
   password succeeds and is kept in memory for the life of the process. */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** The callback runs on the main thread. */
    public void login(String username, String password, final EMCallBack callback) {
        final boolean ok = !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
        if (ok) currentUser = username;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) callback.onSuccess();
            else callback.onError(202, "用户名或密码为空");
        });
    }

    /** unbindToken concerns the push token, which the stand-in does not have. */
    public void logout(boolean unbindToken) {
        currentUser = null;
        chatManager.unload();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
