package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One page of an image ViewPager: an ImageView that shows its whole picture centred (FIT_CENTER).
 */
public class PagerPage extends ImageView {

    public PagerPage(Context context) {
        this(context, null);
    }

    public PagerPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    /**
     * Back to the whole picture, centred, before a new image is shown.
     */
    public void reset() {
        setImageMatrix(null);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
