// Plain stand-in for the AMap location SDK (com.amap.api.location): the real client needs the maker's
// native libraries and its web service, which cannot be had here. This one hands on to Android's
// LocationManager. Written from this app's calls.
package com.amap.api.location;

import android.content.Context;

public class CoordinateConverter {

    public CoordinateConverter(Context context) {
    }

    /**
     * AMap's data covers China: true for a point inside China's bounding box.
     */
    public static boolean isAMapDataAvailable(double latitude, double longitude) {
        return latitude >= 3.86 && latitude <= 53.55 && longitude >= 73.66 && longitude <= 135.05;
    }
}
