/*
 * Banner carousel: a ViewPager of images with a row of dot indicators, auto-advancing every four
 * seconds and opening a screen when a banner is tapped. setBanners stores the list and context,
 * then initViews builds one page per ODBannerItem, each with a Glide image, a click handler and a
 * matching dot. initViews also installs BannerAdapter and PageChangeListener and selects the first
 * dot. startAutoPlay then posts AutoPlayTask. currentIndex is shared by the listener and
 * AutoPlayTask, and updateDots keeps the dot row in step with the selected page. setBanners may be
 * called again to replace the data, and the inflated layout is reused.
 */
package com.gallalia.expressway.onedollar.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.activity.GoodsPurchaseActivity;
import com.gallalia.expressway.onedollar.model.ODBannerItem;
import com.gallalia.expressway.shopping_mall.YouZanWebActivity;
import com.gallalia.expressway.utils.DisplayUtils;
import com.gallalia.expressway.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 可定时切换的轮播图，带圆点指示器
 */
public class ODSlideShowView extends FrameLayout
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

    // 存放图片数据 list
    private List banners;

    // 存放图片view 的List
    private List<ImageView> imageViews;

    // 存放点view的List
    private List<View> dotViews;

    // 存放点的容器
    private LinearLayout dotLayout;

    // 滚动图片的计数据
    private int currentIndex = 0;

    // 点与点之间的间距
    private int dotMargin = 0;

    // 轮播切换的handler
    private Handler handler = new Handler();

    public ODSlideShowView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Kept for onBannerClick, which starts screens with it; setBanners replaces it.
        this.context = context;
        //default dotViews 与 dotViews之间的距离 5dp
        dotMargin = DisplayUtils.dpToPx(context, 5.0F);
    }

    public ODSlideShowView(Context context)
    {
        this(context, null);
    }

    public ODSlideShowView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * 开始轮播(手动控制自动轮播与否，便于资源控制)
     */
    public void startAutoPlay() {
        // Clearing pending messages first keeps one AutoPlayTask chain, so repeated calls restart
        // the delay rather than stacking timers.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new AutoPlayTask(), 4000);
    }

    /**
     * 停止轮播(手动控制自动轮播与否，便于资源控制)
     */
    public void stopAutoPlay() {
        // AutoPlayTask reposts itself, so clearing the Handler is what ends it.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置轮播图数据
     *
     * @param banners
     */
    public void setBanners(Context context, List banners)
    {
        // Both lists start empty on each call, because initViews appends pages and dots to them.
        this.imageViews = new ArrayList<>();
        this.dotViews = new ArrayList<>();
        this.context = context;
        this.banners = banners;
        initViews(context);
        if (scheduler != null)
        {
            scheduler.shutdownNow();
            scheduler = null;
        }
        //选中第一个点
        if (AUTO_PLAY && null != banners && banners.size() > 1)
        {
            updateDots(0);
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
        // Inflation happens only on the first call. Later calls reuse the same pager and dot
        // container, and removeAllViews drops the previous call's dots.
        if (viewPager == null)
        {
            LayoutInflater.from(context).inflate(R.layout.layout_odslideshow, this, true);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();
        // With no banners, a single loading-icon page is shown and no dots are added.
        if (banners == null || banners.size() == 0)
        {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.pic_loading));
            imageViews.add(imageView);
        } else
        {
            for (int i = 0; i < banners.size(); i++)
            {
                Object item = banners.get(i);
                if (item == null)
                {
                    // A null entry ends the loop, so later banners get no page or dot.
                    break;
                }
                ImageView imageView = new ImageView(context);
                // Only ODBannerItem entries get a click handler, an image and a dot. Other entries
                // become blank pages without a dot, which shifts dot indices away from page
                // indices.
                if (item instanceof ODBannerItem)
                {
                    dotLayout.setVisibility(View.VISIBLE);
                    final ODBannerItem banner = (ODBannerItem) item;
                    // 点击轮播图按链接类型跳转到相应界面
                    imageView.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The banner captured for this page decides where the tap leads.
                            onBannerClick(banner);
                        }
                    });
                    if (!TextUtils.isEmpty(banner.imageUrl))
                    {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        //这里加载图片情况
                        Glide.with(getContext().getApplicationContext()).load(banner.imageUrl)
                                .placeholder(R.drawable.blank).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(imageView);
                    } else
                    {
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.pic_loading));
                    }
                    //放小圆点
                    ImageView dotView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // dotMargin is the 5 dp value from the constructor, or 10 pixels if that
                    // converted to 0. It is applied on both sides, so adjacent dots sit 2 *
                    // dotMargin apart.
                    dotMargin = dotMargin == 0 ? 10 : dotMargin;
                    params.leftMargin = dotMargin;
                    params.rightMargin = dotMargin;
                    params.gravity = Gravity.CENTER;
                    dotLayout.addView(dotView, params);
                    dotViews.add(dotView);
                }
                imageViews.add(imageView);
            }
        }
        // A new adapter on each call makes the pager rebuild its pages from the fresh imageViews
        // list.
        viewPager.setAdapter(new BannerAdapter());               //设置填充ViewPager页面的适配器
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // The first dot is highlighted only for two or more banners. Otherwise the strip's
        // background becomes transparent, which also overrides an earlier setIndicatorBackground.
        if (banners != null && banners.size() > 1)
        {
            updateDots(0);
        } else {
            dotLayout.setBackgroundResource(R.color.colorTransparent);
        }
    }

    /**
     * 解除图片drawable的回调引用
     */
    private void recycleDrawables()
    {
        // Reads indices 0 to 4 of imageViews, so it expects at least RECYCLE_COUNT pages.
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

    /**
     * 自定义点的容器布局背景
     *
     * @param res
     */
    public void setIndicatorBackground(int res)
    {
        // Before setBanners inflates the layout, dotLayout is null and this does nothing.
        if (null != dotLayout)
        {
            dotLayout.setBackgroundResource(res);
        }
    }

    /**
     * 更改点的状态（与ViewPager对应切换）
     *
     * @param position
     */
    private void updateDots(int position)
    {
        // Only the dot at position gets the selected drawable; a position outside the dot list
        // leaves every dot normal.
        for (int i = 0; i < dotViews.size(); i++)
        {
            if (i == position)
            {
                dotViews.get(position).setBackgroundResource(R.drawable.banner_indicater_dot_select);
            } else
            {
                dotViews.get(i).setBackgroundResource(R.drawable.banner_indicater_dot_normal);
            }
        }
    }

    /**
     * Context used to start the banner's target screen.
     */
    private Context context;

    private void onBannerClick(ODBannerItem banner)
    {
        // Nothing happens for a null banner, an empty url, or a linkType other than "1" or "2".
        if (null != banner)
        {
            //有相应的跳转连接
            if (!StringUtils.isEmpty(banner.url))
            {
                if (banner.linkType.equals("1"))
                {
                    // For type "1", url holds a numeric goods id; Long.valueOf throws
                    // NumberFormatException if it is not a decimal number.
                    GoodsPurchaseActivity.launch(context, Long.valueOf(banner.url));
                } else if (banner.linkType.equals("2"))
                {
                    // For type "2", url is opened in the web activity titled with the banner's
                    // title.
                    YouZanWebActivity.start(context, banner.url, banner.title);
                }
            }
        }
    }

    /**
     * 轮播图片的监听
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener
    {

        /**
         * Set when the pager starts settling and cleared when a new drag begins; idle leaves it as
         * is.
         */
        boolean isDragging = false;

        @Override
        public void onPageSelected(int id)
        {
            // Keeps AutoPlayTask's counter and the dots in step with manual swipes.
            currentIndex = id;
            updateDots(currentIndex);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {
            // The states are ViewPager's 0 idle, 1 dragging and 2 settling.
            switch (arg0)
            {
                // On idle with no settling since the last drag began, the last page jumps to the
                // first and the first to the last.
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
                    // Stops and drops any scheduler when a drag starts; the Handler-driven
                    // AutoPlayTask keeps running.
                    if (scheduler != null && !scheduler.isShutdown())
                    {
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

    private ScheduledExecutorService scheduler;

    /**
     * 轮播图填充的适配器视图
     */
    private class BannerAdapter extends PagerAdapter
    {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The page object is the ImageView that instantiateItem returned, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Returning the cached view itself as the key is what lets isViewFromObject use
            // identity.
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
                // Wraps after the last page: with 4 pages, index 3 goes to 0.
                currentIndex = (currentIndex + 1) % imageViews.size();
                viewPager.setCurrentItem(currentIndex);
            }
            // Reposted unconditionally, so the loop continues until the Handler is cleared.
            handler.postDelayed(this, 4000);
        }
    }

}
