/*
 * Shows a content view as a full-screen, focusable popup over a translucent dim background,
 * playing a show animation each time it is displayed and a hide animation before it closes. The
 * constructor loads both animations first and then wraps the content in a colored RelativeLayout,
 * which becomes the popup's content view; setupContent reads the context that the constructor set
 * just before. dismiss starts the hide animation on the content and posts the real close on the
 * handler after the animation's duration. A touch listener on the wrapper closes the popup when a
 * tap is released below the content.
 */
package com.gallalia.expressway.onedollar.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.gallalia.expressway.R;

/**
 * Popup that animates its content in on each show overload and out on dismiss; a null content
 * leaves the window without a content view or any of the sizing set in setupContent.
 */
@SuppressLint("ViewConstructor")
public class AnimatedPopupWindow extends PopupWindow {

    protected Context context;

    /**
     * Created with the constructing thread's Looper, so the delayed close posted by dismiss runs
     * on that thread.
     */
    protected Handler handler = new Handler();

    protected View content;

    protected Animation showAnim;
    protected Animation hideAnim;
    /**
     * Taken from hideAnim's duration so that the real close waits exactly as long as the hide
     * animation.
     */
    protected long hideDuration;

    private int contentHeight;

    public AnimatedPopupWindow(Activity context, View content) {
        super(context, null);

        this.context = context;
        initAnimations();
        setupContent(content);
    }

    @Override
    public void dismiss() {
        // Example: with a 300 ms hide animation the content animates out and super.dismiss runs
        // about 300 ms later; each call to dismiss posts its own delayed close.
        if (hideAnim != null) {
            this.content.startAnimation(hideAnim);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissImmediately();
                }
            }, hideDuration);
        }
        else {
            dismissImmediately();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The animation is set before super shows the window, so it plays as the content first
        // appears.
        if (showAnim != null && content != null) {
            content.startAnimation(showAnim);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (showAnim != null && content != null) {
            content.startAnimation(showAnim);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (showAnim != null && content != null) {
            content.startAnimation(showAnim);
        }
        super.showAsDropDown(anchor);
    }

    private void setupContent(View contentView) {
        if (contentView != null) {
            // The wrapper, not the caller's view, becomes the popup content; it fills the window
            // while the caller's view keeps a wrap-content height at the top, leaving the rest of
            // the wrapper as the tap-to-close area.
            RelativeLayout pop=new RelativeLayout(context);
            pop.setBackgroundColor(context.getResources().getColor(R.color.status_view));
            pop.addView(contentView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            this.content=contentView;
            // Height is only known after layout. Until this runs, contentHeight is 0 and any tap
            // dismisses.
            this.content.post(new Runnable() {
                @Override
                public void run() {
                    contentHeight = content.getHeight();
                }
            });
            // a tap released below the content's height closes the popup
            pop.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // y is relative to the wrapper, whose top is the content's top, so comparing
                    // it with the content height separates a tap inside the content from one below
                    // it; returning true consumes every touch on the wrapper.
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y > contentHeight) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
            setContentView(pop);
            // Full width and height plus a translucent black background drawable dim the whole
            // screen behind the content, and ADJUST_RESIZE lets the window resize when the soft
            // keyboard opens.
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(0x50000000));
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        }
    }
    
    private void initAnimations() {
        this.showAnim = AnimationUtils.loadAnimation(this.context, R.anim.popup_show);
        this.hideAnim = AnimationUtils.loadAnimation(this.context, R.anim.popup_hide);
        this.hideDuration = this.hideAnim.getDuration();
    }

    /**
     * Closes without animation; any exception from super.dismiss is caught and discarded, so a
     * delayed close never throws out of the handler.
     */
    private void dismissImmediately() {
        try {
            super.dismiss();
        }
        catch (Exception e) {
        }
    }
}
