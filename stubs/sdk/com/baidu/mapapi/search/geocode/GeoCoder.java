/* Stand-in for Baidu's GeoCoder: no search service. A reverse lookup answers on the main thread with
   the address of the setting stub.location.address (default: 北京市东城区东长安街) and, as the one
   nearby place, that address at the asked point. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        handler.post(() -> {
            if (listener == null) return;
            PoiInfo poi = new PoiInfo();
            poi.address = poi.name = System.getProperty("stub.location.address", "北京市东城区东长安街");
            poi.location = point;
            List<PoiInfo> pois = new ArrayList<>();
            pois.add(poi);
            listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(poi.address, pois));
        });
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
