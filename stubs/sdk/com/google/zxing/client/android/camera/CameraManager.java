/* Stand-in for the zxing capture module's CameraManager: there is no camera here; it works out the
   scan window (a centred square, 5/8 of the shorter screen side). */
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class CameraManager {
    private final Rect framingRect;

    public CameraManager(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
        int left = (dm.widthPixels - side) / 2;
        int top = (dm.heightPixels - side) / 2;
        framingRect = new Rect(left, top, left + side, top + side);
    }

    public Rect getFramingRect() {
        return framingRect;
    }
}
