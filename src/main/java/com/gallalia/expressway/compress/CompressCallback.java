package com.gallalia.expressway.compress;

import java.util.ArrayList;

/**
 * Callbacks of ImageCompressor, delivered on the main thread.
 */
public interface CompressCallback {

    interface CompressResultCallback {
        /**
         * Every image was compressed.
         */
        void onSuccess(ArrayList<TImage> images);

        /**
         * At least one image failed; msg says why. Images with isCompressed() false are the failed
         * ones.
         */
        void onSuccessWithMessage(ArrayList<TImage> images, String msg);
    }
}
