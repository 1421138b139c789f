/* Stand-in for the pizidea image-picker library (not served by any registry): the yuyh picker's list, answering AndroidImagePicker's listener. */
package com.pizidea.imagepicker;

import com.pizidea.imagepicker.bean.ImageItem;
import com.yuyh.library.imgsel.ImgSelActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePickActivity extends ImgSelActivity {

    @Override
    protected void onImagesChosen(ArrayList<String> paths) {
        List<ImageItem> items = new ArrayList<ImageItem>();
        for (String path : paths) {
            File file = new File(path);
            items.add(new ImageItem(path, file.getName(), file.lastModified()));
        }
        finish();
        AndroidImagePicker.getInstance().onImagesPicked(items);
    }
}
