package transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The leaving half of a TransitionLauncher transition: shrinks the view back onto the source
 * view's screen bounds, then finishes the activity. Without source bounds it just finishes.
 */
public class ExitTransition {
    private final View target;
    private final Intent source;

    ExitTransition(View target, Intent source) {
        this.target = target;
        this.source = source;
    }

    /**
     * Puts the target, pivoted at its top-left corner, onto the source bounds.
     *
     * @return false when there are no source bounds or the target has no size yet
     */
    boolean applySourceBounds() {
        if (source == null || target.getWidth() == 0 || target.getHeight() == 0) {
            return false;
        }
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        target.setPivotX(0);
        target.setPivotY(0);
        target.setScaleX(source.getIntExtra(TransitionLauncher.EXTRA_WIDTH, 0) / (float) target.getWidth());
        target.setScaleY(source.getIntExtra(TransitionLauncher.EXTRA_HEIGHT, 0) / (float) target.getHeight());
        target.setTranslationX(source.getIntExtra(TransitionLauncher.EXTRA_LEFT, 0) - location[0] + target.getTranslationX());
        target.setTranslationY(source.getIntExtra(TransitionLauncher.EXTRA_TOP, 0) - location[1] + target.getTranslationY());
        return true;
    }

    public void exit(final Activity activity) {
        float scaleX = target.getScaleX();
        float scaleY = target.getScaleY();
        float translationX = target.getTranslationX();
        float translationY = target.getTranslationY();
        if (!applySourceBounds()) {
            finish(activity);
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", scaleX, target.getScaleX()),
                ObjectAnimator.ofFloat(target, "scaleY", scaleY, target.getScaleY()),
                ObjectAnimator.ofFloat(target, "translationX", translationX, target.getTranslationX()),
                ObjectAnimator.ofFloat(target, "translationY", translationY, target.getTranslationY()));
        set.setDuration(EnterTransition.DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish(activity);
            }
        });
        set.start();
    }

    private static void finish(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
