package com.gallalia.expressway.utils;

import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * Static string helpers.
 */
public class StringUtils {

    /**
     * True for null or "" only; whitespace is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True only for http:// and https:// addresses.
     */
    public static boolean isValidUrl(String url) {
        return !isEmpty(url) && URLUtil.isNetworkUrl(url);
    }

    /**
     * Joins the string forms of the items with the separator, e.g. ["a","b"] and "," give "a,b".
     */
    public static String join(Object[] items, String separator) {
        return TextUtils.join(separator, items);
    }
}
