/*
 * Scroll view that passes every scroll offset change to one registered listener, after
 * ScrollView's own handling has run.
 */
package com.gallalia.expressway.onedollar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动的ScrollView
 * 
 */
public class ObservableScrollView extends ScrollView
{
	/**
	 * Holds at most one listener; setScrollViewListener replaces it, and null turns reporting off.
	 */
	private ScrollViewListener listener = null;

	/**
	 * 监听接口
	 * 
	 * 
	 */
	public interface ScrollViewListener
	{
		void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	public void setScrollViewListener(ScrollViewListener listener)
	{
		this.listener = listener;
	}

	public ObservableScrollView(Context context)
	{
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ObservableScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy)
	{
		super.onScrollChanged(x, y, oldx, oldy);
		// x and y are the new scroll offsets; oldx and oldy are the previous ones.
		if (listener != null)
		{
			listener.onScrollChanged(this, x, y, oldx, oldy);
		}

	}

}
