/*
 * Shows a draggable icon in a system overlay window that floats above other apps and reports taps
 * to a listener. The two-argument constructor inflates the icon layout and prepares window
 * parameters. show() sizes the window to the icon, places it near the left edge and adds it;
 * hide() removes it, and the attached flag keeps add and remove paired. The touch listener moves
 * the window with the finger and marks the gesture as a drag once it passes the touch slop, and
 * the click handler ignores taps that ended a drag.
 */
package com.gallalia.expressway.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.gallalia.expressway.R;
import com.gallalia.expressway.utils.DisplayUtils;

public class FloatingButton extends View {

    private OnFloatingClickListener clickListener;
    /**
     * True between show() and hide(); it keeps the same view from being added to the window
     * manager twice or removed when it is absent.
     */
    private boolean attached;

    private static final int EDGE_MARGIN_DP = 10;
    private static final int BOTTOM_MARGIN_DP = 88;
private int screenWidth;
    private int screenHeight;

    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;

    private View floatView;

    private int iconWidth, iconHeight;

    /**
     * Set by the touch listener and read by the click handler; it is reset on every ACTION_DOWN so
     * each gesture is judged on its own.
     */
    private boolean dragged;

    private int touchSlop;

    private OnTouchListener touchListener = new OnTouchListener() {
        int startX;
        int startY;
        float downRawX;
        float downRawY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            float rawX = event.getRawX();
            float rawY = event.getRawY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = rawX;
                    downRawY = rawY;
                    startX = layoutParams.x;
                    startY = layoutParams.y;
                    dragged = false;
                    break;

                case MotionEvent.ACTION_UP:
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Offsets are measured from the down point rather than the last move, so
                    // rounding does not accumulate; for example, down at rawX 300, then a move to
                    // 340 with a start x of -450, gives x -410.
                    int dx = (int) (rawX - downRawX);
                    int dy = (int) (rawY - downRawY);

                    layoutParams.x = startX + dx;
                    layoutParams.y = startY + dy;

                    // Movement within the slop still counts as a tap, so a small wobble does not
                    // cancel the click.
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        dragged = true;
                    }
                    Log.i("TAG", "x:" + dx + ";y:" + dy);

                    windowManager.updateViewLayout(floatView, layoutParams);
                    break;

                default:
            }
            // Returning false leaves the event to the view's own handling, which fires the click
            // listener on release.
            return false;
        }
    };

    public FloatingButton(Context context) {
        super(context);
    }

    public FloatingButton(Context context, OnFloatingClickListener listener) {
        super(context);
        this.clickListener = listener;
        this.setVisibility(View.GONE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Only this constructor builds the overlay view and the window parameters that show() and
        // hide() use.
        init();
    }

    private void init() {
        Context context = getContext();
        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);
        // The status bar height is removed so vertical placement covers only the area below it.
        screenHeight -= DisplayUtils.getStatusBarHeight(context);
        Drawable icon = ContextCompat.getDrawable(context, R.mipmap.ic_rescue);
        iconWidth = icon.getIntrinsicWidth();
        iconHeight = icon.getIntrinsicHeight();

        floatView = LayoutInflater.from(context).inflate(R.layout.easy_touch_view, null);
        floatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that ends a drag is dropped, so moving the button does not trigger its
                // action.
                if (FloatingButton.this.clickListener != null && !dragged) {
                    clickListener.onFloatingClick();
                }
            }
        });
        floatView.setOnTouchListener(touchListener);

        floatView.setBackgroundColor(Color.TRANSPARENT);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // A system alert window draws over other apps and needs the overlay permission; the flags
        // leave key focus, and touches outside the icon, with the windows behind it.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.TRANSLUCENT;

        Log.i("TAG", "x:" + layoutParams.x + ";y:" + layoutParams.y + ";width:" + icon.getIntrinsicWidth() + ";height:" + icon.getIntrinsicHeight());
    }

    public void show() {
        if (attached) return;
        attached = true;
        // Width and height must be set before getInitLocation(), which reads them.
        layoutParams.width = iconWidth;
        layoutParams.height = iconHeight;
        int[] location = getInitLocation();
        layoutParams.x = location[0];
        layoutParams.y = location[1];
        windowManager.addView(floatView, layoutParams);
    }

    public void hide() {
        if (attached) {
            attached = false;
            windowManager.removeViewImmediate(floatView);
        }
    }

    // offsets from the window center: near the left edge, above the bottom
    private int[] getInitLocation() {
        Context context = getContext();

        // Example: screenWidth 1080, width 120 and a 10dp margin of 30px give x = -((1080 - 120) /
        // 2 - 30) = -450, left of center; y is the same sum over the height with the 88dp bottom
        // margin.
        return new int[]{-((screenWidth - layoutParams.width) / 2 - DisplayUtils.dip2px(context, EDGE_MARGIN_DP)),
                (screenHeight - layoutParams.height) / 2 - DisplayUtils.dip2px(context, BOTTOM_MARGIN_DP)};


    }

    public interface OnFloatingClickListener {
        void onFloatingClick();
    }

}
