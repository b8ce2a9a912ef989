// Plain stand-in for the AMap search SDK (com.amap.api.services): the real searches ask the maker's
// web service, which cannot be reached here; they answer as that service does when it finds
// nothing. Written from this app's calls.
package com.amap.api.services.core;

/**
 * The outcome of a search; error code 1000 means the service answered.
 */
public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;

    private final int errorCode;

    public AMapException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
