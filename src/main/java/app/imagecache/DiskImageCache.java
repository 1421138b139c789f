/*
 * Gives Volley an image cache stored on disk through DiskLruCache in a folder under the app's
 * cache directory. putBitmap compresses each bitmap with the configured format and quality into
 * the entry's single value, and getBitmap decodes it back. The image URL is passed unchanged as
 * the DiskLruCache key. If opening fails in the constructor, the IOException is only printed and
 * diskCache stays null.
 */
package app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jakewharton.disklrucache.DiskLruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskImageCache implements ImageCache
{

    private DiskLruCache diskCache;
    private File cacheDir;
    /**
     * JPEG at quality 70 remains only when DiskLruCache.open throws, because the constructor
     * assigns its arguments after the open succeeds.
     */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 70;
    private int maxSize;
    /**
     * DiskLruCache discards existing entries when this version differs from the one recorded in
     * its journal.
     */
    private static final int APP_VERSION = 1;
    private static final int VALUE_COUNT = 1;
    private final String tag = "ImageLruDiskCache";
    /**
     * Used as the buffer size for both the decode and the compress streams.
     */
    private static int bufferSize = 8 * 1024;
    private boolean disabled = false;

    public DiskImageCache(Context context, String diskCacheName, int diskCacheSize,
                          Bitmap.CompressFormat compressFormat, int quality)
    {

        try
        {
            cacheDir = getCacheFile(context, diskCacheName);
            diskCache = DiskLruCache.open(cacheDir, APP_VERSION, VALUE_COUNT,
                    diskCacheSize);
            this.compressFormat = compressFormat;
            this.quality = quality;
            this.maxSize = diskCacheSize;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Needed after delete, which closes the cache. It reuses the maxSize saved by the constructor.
     */
    private void reopen()
    {
        try
        {
            diskCache = DiskLruCache.open(cacheDir, APP_VERSION, VALUE_COUNT,
                    maxSize);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Produces <app cache dir>/<fileName>.
     */
    private File getCacheFile(Context context, String fileName)
    {
        String cacheDir = context.getCacheDir().getPath();

        return new File(cacheDir + File.separator + fileName);
    }

    @Override
    public Bitmap getBitmap(String imageUrl) {
        Bitmap bitmap = null;
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = diskCache.get(imageUrl);
            if (snapshot == null) {
                return null;
            }
            InputStream in = snapshot.getInputStream(0);
            if (in != null) {
                BufferedInputStream buffIn =
                        new BufferedInputStream(in, bufferSize);
                // decodeStream returns null for data it cannot decode, so a null result covers
                // both a miss and an unreadable entry.
                bitmap = BitmapFactory.decodeStream(buffIn);
            }
        } catch (IOException e) {
            // the snapshot is closed below; whatever was decoded is returned
        } catch (Exception e) {
            // the snapshot is closed below; whatever was decoded is returned
        } finally {
            // The snapshot holds open file streams, so it is closed on every path, including early
            // failures.
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String imageUrl, Bitmap bitmap)
    {
        DiskLruCache.Editor editor = null;
        try
        {
            // DiskLruCache returns null while another edit of the same key is in progress, and
            // that write is then skipped.
            editor = diskCache.edit(imageUrl);
            if (editor == null)
            {
                return;
            } else {
                boolean flag = writeBitmap(bitmap, editor);
                if(flag) {
                    diskCache.flush();
                    editor.commit();
                } else {
                    // A failed compress is aborted so a partial file never becomes a readable
                    // entry.
                    editor.abort();
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            try {
                if (editor != null) editor.abort();
            } catch(IOException ioe) {
                return;
            }
        }
    }

    /**
     * Closing the buffered stream in finally flushes the compressed bytes to the entry file before
     * putBitmap commits it.
     */
    private boolean writeBitmap(Bitmap bitmap, DiskLruCache.Editor editor)
            throws IOException, FileNotFoundException
    {
        OutputStream out = null;
        try
        {
            out = new BufferedOutputStream(editor.newOutputStream(0),
                    bufferSize);
            return bitmap.compress(compressFormat, quality, out);
        }
        finally
        {
            if (out != null)
            {
                out.close();
            }
        }
    }

    /**
     * Opens a snapshot only to test for existence, then closes it. An IOException counts as not
     * contained.
     */
    public boolean contains(String url)
    {
        boolean contained = false;
        DiskLruCache.Snapshot snapshot = null;
        try
        {
            snapshot = diskCache.get(url);
            contained = snapshot != null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (snapshot != null)
            {
                snapshot.close();
            }
        }
        return contained;
    }

    /**
     * If delete throws, reopen is skipped and the closed cache is left in place.
     */
    public void clear()
    {
        try
        {
            diskCache.delete();
            reopen();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public File getDirectory()
    {
        return diskCache.getDirectory();
    }

}
