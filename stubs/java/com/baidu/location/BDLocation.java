// Stand-in for the Baidu location SDK (LocSDK), which is not served: part of a location device
// that reports the position of the setting cxgjj.location (see LocationClient).
package com.baidu.location;

/** One position fix: longitude and latitude in the coordinate system asked for (bd09ll). */
public class BDLocation {
    private final double longitude;
    private final double latitude;

    BDLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
