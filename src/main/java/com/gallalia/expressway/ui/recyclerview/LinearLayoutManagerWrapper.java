/*
 * LinearLayoutManager that catches some exceptions from scrolling, layout and accessibility
 * callbacks instead of letting them propagate. An IndexOutOfBoundsException during vertical
 * scrolling becomes a scroll of 0 pixels. Any exception from onLayoutChildren ends that layout
 * pass silently. A NullPointerException in the accessibility methods leaves the node or event
 * without the parent's additions.
 */
package com.gallalia.expressway.ui.recyclerview;

import android.content.Context;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public class LinearLayoutManagerWrapper extends LinearLayoutManager {
    private static final String TAG = "LinearLayoutManagerWrapper";

    public LinearLayoutManagerWrapper(Context context) {
        super(context);
    }

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try{
            return super.scrollVerticallyBy(dy, recycler, state);
        }catch (IndexOutOfBoundsException e){
            // Returning 0 tells RecyclerView that no distance was consumed, so the list stays
            // where it was for this step.
            return 0;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // This catch covers every Exception, which is wider than the other overrides, so a
            // failure during layout leaves no trace.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(RecyclerView.Recycler recycler, RecyclerView.State state, AccessibilityNodeInfoCompat info) {
        try {
            // Only NullPointerException is caught; other exceptions from the accessibility code
            // still propagate.
            super.onInitializeAccessibilityNodeInfo(recycler, state, info);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfoForItem(RecyclerView.Recycler recycler, RecyclerView.State state, View host, AccessibilityNodeInfoCompat info) {

        try {
            super.onInitializeAccessibilityNodeInfoForItem(recycler, state, host, info);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        try {
            super.onInitializeAccessibilityEvent(event);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(RecyclerView.Recycler recycler, RecyclerView.State state, AccessibilityEvent event) {
        try {
            super.onInitializeAccessibilityEvent(recycler, state, event);
        } catch (NullPointerException e) {
        }
    }
}
