/*
 * Checks network connectivity through the system ConnectivityManager.
 */
package com.alvivia.alvivia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /**
     * True when the system reports an active, connected network.
     */
    public static boolean isOpenNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null info means no active network, so false is returned without dereferencing it.
        return info != null && info.isConnected();
    }
}
