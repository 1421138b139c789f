package transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * The entering half of a TransitionLauncher transition: once the target view is laid out it is
 * scaled and moved onto the source view's screen bounds and animated to its own place. Without
 * source bounds, or when the activity is restored (savedInstanceState not null), nothing moves but
 * the listener still hears the animation start and end.
 */
public class EnterTransition {
    static final long DURATION = 300;

    private final Intent intent;
    private View target;
    private Animator.AnimatorListener listener;

    private EnterTransition(Intent intent) {
        this.intent = intent;
    }

    public static EnterTransition with(Intent intent) {
        return new EnterTransition(intent);
    }

    public EnterTransition to(View view) {
        this.target = view;
        return this;
    }

    public EnterTransition enterListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public ExitTransition start(Bundle savedInstanceState) {
        final boolean hasSource = savedInstanceState == null && intent.hasExtra(TransitionLauncher.EXTRA_WIDTH)
                && intent.getIntExtra(TransitionLauncher.EXTRA_WIDTH, 0) > 0;
        final ExitTransition exit = new ExitTransition(target, hasSource ? intent : null);
        target.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                target.getViewTreeObserver().removeOnPreDrawListener(this);
                Animator animator;
                if (exit.applySourceBounds()) {
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(
                            ObjectAnimator.ofFloat(target, "scaleX", target.getScaleX(), 1f),
                            ObjectAnimator.ofFloat(target, "scaleY", target.getScaleY(), 1f),
                            ObjectAnimator.ofFloat(target, "translationX", target.getTranslationX(), 0f),
                            ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY(), 0f));
                    set.setDuration(DURATION);
                    animator = set;
                } else {
                    animator = ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), 1f).setDuration(0);
                }
                if (listener != null) {
                    animator.addListener(listener);
                }
                animator.start();
                return true;
            }
        });
        return exit;
    }
}
