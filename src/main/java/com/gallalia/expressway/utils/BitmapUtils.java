package com.gallalia.expressway.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gallalia.expressway.application.ExApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap decoding and compression for local image files.
 */
public class BitmapUtils {

    /**
     * Compressed copies are scaled to fit within these bounds before encoding.
     */
    private static final int COMPRESS_MAX_WIDTH = 1080;
    private static final int COMPRESS_MAX_HEIGHT = 1920;
    private static final int COMPRESS_QUALITY = 80;

    /**
     * Decodes the file scaled down by a power of two so that it is not much larger than
     * reqWidth x reqHeight. Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Largest power of two that keeps both sides at or above the requested size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Writes a scaled-down JPEG copy of the image into the app cache directory and returns the
     * copy's path. The original file is left as it is. Returns null when the image cannot be
     * decoded or the copy cannot be written.
     */
    public static String compressImage(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bitmap = decodeSampledBitmap(path, COMPRESS_MAX_WIDTH, COMPRESS_MAX_HEIGHT);
        if (bitmap == null) {
            return null;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        File target = FileUtils.getCacheFile(ExApplication.getInstance(),
                new File("compress_" + name + ".jpg"));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out)) {
                return null;
            }
            out.flush();
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
