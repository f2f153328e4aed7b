// Stand-in for the Baidu location SDK (LocSDK), which is not served: a location device. On
// start() it reports the position of the setting (system property) cxgjj.location, "lon,lat",
// to the registered listeners on the main looper, again every scan span until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = current();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts reporting; does nothing while already started. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    /** The position of the setting; null (no fix) when it is not set. */
    private static BDLocation current() {
        String setting = System.getProperty("cxgjj.location", "");
        String[] lonLat = setting.split(",");
        if (lonLat.length != 2) {
            return null;
        }
        return new BDLocation(Double.parseDouble(lonLat[0].trim()), Double.parseDouble(lonLat[1].trim()));
    }
}
