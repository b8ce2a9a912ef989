// Plain stand-in for the AMap location SDK (com.amap.api.location): the real client needs the maker's
// native libraries and its web service, which cannot be had here. This one hands on to Android's
// LocationManager. Written from this app's calls.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Listens to the GPS and network providers of Android's LocationManager (network only in
 * Battery_Saving mode) and reports the newest fix, or the providers' last known one, to its
 * listener on the main thread: at once on startLocation, then every interval, or only once when
 * the option says so. Without any fix it reports error 13; without the location permission,
 * error 12.
 */
public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final List<String> providers = new ArrayList<String>();
    private Location newest;
    private boolean started;
    private boolean permissionDenied;

    private final LocationListener providerListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            newest = location;
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
        }
    };

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            if (option.isOnceLocation()) {
                stopLocation();
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            stopLocation();
        }
        started = true;
        permissionDenied = false;
        newest = null;
        providers.clear();
        if (option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : providers) {
            try {
                manager.requestLocationUpdates(provider, option.getInterval(), 0, providerListener, Looper.getMainLooper());
            } catch (SecurityException e) {
                permissionDenied = true;
            } catch (IllegalArgumentException e) {
                // the device has no such provider
            }
        }
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            manager.removeUpdates(providerListener);
        } catch (SecurityException e) {
            // nothing was registered
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        Location fix = newest;
        if (fix == null) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : providers) {
                try {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                        fix = last;
                    }
                } catch (SecurityException e) {
                    permissionDenied = true;
                } catch (IllegalArgumentException e) {
                    // the device has no such provider
                }
            }
        }
        if (fix == null) {
            AMapLocation failed = new AMapLocation("lbs");
            if (permissionDenied) {
                failed.setError(12, "缺少定位权限");
            } else {
                failed.setError(13, "定位失败，GPS和网络定位均不可用");
            }
            return failed;
        }
        AMapLocation location = new AMapLocation(fix);
        if (!option.isMockEnable() && fix.isMock()) {
            location.setError(15, "定位结果被模拟导致定位失败");
            return location;
        }
        if (option.isNeedAddress()) {
            fillAddress(location);
        }
        return location;
    }

    private void fillAddress(AMapLocation location) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address a = found.get(0);
            String city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
            location.setAddressParts(text(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null),
                    text(a.getCountryName()), text(a.getAdminArea()), text(city), text(a.getSubLocality()));
        } catch (IOException e) {
            // no address: the parts stay empty
        } catch (IllegalArgumentException e) {
            // coordinates out of range: the parts stay empty
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
