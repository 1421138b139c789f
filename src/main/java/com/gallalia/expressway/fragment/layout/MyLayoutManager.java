/*
 * Sizes a list to a fixed number of rows rather than its full content: each measure pass measures
 * one sample item view and multiplies its height. The width is always taken from the size part of
 * the width spec.
 */
package com.gallalia.expressway.fragment.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class MyLayoutManager extends LinearLayoutManager {

    private static final String logTag = MyLayoutManager.class.getSimpleName();

    public MyLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int count = state.getItemCount();
        Log.d(logTag, "count = "+count);
        // With three or more items, the height is capped at two rows and the item at position 1 is
        // the sample; for example, 5 items of 48px give 96px.
        if(count >= 3){
            View childView = recycler.getViewForPosition(1);
            if (null != childView) {
                measureChild(childView, widthSpec, heightSpec);
                int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                int measuredHeight = 2 * childView.getMeasuredHeight();
                setMeasuredDimension(measuredWidth, measuredHeight);
                Log.d(logTag, "measuredHeight = " + measuredHeight);
            }
        }else if(count >= 1){
            // With one or two items, every row is assumed to be as tall as the first item, so 2
            // items of 48px give 96px.
            View childView = recycler.getViewForPosition(0);
            if(null != childView){
                measureChild(childView, widthSpec, heightSpec);
                int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                int measuredHeight = count * childView.getMeasuredHeight();
                setMeasuredDimension(measuredWidth, measuredHeight);
                Log.d(logTag, "measuredHeight = "+measuredHeight);
            }
        }else{
            // An empty list collapses to zero height but keeps the width it was offered.
            int measuredWidth = View.MeasureSpec.getSize(widthSpec);
            setMeasuredDimension(measuredWidth, 0);
        }
    }
}
