/*
 * Auto-scrolling image banner built on ViewPager. setData builds one ImageView per ad item, wraps
 * the views in an adapter and draws one indicator dot per page. The remote list supplies the items
 * when it is non-empty, and the local list otherwise. A java.util.Timer ticks on its own thread
 * and posts to autoPlayHandler, which advances currentPosition on the view's thread. A page-change
 * listener keeps currentPosition and the dots in step with swipes and stops the timer while a page
 * settles, and touch handling keeps parent containers from taking horizontal swipes.
 */
package com.gallalia.expressway.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.model.AdItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*广告条*/
public class BannerViewPager extends ViewPager {

    private static final String TAG = BannerViewPager.class.getSimpleName();
    /**
     * Starts empty so the size checks in createImageViews and getCurrAdBeanList work before
     * setData supplies a list.
     */
    private List<AdItem> remoteAdItems = new ArrayList<>();
    private List<AdItem> localAdItems;
    private Timer timer;
    private LinearLayout indicatorLayout;
    private int indicatorNormalRes;
    private int indicatorSelectedRes;
    private Context context;
    List<ImageView> imageViews;
    /**
     * Index of the page on screen. onPageSelected writes it and the auto-play tick reads it, so
     * the next tick continues from wherever the user swiped.
     */
    private int currentPosition = 0;
    private ItemClickListener onItemClickListener;
    private int autoPlayInterval = 3000;
    private boolean autoPlay = true;

