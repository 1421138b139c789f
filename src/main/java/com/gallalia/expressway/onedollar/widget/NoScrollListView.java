/*
 * List view that measures itself tall enough to show every item, so an enclosing scrolling parent
 * does all the scrolling.
 */
package com.gallalia.expressway.onedollar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 自定义ListView
 * 测量时展开全部条目，不在自身内部滚动
 */
public class NoScrollListView extends ListView
{
    public NoScrollListView(Context context)
    {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // MAX_VALUE >> 2 is the largest size that fits beside a MeasureSpec's two mode bits, so
        // AT_MOST lets the list report its full content height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
