// Plain stand-in for the AMap location SDK (com.amap.api.location): the real client needs the maker's
// native libraries and its web service, which cannot be had here. This one hands on to Android's
// LocationManager. Written from this app's calls.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
