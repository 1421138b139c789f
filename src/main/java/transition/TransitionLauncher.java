package transition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Starts an activity for a shared-element style transition: the clicked view's screen bounds go
 * along as intent extras, and the new activity's EnterTransition grows its own view out of them.
 */
public class TransitionLauncher {
    static final String EXTRA_LEFT = "transition.left";
    static final String EXTRA_TOP = "transition.top";
    static final String EXTRA_WIDTH = "transition.width";
    static final String EXTRA_HEIGHT = "transition.height";

    private final Activity activity;
    private View fromView;

    private TransitionLauncher(Activity activity) {
        this.activity = activity;
    }

    public static TransitionLauncher with(Activity activity) {
        return new TransitionLauncher(activity);
    }

    public TransitionLauncher from(View view) {
        this.fromView = view;
        return this;
    }

    public void launch(Intent intent) {
        if (fromView != null) {
            int[] location = new int[2];
            fromView.getLocationOnScreen(location);
            intent.putExtra(EXTRA_LEFT, location[0]);
            intent.putExtra(EXTRA_TOP, location[1]);
            intent.putExtra(EXTRA_WIDTH, fromView.getWidth());
            intent.putExtra(EXTRA_HEIGHT, fromView.getHeight());
        }
        activity.startActivity(intent);
        // the new activity animates itself
        activity.overridePendingTransition(0, 0);
    }
}
