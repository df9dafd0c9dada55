/*
 * Handles an incoming-call broadcast by writing a debug log entry.
 */
package com.alvivia.alvivia.ease.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.util.EMLog;
import com.alvivia.alvivia.ease.DemoHelper;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns without reading extras or logging when DemoHelper reports no logged-in user.
        if(!DemoHelper.getInstance().isLoggedIn())
            return;
        //username
        intent.getStringExtra("from");
        //call type
        intent.getStringExtra("type");

        EMLog.d("CallReceiver", "app received a incoming call");
    }
}
