/*
 * Keeps the newest GPS fix. The constructor seeds it with the last known GPS location and
 * registers a listener that replaces it on each update and raises the realtime flag. Callers read
 * getLocation, clear the flag with setRealtime(false) to spot the next fresh fix, and call
 * closeLocation to stop updates.
 */
package org.norlalio.volunteer.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * GPS 定位：监听 LocationManager 的 GPS_PROVIDER，保存最近一次位置
 */
@SuppressLint("MissingPermission")
public class GpsHelper {

    private LocationManager locationManager;
    private Location location;
    // 收到新的GPS位置后为 true
    private boolean realtime = false;

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {
            location = loc;
            realtime = true;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public GpsHelper(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // This is null when GPS has no cached fix, and stays null until the first update arrives.
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Updates come at most every 1000 ms with no minimum distance, on the looper of the thread
        // that built this object.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
    }

    public Location getLocation() {
        return location;
    }

    public boolean isRealtime() {
        return realtime;
    }

    public void setRealtime(boolean realtime) {
        this.realtime = realtime;
    }

    /**
     * The last location and the flag keep their values after this.
     */
    public void closeLocation() {
        locationManager.removeUpdates(locationListener);
    }
}
