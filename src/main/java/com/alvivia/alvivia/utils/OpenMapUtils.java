package com.alvivia.alvivia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Starts turn-by-turn navigation in an installed map app through its public URI scheme.
 */
public class OpenMapUtils {

    /**
     * True when an app with this package name is installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void goToBaiduNaviActivity(Context context, String lat, String lon) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/navi?location=" + lat + "," + lon));
        intent.setPackage("com.baidu.BaiduMap");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * dev: "0" when lat/lon are already in the map's coordinate system, "1" to convert them;
     * style: the route preference code of the map app.
     */
    public static void goToGaodeNaviActivity(Context context, String appName, String poiname, String lat, String lon, String dev, String style) {
        String uri = "androidamap://navi?sourceApplication=" + appName + "&poiname=" + poiname
                + "&lat=" + lat + "&lon=" + lon + "&dev=" + dev + "&style=" + style;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.autonavi.minimap");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
