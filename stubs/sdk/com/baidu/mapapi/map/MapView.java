/* Stand-in for Baidu's MapView: no map tiles (native code and an API key); a solid placeholder view
   that owns the BaiduMap. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE5E3DF);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Releases the map: its status listener is dropped. */
    public void onDestroy() {
        map.setOnMapStatusChangeListener(null);
    }
}
