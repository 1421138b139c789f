/*
 * Keeps bitmaps in a Volley memory cache backed by LruCache, keyed by URL and sized in kilobytes.
 * The default capacity is one eighth of the maximum heap, so a 256 MB heap gives 32768 KB.
 */
package app.imagecache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public class MemoryImageCache extends LruCache<String, Bitmap> implements ImageCache
{

    private final String tag = "ImageLruMemoryCache";

    public MemoryImageCache() {
        this(defaultCacheSizeKb());
    }

    public MemoryImageCache(int maxSize) {
        super(maxSize);

    }

    protected int bitmapSizeKb(String imageUrl, Bitmap bitmap) {
        // 4000 row bytes × 1000 rows gives 3906 KB. Integer division rounds down, so bitmaps under
        // 1 KB count as zero.
        return (bitmap.getRowBytes() * bitmap.getHeight())/1024;
    }

    @Override
    protected int sizeOf(String imageUrl, Bitmap bitmap) {
        return bitmapSizeKb(imageUrl, bitmap);
    }

    public static int defaultCacheSizeKb() {
        return (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
    }

    @Override
    public Bitmap getBitmap(String imageUrl) {
        return get(imageUrl);
    }

    @Override
    public void putBitmap(String imageUrl, Bitmap bitmap) {
        put(imageUrl, bitmap);
    }

}
