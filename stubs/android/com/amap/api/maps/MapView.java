// Plain stand-in for the AMap SDK (com.amap.api.maps): the real map needs the maker's native libraries
// and renderer, which cannot load here. Written from this app's calls.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;

/**
 * A plain view that keeps its AMap. Nothing is drawn; a tap is turned into the point under it
 * (Web Mercator around the camera target at the camera zoom) and handed to the map's
 * OnMapClickListener.
 */
public class MapView extends FrameLayout {

    private final AMap map = new AMap();
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    performClick();
                    if (map.onMapClickListener != null) {
                        map.onMapClickListener.onMapClick(pointAt(event.getX(), event.getY()));
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private LatLng pointAt(float x, float y) {
        double world = 256 * Math.pow(2, map.cameraZoom);
        double lat = Math.toRadians(map.cameraTarget.latitude);
        double cx = (map.cameraTarget.longitude + 180) / 360 * world;
        double cy = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world;
        double px = cx + (x - getWidth() / 2.0);
        double py = cy + (y - getHeight() / 2.0);
        double lng = px / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py / world))));
        return new LatLng(latitude, lng);
    }
}
