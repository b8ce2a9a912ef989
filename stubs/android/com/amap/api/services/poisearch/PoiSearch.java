// Plain stand-in for the AMap search SDK (com.amap.api.services): the real searches ask the maker's
// web service, which cannot be reached here; they answer as that service does when it finds
// nothing. Written from this app's calls.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
