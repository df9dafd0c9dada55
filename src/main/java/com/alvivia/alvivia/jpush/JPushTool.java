/*
 * Registers this device's alias and tags with the JPush push service, and can stop push and clear
 * its notifications. setAlias resumes push if it was stopped, stores the alias and tags in fields,
 * then posts MSG_SET_ALIAS to mHandler. handleMessage makes the actual
 * JPushInterface.setAliasAndTags call with mAliasCallback. The callback logs the outcome and, on
 * code 6002, posts the message again 60 seconds later, so the retry uses whatever alias and tags
 * the fields hold at that time.
 */
package com.alvivia.alvivia.jpush;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class JPushTool {
    private static final String TAG = "JPush";
    private Context context;
    /**
     * Shared instance from getInstance; only the first caller's context is kept and later contexts
     * are ignored.
     */
    private static JPushTool instance = null;

    public JPushTool(Context context) {
        this.context = context;
    }

    public static JPushTool getInstance(Context context) {
        if (instance == null) {
            instance = new JPushTool(context);
        }
        return instance;
    }

    private String alias;
    private Set tags;
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success"
                            + "      " + "info:" +
                             "alias-" + alias + ";"+
                            "tags-" + tags.iterator().next();
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // The delay is 1000 * 60 = 60000 ms; the alias placed in msg.obj is not read,
                    // because handleMessage uses the alias and tags fields.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };

    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that creates the
     * JPushTool, and that thread must have one.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(context, alias, tags, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    public void setAlias(String alias, Set tags) {
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
        // Both fields are set before the message is sent because the handler reads them rather
        // than the message.
        this.alias = alias;
        this.tags = tags;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS));

    }

    public void clearJpush() {
        JPushInterface.stopPush(context);
        JPushInterface.clearAllNotifications(context);
    }

}
