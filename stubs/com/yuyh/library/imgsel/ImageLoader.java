/* Stand-in for the yuyh image-selector library (not served by any registry): how the app loads an image file into a view. */
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
