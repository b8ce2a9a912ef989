// Plain stand-in for the AMap SDK (com.amap.api.maps): the real map needs the maker's native libraries
// and renderer, which cannot load here. Written from this app's calls.
package com.amap.api.maps;

import android.location.Location;

/**
 * Gives the map its "my location": the map calls activate when the location layer is enabled and
 * deactivate when it is disabled or the map is destroyed.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
