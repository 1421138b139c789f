/*
 * RecyclerView that never consumes touch events itself.
 */
package com.gallalia.expressway.ui.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 这样重写,就把事件交给了parent去处理,自己就不响应
 *
 */
public class GiveUpTouchEventRecyclerView extends RecyclerView {
    public GiveUpTouchEventRecyclerView(Context context) {
        super(context);
    }

    public GiveUpTouchEventRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GiveUpTouchEventRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false leaves the touch unconsumed, so the view system passes it up to the
        // parent. Because ACTION_DOWN is not consumed, this view gets no later events of that
        // gesture and never scrolls by dragging.
        return false;
    }
}
