// Plain stand-in for the AMap search SDK (com.amap.api.services): the real searches ask the maker's
// web service, which cannot be reached here; they answer as that service does when it finds
// nothing. Written from this app's calls.
package com.amap.api.services.district;

import com.amap.api.services.core.LatLonPoint;

/**
 * One district found: its adcode and centre.
 */
public class DistrictItem {

    private String adcode;
    private LatLonPoint center;

    public String getAdcode() {
        return adcode;
    }

    public LatLonPoint getCenter() {
        return center;
    }
}
