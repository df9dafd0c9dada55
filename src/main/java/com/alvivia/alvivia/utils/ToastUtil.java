package com.alvivia.alvivia.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One Toast is reused for the whole process, so a new message replaces the one showing instead of
 * queueing behind it.
 */
public class ToastUtil {
    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }
}
