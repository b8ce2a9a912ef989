// Plain stand-in for the AMap SDK (com.amap.api.maps.model): the real map needs the maker's native
// libraries and renderer, which cannot load here. Written from this app's calls.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * A marker icon: a bitmap, or the id of a drawable resource.
 */
public final class BitmapDescriptor {

    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
