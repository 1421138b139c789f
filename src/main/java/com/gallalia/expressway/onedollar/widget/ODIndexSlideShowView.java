/*
 * Shows images in a ViewPager with a "current/total" page label, and advances the pages every four
 * seconds. setImageData builds one ImageView per URL, hands them to SlideAdapter and attaches
 * PageChangeListener. It then calls startAutoPlay, which posts AutoPlayTask on the view's Handler.
 * AutoPlayTask and the listener share currentIndex, so timed advances continue from whatever page
 * a swipe selected. The task reposts itself until stopAutoPlay clears the Handler; cropBitmap is a
 * standalone static helper.
 */
package com.gallalia.expressway.onedollar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 图片轮播控件，带页码指示
 */
public class ODIndexSlideShowView extends FrameLayout
{

	/**
	 * recycleDrawables reads the first this-many entries of imageViews, so it expects at least
	 * five pages.
	 */
	private static final int RECYCLE_COUNT = 5;

	private static final int DEFAULT_COUNT = 5;

	// 判断是否自动轮播
	private static final boolean AUTO_PLAY = true;

	// 轮播图片控件
	private ViewPager viewPager;

	// 存放图片url list
	private List imageUrls;

	// 存放图片view 的List
	private List<ImageView> imageViews;

	// 滚动图片的计数据
	private int currentIndex = 0;

	// 滚动的线程池
	private ScheduledExecutorService scheduler;

	// 轮播切换的handler
	private Handler handler = new Handler();

	//页码指示器
	private TextView indicatorText;

	public ODIndexSlideShowView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ODIndexSlideShowView(Context context)
	{
		this(context, null);
	}

