// Plain stand-in for the AMap SDK (com.amap.api.maps): the real map needs the maker's native libraries
// and renderer, which cannot load here. Written from this app's calls.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, Float.NaN);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
