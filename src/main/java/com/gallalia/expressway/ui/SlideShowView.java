/*
 * Banner carousel. setBanners builds one image page per banner, loaded with Glide, plus one
 * indicator dot each, and hands the pages to a ViewPager. A Handler loop advances the page every 4
 * seconds. The page listener keeps currentPosition and the dots in step with the page shown and
 * wraps the pager at its ends, and tapping a page opens the banner's link. startAutoScroll and
 * stopAutoScroll control the loop, which keeps running until it is stopped.
 */
package com.gallalia.expressway.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.gallalia.expressway.model.BannerItem;
import com.gallalia.expressway.shopping_mall.YouZanWebActivity;
import com.gallalia.expressway.utils.DisplayUtils;
import com.gallalia.expressway.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class SlideShowView extends FrameLayout {

    private final static int RECYCLE_COUNT = 5;

    private List<ImageView> imageViews;
    private List<BannerItem> banners;

    private List<View> dotViews;

    private ViewPager viewPager;
    private int currentPosition = 0;
    private static final int DEFAULT_DOT_SIZE = 5;

    private int dotMargin = 0;
    private static final boolean AUTO_PLAY = true;
    private ScheduledExecutorService scheduler;
    private LinearLayout dotLayout;
    /**
     * Created on the constructing thread, so the auto-scroll task runs on that thread's looper.
     */
    private Handler handler = new Handler();
    private Context context;

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // 5dp converted to pixels, used as the dot margin on both sides.
        dotMargin = DisplayUtils.dip2px(context, DEFAULT_DOT_SIZE);
    }

    public void startAutoScroll() {
        // Clearing pending posts first means repeated starts leave a single scroll loop.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new AutoScrollTask(), 4000);
    }

    public void stopAutoScroll() {
        handler.removeCallbacksAndMessages(null);
    }

    private class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            if (imageViews != null && !imageViews.isEmpty()) {
                // Wraps to the first page; for example, three images at position 2 give (2 + 1) %
                // 3 = 0.
                currentPosition = (currentPosition + 1) % imageViews.size();
                viewPager.setCurrentItem(currentPosition);
            }
            // Reposts itself even when there are no images, so the loop keeps going until
            // stopAutoScroll clears it.
            handler.postDelayed(this, 4000);
        }
    }

    public void setBanners(Context context, List<BannerItem> banners) {
        // Fresh lists are made before buildViews fills them, dropping the pages from any earlier
        // call.
        imageViews = new ArrayList<>();
        dotViews = new ArrayList<>();
        this.context = context;
        this.banners = banners;
        buildViews(context);

        if (AUTO_PLAY) {
            if (scheduler != null) {
                scheduler.shutdownNow();
                scheduler = null;
            }
        }

        if (this.banners != null && this.banners.size() > 1) {
            selectDot(0);
        }

        if (AUTO_PLAY) {
            startAutoScroll();
        }
    }

    private void buildViews(final Context context) {
        // With no banners or no context nothing is built, and the new lists stay empty.
        if (banners == null || banners.size() == 0) return;
        if (context == null) return;

        // The layout is inflated into this view only the first time; later calls reuse it.
        if (viewPager == null) {
            LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
        }
        viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        // Old dots are removed so each call shows one dot per page.
        dotLayout.removeAllViews();

        for (int i = 0; i < banners.size(); i++) {
            final BannerItem banner = banners.get(i);
            // A null entry ends the loop, so banners after it get no page or dot.
            if (banner == null) {
                break;
            }
            ImageView mImageView = new ImageView(context);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBannerClick(banner);
                }
            });

            // The application context keeps the load from being tied to an activity. The blank
            // placeholder shows until the image arrives, and both source and result are cached on
            // disk.
            Glide.with(getContext().getApplicationContext()).
                    load(banners.get(i).imageUrl).placeholder(R.drawable.blank)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade().into(mImageView);
            imageViews.add(mImageView);

            ImageView dotView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Falls back to 10px when the converted margin is zero.
            dotMargin = dotMargin == 0 ? 10 : dotMargin;
            params.leftMargin = dotMargin;
            params.rightMargin = dotMargin;
            params.gravity = Gravity.CENTER;
            dotLayout.addView(dotView, params);
            dotViews.add(dotView);
        }

        // A new adapter is set each time so the pager reflects the rebuilt image list.
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setOnPageChangeListener(new BannerPageListener());

        if (banners.size() > 1) {
            selectDot(0);
        } else {
            // With one banner no dot gets a drawable, so the strip shows only this transparent
            // background.
            dotLayout.setBackgroundResource(R.color.colorTransparent);
        }
    }

    private void clearDrawables() {
        for (int i = 0; i < RECYCLE_COUNT; i++) {
            ImageView view = imageViews.get(i);
            Drawable drawable = view.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
    }

    public void setIndicatorBackground(int resid) {
        if (dotLayout != null) {
            dotLayout.setBackgroundResource(resid);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are the prebuilt image views, so the view itself is the key that
            // isViewFromObject matches.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }


    /**
     * An index outside the list marks every dot as normal.
     */
    private void selectDot(int index) {
        for (int j = 0; j < dotViews.size(); j++) {
            if (j == index) {
                dotViews.get(index).setBackgroundResource(R.drawable.banner_indicater_dot_select);
            } else {
                dotViews.get(j).setBackgroundResource(R.drawable.banner_indicater_dot_normal);
            }
        }
    }

    private class BannerPageListener implements ViewPager.OnPageChangeListener {

        boolean dragging = false;

        @Override
        public void onPageScrollStateChanged(int arg0) {

            switch (arg0) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // A new drag clears the flag, so releasing without a settling phase can wrap.
                    dragging = false;
                    if (scheduler != null) {
                        if (!scheduler.isShutdown()) {
                            scheduler.shutdownNow();
                        }
                    }
                    scheduler = null;
                    break;
                // Trace: on the last page the user drags past the edge and lets go. The state goes
                // from dragging straight to idle with the flag false, so the pager jumps to page
                // 0. A normal swipe or an auto-scroll passes through settling, which sets the
                // flag, so the pager stays put.
                case ViewPager.SCROLL_STATE_IDLE:
                    // wrap around at either end unless the pager settled there itself
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !dragging) {

                        viewPager.setCurrentItem(0);
                    } else if (viewPager.getCurrentItem() == 0 && !dragging) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    }
                    break;

                case ViewPager.SCROLL_STATE_SETTLING:
                    dragging = true;
                    break;

            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeping currentPosition in step means auto-scroll continues from a page the user
            // chose.
            currentPosition = position;
            selectDot(position);
        }
    }

    private void onBannerClick(BannerItem banner) {
        // Banners without a link do nothing on tap; the context used is the one last passed to
        // setBanners or to the constructor.
        if (banner != null && !StringUtils.isEmpty(banner.linkUrl)) {
            YouZanWebActivity.start(context, banner.linkUrl, banner.title);
        }
    }
}
