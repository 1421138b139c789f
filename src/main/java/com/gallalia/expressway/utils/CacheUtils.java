package com.gallalia.expressway.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's cached files: the internal cache directory and, when present, the external one.
 */
public class CacheUtils {

    /**
     * Deletes everything inside both cache directories; the directories themselves stay.
     */
    public static void clearCache(Context context) {
        clearDirectory(context.getCacheDir());
        clearDirectory(context.getExternalCacheDir());
    }

    private static void clearDirectory(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.deleteRecursively(child);
            }
        }
    }
}
