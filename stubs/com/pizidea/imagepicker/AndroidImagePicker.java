/*
 * Stand-in for the pizidea image-picker library (not served by any registry): pickSingle opens ImagePickActivity
 * (the same folder list as the yuyh picker), and the image chosen there reaches the listener once, as a
 * one-item list. Backing out tells the listener nothing. There is no camera entry here (showCamera is not acted on).
 */
package com.pizidea.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.pizidea.imagepicker.bean.ImageItem;
import com.yuyh.library.imgsel.ImgSelActivity;

import java.util.List;

public class AndroidImagePicker {

    private static final AndroidImagePicker instance = new AndroidImagePicker();

    private OnImagePickCompleteListener listener;

    public static AndroidImagePicker getInstance() {
        return instance;
    }

    public void pickSingle(Activity act, boolean showCamera, OnImagePickCompleteListener l) {
        listener = l;
        Intent intent = new Intent(act, ImagePickActivity.class);
        intent.putExtra(ImgSelActivity.EXTRA_MAX_NUM, 1);
        intent.putExtra(ImgSelActivity.EXTRA_MULTI_SELECT, false);
        act.startActivity(intent);
    }

    void onImagesPicked(List<ImageItem> items) {
        OnImagePickCompleteListener l = listener;
        listener = null;
        if (l != null) {
            l.onImagePickComplete(items);
        }
    }

    public interface OnImagePickCompleteListener {

        void onImagePickComplete(List<ImageItem> items);
    }
}
