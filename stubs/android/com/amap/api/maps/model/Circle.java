// Plain stand-in for the AMap SDK (com.amap.api.maps.model): the real map needs the maker's native
// libraries and renderer, which cannot load here. Written from this app's calls.
package com.amap.api.maps.model;

/**
 * A circle kept by the map: its centre and radius in metres.
 */
public final class Circle {

    private LatLng center;
    private double radius;

    public Circle(CircleOptions options) {
        this.center = options.center;
        this.radius = options.radius;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
