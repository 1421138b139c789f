/*
 * Combines a caller-supplied memory cache with a DiskImageCache built here. Lookups try memory
 * first and then disk, copying disk hits into memory. Stores write to both levels.
 */
package app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public class TwoLevelImageCache implements ImageCache
{
    private ImageCache memoryCache;
    private ImageCache diskCache;
    private final String tag = "ImageL2Cache";

    public TwoLevelImageCache(Context context, ImageCache memCache, String
            diskCacheName, int diskCacheSize, Bitmap.CompressFormat compressFormat, int quality) {
        memoryCache = memCache;
        diskCache = new DiskImageCache(context, diskCacheName, diskCacheSize, compressFormat, quality);
    }

    /**
     * Clears only the disk level. The cast holds because the constructor always assigns a
     * DiskImageCache.
     */
    public void clear() {
        DiskImageCache disk = (DiskImageCache) diskCache;
        disk.clear();
    }

    public ImageCache getMemoryCache() {
        return memoryCache;
    }

    public ImageCache getDiskCache() {
        return diskCache;
    }

    @Override
    public Bitmap getBitmap(String url) {
        try {
            Bitmap bitmap = memoryCache.getBitmap(url);
            if(bitmap == null) {
                bitmap = diskCache.getBitmap(url);
                if(bitmap != null) {
                    memoryCache.putBitmap(url, bitmap);
                }
            }
            return bitmap;
        } catch(NullPointerException e) {
            // A NullPointerException from either level, such as a disk cache that failed to open,
            // is reported as IllegalStateException.
            throw new IllegalStateException("Cache Not initialized");
        }
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        try {
            memoryCache.putBitmap(url, bitmap);
            diskCache.putBitmap(url, bitmap);
        } catch(NullPointerException e) {
            throw new IllegalStateException("Cache Not initialized");
        }
    }

}
