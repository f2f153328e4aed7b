// Stand-in for the Baidu location SDK (LocSDK), which is not served: part of a location device
// that reports the position of the setting cxgjj.location (see LocationClient).
package com.baidu.location;

/** Receives the positions a LocationClient reports. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
