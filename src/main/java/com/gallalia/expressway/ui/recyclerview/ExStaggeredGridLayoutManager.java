/*
 * StaggeredGridLayoutManager that accepts a GridLayoutManager.SpanSizeLookup and turns any item
 * whose span size is above 1 into a full-width item before each measure pass. A vertical scroll
 * that throws IndexOutOfBoundsException becomes no movement. Accessibility callbacks that throw
 * NullPointerException are dropped. The lookup is optional; without it, measuring works exactly as
 * in the parent class.
 */
package com.gallalia.expressway.ui.recyclerview;

import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private final String tag = this.getClass().getSimpleName();

    /**
     * Only whether the span size is above 1 matters here: a size of 2 and a size equal to the span
     * count both give a full-span item.
     */
    GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (spanSizeLookup != null) {
            // This walks every adapter position on every measure and fetches each wide item's view
            // from the recycler.
            for (int i = 0; i < getItemCount(); i++) {
                if (spanSizeLookup.getSpanSize(i) > 1) {
                    try {
                        View view = recycler.getViewForPosition(i);
                        if (view != null) {
                            ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try{
            return super.scrollVerticallyBy(dy, recycler, state);
        }catch (IndexOutOfBoundsException e){
            //滚动时出现越界异常则不滚动
            return 0;
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(RecyclerView.Recycler recycler, RecyclerView.State state, AccessibilityNodeInfoCompat info) {
        // A NullPointerException here leaves the info node without the parent's additions; other
        // exceptions still propagate.
        try {
            super.onInitializeAccessibilityNodeInfo(recycler, state,info);
        } catch (NullPointerException e){
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfoForItem(RecyclerView.Recycler recycler, RecyclerView.State state, View host, AccessibilityNodeInfoCompat info) {
        try {
            super.onInitializeAccessibilityNodeInfoForItem(recycler, state, host, info);
        } catch (NullPointerException e){
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        try {
            super.onInitializeAccessibilityEvent(event);
        } catch (NullPointerException e){
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(RecyclerView.Recycler recycler, RecyclerView.State state, AccessibilityEvent event) {
        try {
            super.onInitializeAccessibilityEvent(recycler, state, event);
        } catch (NullPointerException e){
        }
    }
}
