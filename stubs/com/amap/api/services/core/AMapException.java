/* Stand-in for the AMap search SDK (not served by any registry): the result codes passed to search listeners. */
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
    /** A query without the data it needs (no keyword, no start or end point). */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;

    public AMapException(String message) {
        super(message);
    }
}