	public ODIndexSlideShowView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}


	/**
	 * 裁剪图片
	 *
	 * @param bitmap
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap cropBitmap(Bitmap bitmap, int width, int height)
	{
		// Scales the source so its shorter side matches the matching target side, and trims equal
		// margins off the longer side; crop and scale happen in one createBitmap call. Example:
		// for a 400x200 source and a 300x200 target, b = (400 - 300*200/200)/2 = 50 and the scale
		// is 1, so the 300x200 region starting at x=50 is kept.
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidht = 0;
		float scaleHeight = 0;
		float x = 0;
		float y = 0;
		if (w > h) {
			int b = (w - width * h / height) / 2;
			scaleWidht = (float) height / h;
			scaleHeight = (float) height / h;
			// A negative margin means the source is relatively narrower than the target, so it is
			// clamped to 0 and the full width is kept.
			x = b < 0 ? 0 : b;
			y = 0;
		} else if (w < h) {
			scaleWidht = (float) width / w;
			scaleHeight = (float) width / w;
			int c = (h - height * w / width) / 2;
			x = 0;
			y = c < 0 ? 0 : c;
		} else {
			scaleWidht = (float) width / w;
			scaleHeight = (float) width / w;
			x = 0;
			y = 0;
		}
		matrix.postScale(scaleWidht, scaleHeight);
		Bitmap result = null;
		// createBitmap throws when the region falls outside the source; the exception is printed
		// and null is returned.
		try {
			result = Bitmap.createBitmap(bitmap, (int) x, (int) y, (int) (w - 2 * x), (int) (h - 2 * y), matrix,
					true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 开始轮播(手动控制自动轮播与否，便于资源控制)
	 */
	public void startAutoPlay()
	{
		// Clearing every pending message first keeps a single AutoPlayTask chain, so repeated
		// calls restart the four-second delay instead of stacking timers.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new AutoPlayTask(), 4000);
	}

	/**
	 * 停止轮播(手动控制自动轮播与否，便于资源控制)
	 */
	public void stopAutoPlay() {
		// AutoPlayTask reposts itself, so removing the Handler's pending callbacks is what ends
		// the loop.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 设置轮播图数据
	 *
	 * @param urls
	 */
	public void setImageData(Context context, List urls)
	{
		// A fresh list on each call, because initViews appends pages to it.
		this.imageViews = new ArrayList<>();
		this.imageUrls = urls;
		initViews(context);
		if (scheduler != null) {
			scheduler.shutdownNow();
			scheduler = null;
		}
		if (AUTO_PLAY && null != imageUrls && imageUrls.size() > 1) {
			updateIndicator(0);
		}
		startAutoPlay();
	}

	/**
	 * 初始化views与事件
	 *
	 * @param context
	 */
	private void initViews(Context context)
	{
		// The pager and label lookups below depend on this inflation having happened.
		LayoutInflater.from(context).inflate(R.layout.layout_index_odslideshow, this, true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		indicatorText = (TextView) findViewById(R.id.tv_index);
		// With no URLs, a single loading-icon page keeps the pager from being empty.
		if (imageUrls == null || imageUrls.size() == 0)
		{
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.pic_loading));
			imageViews.add(imageView);
		} else
		{
			for (int i = 0; i < imageUrls.size(); i++)
			{
				Object item = imageUrls.get(i);
				// A null entry ends the loop, so it and any later URLs get no page, while the
				// label still counts the full list size.
				if (item == null)
				{
					break;
				}
				// Items that are not Strings still add a page, holding an empty ImageView.
				ImageView imageView = new ImageView(context);
				//数据只有图片url的处理
				if (item instanceof String)
				{
					String url = (String) item;
					if (!TextUtils.isEmpty(url))
					{
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						// Loading through the application context ties the Glide request to the
						// application's lifetime rather than an Activity's.
						Glide.with(getContext().getApplicationContext()).load(url)
						.placeholder(R.drawable.blank).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(imageView);
					} else
					{
						imageView.setScaleType(ImageView.ScaleType.CENTER);
						imageView.setImageDrawable(getResources().getDrawable(R.drawable.pic_loading));
					}
				}
				imageViews.add(imageView);
			}
		}
		viewPager.setAdapter(new SlideAdapter());               //设置填充ViewPager页面的适配器
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// Resets the label to the first page, e.g. "1/4".
		updateIndicator(0);
	}

	/**
	 * 解除图片drawable的回调引用
	 */
	private void recycleDrawables()
	{
		for (int i = 0; i < RECYCLE_COUNT; i++)
		{
			Drawable drawable = imageViews.get(i).getDrawable();
			if (drawable != null)
			{
				//解除drawable对view的引用
				drawable.setCallback(null);
			}
		}
	}

	private void updateIndicator(int position)
	{
		// Positions are 0-based, so position 2 with 5 URLs shows "3/5"; nothing is written when
		// the label or the URL list is missing or empty.
		if (indicatorText != null && null != imageUrls && !imageUrls.isEmpty()) {
			int size = imageUrls.size();
			indicatorText.setText((position + 1) + "/" + size);
		}
	}

	/**
	 * 轮播图片的监听
	 *
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener
	{

		/**
		 * Set when the pager starts settling and cleared when a new drag begins; idle does not
		 * reset it.
		 */
		boolean isDragging = false;

		@Override
		public void onPageSelected(int pos)
		{
			// Keeps AutoPlayTask's counter in step with manual swipes.
			currentIndex = pos;
			updateIndicator(pos);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2){}

		@Override
		public void onPageScrollStateChanged(int pos)
		{
			// The states are ViewPager's 0 idle, 1 dragging and 2 settling.
			switch (pos)
			{
			// On idle with no settling since the last drag began, the last page jumps to the first
			// and the first page to the last. For example, with 3 pages, a drag on index 2 that
			// ends without settling moves to index 0.
			case 0:
				// 停止时若未经过惯性滑动，在首尾之间循环切换
				if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1
				&& !isDragging)
				{
					viewPager.setCurrentItem(0);
				} else if (viewPager.getCurrentItem() == 0 && !isDragging)
				{
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
				}
				break;

			case 1:
				isDragging = false;
				if (scheduler != null && !scheduler.isShutdown())
				{
					// Stops and drops any scheduler when a drag starts; the Handler-driven
					// AutoPlayTask keeps running.
					scheduler.shutdownNow();
				}
				scheduler = null;
				break;

			case 2:
				isDragging = true;
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 轮播图填充的适配器视图
	 *
	 */
	private class SlideAdapter extends PagerAdapter
	{

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Views are cached in imageViews and reused, so this only detaches the view that
			// instantiateItem added.
			container.removeView(imageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Returning the view itself as the page key is what lets isViewFromObject use an
			// identity check.
			container.addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public int getCount()
		{
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}
	}

	/**
	 * 自动轮播任务，每4秒切换一次
	 */
	private class AutoPlayTask implements Runnable {

		@Override
		public void run() {
			if (imageViews != null && !imageViews.isEmpty()) {
				// Wraps after the last page: with 3 pages, index 2 goes to 0.
				currentIndex = (currentIndex + 1) % imageViews.size();
				viewPager.setCurrentItem(currentIndex);
			}
			// Reposted unconditionally, so the loop survives an empty list and runs until the
			// Handler is cleared.
			handler.postDelayed(this, 4000);
		}
	}

}
