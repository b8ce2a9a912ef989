// Plain stand-in for the AMap search SDK (com.amap.api.services): the real searches ask the maker's
// web service, which cannot be reached here; they answer as that service does when it finds
// nothing. Written from this app's calls.
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
