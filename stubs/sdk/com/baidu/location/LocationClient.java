/* Stand-in for Baidu's LocationClient: no GPS or network positioning. The fix comes from the settings
   stub.location.lat, stub.location.lng and stub.location.address (default: Tian'anmen, Beijing) and
   reaches the listeners on the main thread on start(), on requestLocation() and every scan span
   (>= 1000 ms) until stop(). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(tick);
    }

    public void requestLocation() {
        handler.post(this::deliver);
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    private void deliver() {
        if (!started) return;
        BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("stub.location.lat", "39.908823")),
                Double.parseDouble(System.getProperty("stub.location.lng", "116.397470")),
                new Address(option.isNeedAddress ? System.getProperty("stub.location.address", "北京市东城区东长安街") : null));
        for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
    }
}
