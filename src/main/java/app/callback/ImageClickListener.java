package app.callback;

import android.view.View;

import java.util.List;

public interface ImageClickListener {

    /**
     * view is the tapped image, urls every image of its list in order, and position the tapped
     * image's index in urls.
     */
    void onImageClick(View view, List<String> urls, int position);
}
