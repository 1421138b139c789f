package app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds the app's two-level image cache: a MemoryImageCache in front of a DiskImageCache.
 */
public class ImageCacheManager {

    private static ImageCacheManager instance;

    private TwoLevelImageCache imageCache;

    private ImageCacheManager() {
    }

    public static synchronized ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    /**
     * @param uniqueName     name of the disk cache directory inside the app cache dir
     * @param memoryCacheKb  memory cache size in KB, as MemoryImageCache counts
     * @param diskCacheBytes disk cache size in bytes
     */
    public void init(Context context, String uniqueName, int memoryCacheKb, int diskCacheBytes,
                     Bitmap.CompressFormat compressFormat, int quality) {
        imageCache = new TwoLevelImageCache(context, new MemoryImageCache(memoryCacheKb), uniqueName,
                diskCacheBytes, compressFormat, quality);
    }
}
