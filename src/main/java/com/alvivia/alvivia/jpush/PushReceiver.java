/*
 * Reacts only to JPush custom-message broadcasts by starting VideoSerVice and ignores any other
 * action.
 */
package com.alvivia.alvivia.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 收到极光推送的自定义消息（新订单）时播放提示音。
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // With the constant on the left, a null action gives false instead of an exception.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            context.startService(new Intent(context, VideoSerVice.class));
        }
    }
}