    private float downX = 0, currentX = 0, downY = 0, currentY = 0f;
    private boolean horizontalScroll = false;
    private Fragment fragment;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so messages
     * sent from the Timer thread are handled there, where the pager may be changed.
     */
    @SuppressLint("HandlerLeak")
    private Handler autoPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int adCount = getAdapter().getCount();
            // An empty adapter would make the modulo below divide by zero, so the tick is dropped.
            if (adCount == 0) {
                return;
            }
            // Wraps past the last page: with 3 pages, position 2 becomes (2 + 1) % 3 = 0.
            currentPosition = (currentPosition + 1) % adCount;
            setCurrentItem(currentPosition);
        }
    };

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds one full-size ImageView for each item of the list that getCurrAdBeanList returns, so
     * click positions index that same list. When the remote list is empty, localAdItems must be
     * non-null and each of its image URLs must parse as an integer drawable resource ID.
     */
    private void createImageViews() {
        imageViews = new ArrayList<>();
        int imageViewCount = remoteAdItems.size() != 0 ? remoteAdItems.size() : localAdItems.size();
        for (int i = 0; i < imageViewCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            // Without a fragment, local images are set straight from resources; with one, Glide
            // ties the load to the fragment's lifecycle.
            if (remoteAdItems.size() == 0) {
                if (fragment == null) {
                    imageView.setImageResource(Integer.valueOf(localAdItems.get(i).getImageUrl()));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    Glide.with(fragment)
                            .load(Integer.valueOf(localAdItems.get(i).getImageUrl()))
                            .crossFade()
                            .into(imageView);
                }
            } else {
                // Remote images show a placeholder while loading, and DiskCacheStrategy.ALL caches
                // both the source and the transformed image on disk.
                if (fragment == null) {
                    Glide.with(context)
                            .load(remoteAdItems.get(i).getImageUrl())
                            .placeholder(R.drawable.ic_place_holder3)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .crossFade()
                            .into(imageView);
                } else {
                    Glide.with(fragment)
                            .load(remoteAdItems.get(i).getImageUrl())
                            .placeholder(R.drawable.ic_place_holder3)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .crossFade()
                            .into(imageView);
                }
            }
            // Each view keeps the loop index it was built at as the position it reports on click.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            imageViews.add(imageView);
        }
    }

    public void setIsAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Rebuilds one dot per page, sized from the indicator layout's height: a height of 20 px gives
     * 10 px square dots with 4 px margins on the left and right. All dots share one LayoutParams
     * object, and the first dot starts selected to match page 0.
     */
    private void updateIndicators() {
        if (getAdapter().getCount() <= 1 && indicatorLayout != null) {
            indicatorLayout.setVisibility(View.INVISIBLE);
        }
        if (indicatorLayout != null) {
            indicatorLayout.removeAllViews();
            int imageWidth = (int) (indicatorLayout.getLayoutParams().height * 0.5);
            int leftMargin = (int) (indicatorLayout.getLayoutParams().height * 0.2);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(imageWidth, imageWidth);
            params.setMargins(leftMargin, 0, leftMargin, 0);
            for (int i = 0; i < getAdapter().getCount(); i++) {
                View indicatorView = new View(context);
                indicatorView.setLayoutParams(params);
                indicatorView.setBackgroundResource(indicatorNormalRes);
                indicatorLayout.addView(indicatorView);
            }
            indicatorLayout.getChildAt(0).setBackgroundResource(indicatorSelectedRes);
        }
    }

    /**
     * Rewires the indicators and a page listener for content already in the adapter, then returns
     * to page 0. An adapter must already be set, because updateIndicators and startAutoPlay read
     * its count. When auto-play is on, the running timer is stopped first and restarted at the
     * end.
     */
    public void init(
            Context context,
            LinearLayout indicatorLayout,
            int indicatorSelectedRes,
            int indicatorNormalRes) {
        if (autoPlay) {
            stopAutoPlay();
        }
        this.context = context;
        if (indicatorLayout != null) {
            this.indicatorLayout = indicatorLayout;
            this.indicatorSelectedRes = indicatorSelectedRes;
            this.indicatorNormalRes = indicatorNormalRes;
            updateIndicators();
        }
        addOnPageChangeListener(new PageChangeListener(this));
        setCurrentItem(0);
        if (autoPlay) {
            startAutoPlay();
        }
    }

    /**
     * Replaces all content. The timer is stopped first so no tick arrives during the rebuild. The
     * pager returns to page 0, and auto-play only starts when enabled and with more than one page.
     */
    public void setData(
            Context context,
            List<AdItem> adItemList,
            List<AdItem> localAdItems,
            LinearLayout indicatorLayout,
            int indicatorSelectedRes,
            int indicatorNormalRes) {
        stopAutoPlay();
        this.context = context;
        this.remoteAdItems = adItemList;
        this.localAdItems = localAdItems;
        this.indicatorLayout = indicatorLayout;
        this.indicatorSelectedRes = indicatorSelectedRes;
        this.indicatorNormalRes = indicatorNormalRes;
        currentPosition = 0;
        // The images are built before the adapter that holds them. The dots come after it, because
        // updateIndicators counts pages through the adapter.
        createImageViews();
        setAdapter(new ImagePagerAdapter(imageViews));
        updateIndicators();
        setCurrentItem(0);
        addOnPageChangeListener(new PageChangeListener(this));
        if (autoPlay && getAdapter().getCount() > 1) {
            startAutoPlay();
        }
    }

    public void setMyOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private class PageChangeListener implements OnPageChangeListener {
        /**
         * Set when a settle starts and cleared only when the next drag begins; reaching rest does
         * not clear it.
         */
        boolean isSettling = false;

        private BannerViewPager viewPager;

        public PageChangeListener(BannerViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // When the pager comes to rest with no settle since the last drag, it jumps
                    // from the last page to page 0, or from page 0 to the last page.
                    if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isSettling) {
                        viewPager.setCurrentItem(0);
                    } else if (viewPager.getCurrentItem() == 0 && !isSettling) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    }
                    if (autoPlay) {
                        startAutoPlay();
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isSettling = false;
                    break;
                // Stopping here keeps ticks from arriving while the pager is still moving. The
                // IDLE case restarts the timer once motion ends.
                case ViewPager.SCROLL_STATE_SETTLING:
                    isSettling = true;
                    if (autoPlay) {
                        stopAutoPlay();
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            if (indicatorLayout != null) {
                // All dots are reset and only the one at the selected index is marked, so
                // indicatorLayout needs at least as many children as there are pages.
                for (int i = 0; i < getAdapter().getCount(); i++) {
                    indicatorLayout.getChildAt(i).setBackgroundResource(indicatorNormalRes);
                    if (i == currentPosition) {
                        indicatorLayout
                                .getChildAt(currentPosition)
                                .setBackgroundResource(indicatorSelectedRes);
                    }
                }
            }
        }
    }

    /**
     * Asks the parent not to intercept on each event. Until a gesture is judged horizontal, each
     * move compares the distances from the down point. A drag counts as horizontal once vertical
     * travel is under half the horizontal: dx 40 with dy 15 qualifies since 15 < 20, while dx 40
     * with dy 25 does not and lets the parent intercept again. The flag resets on up or cancel.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        currentX = event.getX();
        currentY = event.getY();
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = currentX;
                downY = currentY;
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(currentX - downX);
                float dy = Math.abs(currentY - downY);
                if (!horizontalScroll) {
                    if (dy < dx * 0.5) {
                        horizontalScroll = true;
                        ViewParent viewParent = getParent();
                        viewParent.requestDisallowInterceptTouchEvent(true);
                    } else {
                        horizontalScroll = false;
                        ViewParent viewParent = getParent();
                        viewParent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalScroll = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The timer is dropped after cancel because a cancelled java.util.Timer cannot schedule again,
     * and a null timer is what lets startAutoPlay create a new one.
     */
    public void stopAutoPlay() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Needs an adapter to be set. Does nothing while a timer runs or with fewer than two pages;
     * otherwise the first tick comes one interval after the call and then every interval, in
     * milliseconds.
     */
    public void startAutoPlay() {
        if (timer == null && getAdapter().getCount() > 1) {
            timer = new Timer();
            TimerTask timerTask =
                    new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's background thread, so it only posts a message
                            // and leaves the page change to the handler.
                            autoPlayHandler.sendMessage(autoPlayHandler.obtainMessage(1));
                        }
                    };
            timer.schedule(timerTask, autoPlayInterval, autoPlayInterval);
        }
    }

    public void resumeAutoPlay() {
        startAutoPlay();
    }

    public void pauseAutoPlay() {
        stopAutoPlay();
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    class ImagePagerAdapter extends PagerAdapter {
        private List<ImageView> images;

        public ImagePagerAdapter(List<ImageView> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = images.get(position);
            ViewParent viewParent = imageView.getParent();
            // A view can have only one parent. destroyItem is empty, so a page's view may still be
            // attached from earlier and is detached before it is added again.
            if (viewParent != null) {
                ViewGroup vg = (ViewGroup) viewParent;
                vg.removeView(imageView);
            }
            container.addView(images.get(position));
            return images.get(position);
        }
    }

    /**
     * Uses the same remote-else-local rule as createImageViews, so a position passed to
     * ItemClickListener indexes the returned list.
     */
    public List<AdItem> getCurrAdBeanList() {
        return remoteAdItems.size() != 0 ? remoteAdItems : localAdItems;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface ViewClickListener {
        void onViewClick(View view);
    }
}
