// Plain stand-in for the AMap search SDK (com.amap.api.services): the real searches ask the maker's
// web service, which cannot be reached here; they answer as that service does when it finds
// nothing. Written from this app's calls.
package com.amap.api.services.poisearch;

/**
 * The places a POI search found.
 */
public class PoiResult {
}
