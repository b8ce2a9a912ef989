/*
 * Keeps the Marker passed to setCurrentMarker in one field, replacing any earlier one.
 */
package org.norlalio.volunteer.utils;

import com.amap.api.maps.model.Marker;

/**
 * 方向传感器辅助类，持有当前定位标记
 */
public class SensorEventHelper {

    private Marker mMarker;

    public void setCurrentMarker(Marker marker) {
        mMarker = marker;
    }
}
