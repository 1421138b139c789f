/*
 * Hosts one target child and a header container that is hidden above it, and moves both by a
 * shared pixel offset while the user pulls down. onInterceptTouchEvent claims a downward drag once
 * it passes the touch slop and the target is already scrolled to its top. onTouchEvent then turns
 * the finger distance into the offset and reports it to the listener. On release the offset
 * animates either to the threshold, entering the refreshing state, or back to 0. onLayout places
 * the target and the header from that offset, and touch is ignored while refreshing is true.
 */
package com.gallalia.expressway.ui.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-down-to-refresh container for one target child (a list). A downward drag that starts while
 * the target cannot scroll up pulls a header (set with setHeaderView) into view. The listener hears
 * the pulled distance, whether a release would now refresh (onPullEnable), and onRefresh when the
 * finger is lifted past the header's height. The header stays shown until setRefreshing(false).
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    /**
     * The header follows the finger at half speed: a 200 px drag beyond the slop gives an offset
     * of 100 px.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int DEFAULT_HEADER_DP = 64;
    private static final int ANIMATION_DURATION = 200;

    private final FrameLayout headerContainer;
    private final int touchSlop;
    private View target;
    private OnPullRefreshListener listener;
    private boolean targetScrollWithLayout = true;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullEnabled;
    private float initialDownY;
    /**
     * Distance in px from the top padding to the header's bottom edge; 0 means the header is fully
     * hidden.
     */
    private int offset;
    private ValueAnimator animator;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        headerContainer.setMinimumHeight((int) (DEFAULT_HEADER_DP * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added last, so the header is drawn over the target when the target does not move.
        if (headerContainer.getParent() == null) {
            addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setHeaderView(View header) {
        if (headerContainer.getParent() == null) {
            addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        headerContainer.removeAllViews();
        if (header != null) {
            headerContainer.addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
        }
    }

    public void setHeaderViewBackgroundColor(int color) {
        headerContainer.setBackgroundColor(color);
    }

    /**
     * true: the target moves down with the header; false: the header slides over the target.
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
        requestLayout();
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * true shows the header at full height without calling onRefresh; false hides it again.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        animateOffsetTo(refreshing ? getThreshold() : 0);
    }

    private View getTarget() {
        // Looked up again if the cached target was removed, taking the first child that is not the
        // header container.
        if (target == null || target.getParent() != this) {
            target = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != headerContainer) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target;
    }

    private int getThreshold() {
        int height = headerContainer.getMeasuredHeight();
        // Before the first measure the height is 0, so the 64 dp minimum stands in as the refresh
        // threshold.
        return height > 0 ? height : headerContainer.getMinimumHeight();
    }

    private static boolean canScrollUp(View view) {
        // -1 asks about scrolling toward the top, so a list not at its top keeps the gesture for
        // itself.
        if (view.canScrollVertically(-1)) {
            return true;
        }
        // Visible descendants are searched too, so a scrolling list wrapped in another layout
        // still blocks the pull.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View child = getTarget();
        if (child != null) {
            // The target always fills the padded area exactly; the pull moves it, it never resizes
            // it.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The header's height is left unconstrained so it takes its content's height, which then
        // serves as the threshold.
        headerContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View child = getTarget();
        if (child != null) {
            int childTop = top + (targetScrollWithLayout ? offset : 0);
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
        int headerBottom = top + offset;
        // The header's bottom sits at the offset, so at offset 0 it lies wholly above the content
        // area.
        headerContainer.layout(left, headerBottom - headerContainer.getMeasuredHeight(),
                left + headerContainer.getMeasuredWidth(), headerBottom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = getTarget();
        // Outside a pullable state the down position is still recorded, so a later drag is
        // measured from a current point.
        if (!isEnabled() || refreshing || child == null || canScrollUp(child)) {
            initialDownY = ev.getY();
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && ev.getY() - initialDownY > touchSlop) {
                    // Moving the start point by the slop makes the offset begin at 0 when dragging
                    // starts, instead of jumping by the slop.
                    initialDownY += touchSlop;
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the target and routes it to
        // onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                // Returning true on down keeps the later moves of a gesture that no child handled.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging can also start here, for gestures that reached this view without being
                // intercepted.
                if (!beingDragged && ev.getY() - initialDownY > touchSlop
                        && getTarget() != null && !canScrollUp(getTarget())) {
                    initialDownY += touchSlop;
                    beingDragged = true;
                }
                if (beingDragged) {
                    int distance = (int) Math.max(0, (ev.getY() - initialDownY) * DRAG_RATE);
                    setOffset(distance);
                    if (listener != null) {
                        listener.onPullDistance(distance);
                    }
                    boolean enable = distance >= getThreshold();
                    // onPullEnable fires only when the pull crosses the threshold in either
                    // direction, not on every move.
                    if (enable != pullEnabled) {
                        pullEnabled = enable;
                        if (listener != null) {
                            listener.onPullEnable(enable);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Only a real lift past the threshold refreshes; a cancel always springs back.
                    if (pullEnabled && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        // refreshing blocks further touches until setRefreshing(false) is called.
                        refreshing = true;
                        animateOffsetTo(getThreshold());
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        animateOffsetTo(0);
                    }
                    pullEnabled = false;
                }
                return false;
        }
        return true;
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    private void animateOffsetTo(int to) {
        // Cancelling first stops an earlier animation from setting the offset as well; the new one
        // starts from the current offset.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        /**
         * The header's pulled-down distance in px.
         */
        void onPullDistance(int distance);

        /**
         * true once the pull reaches the refresh threshold, false when it falls below again.
         */
        void onPullEnable(boolean enable);
    }
}
