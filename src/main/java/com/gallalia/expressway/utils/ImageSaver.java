/*
 * Saves bitmaps as JPEG files in a "yisu" folder under external storage. saveBitmap writes
 * synchronously and returns the path. saveImage and saveImageNamed first load the URL through
 * Glide, so they write later and report only through the listener. Every save path ends in
 * writeBitmap, which optionally triggers a media scan and toast, then reports the absolute path to
 * the listener.
 */
package com.gallalia.expressway.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
    public interface OnImageSavedListener {
        void onImageSaved(String filePath);
    }

    /**
     * Optional callback. setListener returns this so a caller can chain it before a save call.
     */
    private OnImageSavedListener listener = null;

    public ImageSaver setListener(OnImageSavedListener listener) {
        this.listener = listener;
        return this;
    }

    public String saveBitmap(final Context context, final Bitmap bitmap, final boolean showToast) {
        File saveDir = getSaveDir(context);
        // The name begins with a separator, but new File(dir, name) still resolves it inside
        // saveDir.
        String fileName = File.separator + System.currentTimeMillis() + ".jpg";
        return writeBitmap(context, saveDir, fileName, bitmap, showToast);
    }

    public void saveImage(final Context context, final String url, final boolean showToast) {
        downloadAndSave(context, url, null, showToast);
    }

    public void saveImageNamed(final Context context, final String url, final String name, final boolean showToast) {
        downloadAndSave(context, url, name, showToast);
    }

    private void downloadAndSave(final Context context, final String url, final String name, final boolean showToast) {
        final File saveDir = getSaveDir(context);
        final String fileName = name == null ?
                File.separator + System.currentTimeMillis() + ".jpg" : File.separator + name + ".jpg";
        // Load the image as a bitmap at its original size, then write it to disk
        com.bumptech.glide.Glide.with(context.getApplicationContext()).load(url).asBitmap()
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            // Runs only when Glide delivers the bitmap. Load failures are not handled here, so
            // nothing is written and the listener is not called.
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                writeBitmap(context, saveDir, fileName, bitmap, showToast);
            }
        });
    }

    private File getSaveDir(Context context) {
        // mkdir creates only this last folder level, and the returned File is used even if
        // creation failed.
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + "yisu";
        File saveDir = new File(path);
        if (!saveDir.exists()) {
            saveDir.mkdir();
        }
        return saveDir;
    }

    private String writeBitmap(Context context, File saveDir, String fileName, Bitmap bitmap, boolean showToast) {
        File file = new File(saveDir, fileName);
        String filePath = null;
        // An existing file with the same name is reused and then overwritten by the
        // FileOutputStream.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // Every failure path returns null and skips both the listener and the toast.
                return filePath;
            }
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return filePath;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return filePath;
                }
            }
        }
        // The media scanner broadcast makes the new file visible in the gallery before the toast
        // tells the user the photo is saved and can be viewed in the album.
        if (showToast) {
            notifyMediaScanner(context, file);
            Toast.makeText(context, "照片已保存，请到相册里查看！", Toast.LENGTH_SHORT).show();
        }

        // filePath becomes non-null only after a successful write and close, and the listener runs
        // on the caller's thread.
        filePath = file.getAbsolutePath();
        if (listener != null) {
            listener.onImageSaved(filePath);
        }
        return filePath;
    }

    private void notifyMediaScanner(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
}
