/*
 * compress only stores its arguments, and nothing runs until execute starts one background thread
 * that passes each TImage in list order through compressOne. compressOne writes its result into
 * the TImage itself by setting the compressed path and flag. The first failure message is kept,
 * and a main-looper Handler then delivers either onSuccess or onSuccessWithMessage with the same
 * list. Per image, compressOne reads the bounds, returns early if the picture is within both
 * limits, and otherwise subsamples, scales and re-encodes it, then writes the copy to disk.
 */
package com.gallalia.expressway.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Compresses pictures on a background thread: each is scaled so its longer side is at most
 * config.maxWidth and saved as JPEG, lowering the quality until the file is at most config.maxSize
 * bytes. Copies go to the cache directory's "compress" folder. A picture already within both limits
 * is used as it is. The callback runs on the main thread.
 */
public class ImageCompressor {
    /**
     * Quality steps down by 10 from 90 to a floor of 10, so an image is JPEG-encoded at most nine
     * times (90, 80, …, 10).
     */
    private static final int START_QUALITY = 90;
    private static final int MIN_QUALITY = 10;

    private final Context context;
    private final CompressConfig config;
    private final ArrayList<TImage> images;
    private final CompressCallback.CompressResultCallback callback;

    private ImageCompressor(Context context, CompressConfig config, ArrayList<TImage> images,
                            CompressCallback.CompressResultCallback callback) {
        // The application context is held, so the worker thread does not keep the caller's
        // activity alive.
        this.context = context.getApplicationContext();
        this.config = config;
        this.images = images;
        this.callback = callback;
    }

    public static ImageCompressor compress(Context context, CompressConfig config, ArrayList<TImage> images,
                                           CompressCallback.CompressResultCallback callback) {
        return new ImageCompressor(context, config, images, callback);
    }

    public void execute() {
        // Bound to the main looper, so the callback runs on the main thread whatever thread calls
        // execute.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                String error = null;
                for (TImage image : images) {
                    String message = compressOne(image);
                    // A failure does not stop the loop; later images are still processed, but only
                    // the first message is reported.
                    if (message != null && error == null) {
                        error = message;
                    }
                }
                final String result = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onSuccess(images);
                        } else {
                            callback.onSuccessWithMessage(images, result);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * @return null on success, else the reason of the failure
     */
    private String compressOne(TImage image) {
        String path = image == null ? null : image.getOriginalPath();
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return "图片不存在：" + path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the width and height without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return "无法读取图片：" + path;
        }
        int longer = Math.max(width, height);
        // Within both limits, the original path doubles as the compressed path; nothing is copied
        // and reserveRaw is not applied, so the original is never deleted on this path.
        if (longer <= config.maxWidth && new File(path).length() <= config.maxSize) {
            image.setCompressPath(path);
            image.setCompressed(true);
            return null;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Picks the largest power-of-two subsample that keeps the longer side at or above
        // maxWidth. For 4000 px and maxWidth 1200: 4000/2=2000 qualifies, 4000/4=1000 does not, so
        // inSampleSize is 2 and the exact scale below takes 2000 down to 1200.
        while (longer / (options.inSampleSize * 2) >= config.maxWidth) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return "无法读取图片：" + path;
        }
        float scale = (float) config.maxWidth / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            // Math.max(1, …) keeps each side at least 1 px for very thin images.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return the same bitmap, so the source is recycled only when a
            // new one was made.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = START_QUALITY;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Stops at quality 10 even if the data is still above maxSize, and that larger result is
        // saved anyway.
        while (out.size() > config.maxSize && quality > MIN_QUALITY) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();

        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists() && !dir.mkdirs()) {
            return "无法创建目录：" + dir;
        }
        File target = new File(dir, "img_" + System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(target);
            out.writeTo(fos);
        } catch (IOException e) {
            return "保存压缩图片失败：" + e.getMessage();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        image.setCompressPath(target.getAbsolutePath());
        image.setCompressed(true);
        // The original is deleted only after the copy is written and the image points at it; the
        // result of delete is ignored.
        if (!config.reserveRaw) {
            new File(path).delete();
        }
        return null;
    }
}
