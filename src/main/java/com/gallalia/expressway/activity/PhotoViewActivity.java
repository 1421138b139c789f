/*
 * Shows a list of image paths or URLs in a swipeable ViewPager, loading each page with Glide, in
 * one of two modes chosen by the caller. In full-screen mode a tap on a page closes the screen and
 * a row of dots tracks the page. Otherwise a header shows "n / total" with back and delete
 * buttons, and taps toggle the header with a slide animation. Deleting removes the entry from both
 * imagePaths and photoViews, which must stay index-aligned with the pager. finishWithResult
 * returns the remaining paths with RESULT_OK only when the count differs from the one read at
 * launch. Callers start it plainly or with a shared-element transition, and fall back to a plain
 * start when the transition is refused.
 */
package com.gallalia.expressway.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.adapter.PagerPageAdapter;
import com.gallalia.expressway.utils.DisplayUtils;

import widget.PagerPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览界面
 */
public class PhotoViewActivity extends AppCompatActivity {
    /**
     * Callers reading the returned list must use this constant as the extra key.
     */
    public static final String REMAINING_IMAGE_PATHS_KEY = "delete_image_path";
    private static final String IMAGE_LIST_KEY = "image_list";
    private static final String CUR_ITEM_INDEX_KEY = "cur_item_index";
    private static final String FULL_SCREEN_KEY = "full_screen";
    private static final String TRANSITION_NAME = "picture";
    private static final String TAG = PhotoViewActivity.class.getSimpleName();
    /**
     * Request code used by startForResultWithTransition; callers match it in their own result
     * handling.
     */
    public static final int REQUEST_CODE = 1;

    private ViewPager viewPager;
    /**
     * One page view per entry of imagePaths, in the same order, so a removal at index i must hit
     * both lists.
     */
    private List<PagerPage> photoViews;
    private TabLayout tabLayout;
    private PagerPageAdapter pagerAdapter;
    /**
     * Starting page read from the Intent, defaulting to 0.
     */
    private int currentIndex;
    private RelativeLayout headerLayout;
    private TextView titleText;
    //原始的图片数量
    private int originalCount;

    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * The true default only lasts until readIntentData, which reads the extra with a default of
     * false whenever an Intent is present.
     */
    private boolean fullScreen = true;


    /**
     * 创建Intent
     */
    public static Intent createIntent(Context context, ArrayList<String> images, int index, boolean fullScreen) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(CUR_ITEM_INDEX_KEY, index);
        intent.putStringArrayListExtra(IMAGE_LIST_KEY, images);
        intent.putExtra(FULL_SCREEN_KEY, fullScreen);
        return intent;
    }

    /**
     * 具有动画效果的启动方式
     */
    public static void startWithTransition(Activity context, ArrayList<String> images, int index, boolean fullScreen,
                                           View transitionView) {
        Intent intent = createIntent(context, images, index, fullScreen);
        // The transition name ties transitionView to the ViewPager, which gets the same name in
        // onCreate.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context,
                transitionView, TRANSITION_NAME);
        // If the transition is rejected with IllegalArgumentException, the same Intent is started
        // without animation.
        try {
            ActivityCompat.startActivity(context, intent, options.toBundle());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            context.startActivity(intent);
        }
    }

    /**
     * 具有动画效果的启动方式
     */
    public static void startForResultWithTransition(Activity context, ArrayList<String> images, int index, boolean
            fullScreen, View transitionView) {
        Intent intent = createIntent(context, images, index, fullScreen);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context,
                transitionView, TRANSITION_NAME);
        try {
            // Same fallback as above, but keeps REQUEST_CODE so the result still reaches the
            // caller.
            ActivityCompat.startActivityForResult(context, intent, REQUEST_CODE, options.toBundle());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            context.startActivityForResult(intent, REQUEST_CODE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent data is read first because fullScreen decides how the layout below is set up.
        readIntentData();
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.a_photo_view);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_photo_view_header);
        viewPager = (ViewPager) findViewById(R.id.vp_photo_view);
        ViewCompat.setTransitionName(viewPager, TRANSITION_NAME);
        tabLayout = (TabLayout) findViewById(R.id.tl_photo_view_bottom);

        //如果是全屏图片浏览
        if (fullScreen) {
            headerLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            // The header height comes from the title bar dimension.
            headerLayout.setLayoutParams(new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.titlebar_height)));
            // The header content is inflated only in this mode, so titleText exists only here;
            // updatePageIndicator is called only on paths where the header is used.
            getLayoutInflater().inflate(R.layout.item_photo_view_header, headerLayout, true);
            titleText = (TextView) findViewById(R.id.tv_photo_view_title);
            updatePageIndicator(currentIndex);
            //头部的一些点击事件
            setupHeaderClicks();
        }

        photoViews = new ArrayList<>();
        // Builds one page per path; Glide loads it as a bitmap, shows the placeholder meanwhile
        // and caches on disk.
        for (int i = 0; i < imagePaths.size(); i++) {
            PagerPage pagerPage = new PagerPage(this);
            pagerPage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT));
            Glide.with(this).load(imagePaths.get(i))
                    .asBitmap()
                    .placeholder(R.drawable.bg_place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(pagerPage);
            photoViews.add(pagerPage);
            pagerPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果是全屏展示则点击关闭当前界面，整个图集
                    if (fullScreen) {
                        PhotoViewActivity.this.onBackPressed();
                    } else {
                        // A tap flips the header: a visible header is asked to go GONE, a hidden
                        // one to become VISIBLE.
                        int visibility = headerLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                        animateHeaderVisibility(visibility);
                    }
                }
            });
            // Adds one tab per image; setupTabIcons later replaces the text with a dot view.
            tabLayout.addTab(tabLayout.newTab().setText("" + i));
        }
        boolean refresh = !fullScreen;
        pagerAdapter = new PagerPageAdapter(photoViews, refresh);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        setupTabIcons();
        // Dots appear only in full-screen mode with more than one image, so a single image or
        // header mode hides them.
        if (fullScreen && imagePaths.size() != 1) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        // Leaves a 10dp gap between neighbouring pages while swiping.
        viewPager.setPageMargin(DisplayUtils.dip2px(this, 10));
        viewPager.setCurrentItem(currentIndex);
        if (fullScreen) {
            // In full-screen mode the tabs follow the pager, and the current tab is selected
            // explicitly because setupTabIcons marks tab 0 as selected.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.getTabAt(viewPager.getCurrentItem()).select();
        } else {
            // In header mode, page changes update the "n / total" text and hide the header.
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }


    /**
     * 更新指示器显示
     *
     * @param index
     */
    private void updatePageIndicator(int index) {
        // Converts the zero-based index to a one-based label, e.g. index 0 of 3 images gives "1 /
        // 3".
        String text = (index + 1) + " / " + imagePaths.size();
        titleText.setText(text);
    }

    /**
     * 顶部头部布局的点击事件
     */
    private void setupHeaderClicks() {
        //点击标题不让事件往下继续传递
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.iv_photo_view_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoViewActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.iv_photo_view_trash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is captured when the dialog opens, and that page is removed on
                // confirm.
                final int finalIndex = viewPager.getCurrentItem();
                AlertDialog.Builder builder = new AlertDialog.Builder(PhotoViewActivity.this);
                builder.setTitle("提示");
                builder.setMessage("要删除这张照片吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int newIndex = finalIndex;
                        // Removes the same index from both lists so paths and pages stay aligned.
                        imagePaths.remove(finalIndex);
                        photoViews.remove(finalIndex);
                        // The pager's child views are dropped before the adapter is notified, so
                        // the pages are rebuilt from the shortened list.
                        viewPager.removeAllViews();
                        //pagerAdapter重构
                        pagerAdapter.notifyDataSetChanged();
                        // After the last photo is deleted the count differs from originalCount, so
                        // finishWithResult returns an empty list and finishes.
                        if (photoViews.size() == 0) {
                            PhotoViewActivity.this.finishWithResult();
                        }
                        // Deleting the last page leaves the index out of range, so it jumps to 0;
                        // e.g. with 3 photos, deleting index 2 leaves 2 and 2 >= 2 gives 0.
                        if (finalIndex >= photoViews.size() || finalIndex < 0) {
                            newIndex = 0;
                        }
                        viewPager.setCurrentItem(newIndex);
                        updatePageIndicator(newIndex);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                // The dialog buttons exist only after show, which is why their colours are set
                // here.
                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (negativeButton != null) {
                    negativeButton.setTextColor(Color.parseColor("#666666"));
                }
                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (positiveButton != null) {
                    positiveButton.setTextColor(Color.parseColor("#148606"));
                }
            }
        });
    }

    /**
     * 读取传递过来的图片列表
     */
    private void readIntentData() {
        if (getIntent() != null) {
            ArrayList<String> images = getIntent().getStringArrayListExtra(IMAGE_LIST_KEY);
            // When the list is missing or empty, built-in URLs are used so the pager is never
            // empty.
            if (images != null && images.size() > 0) {
                imagePaths.addAll(images);
            } else {
                //默认图片
                imagePaths.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1490850805251&di=ebde99d48461a47bf8f7825ee0c6479e&imgtype=0&src=http%3A%2F%2Fattach.scimg.cn%2Fmonth_1304%2F25%2F4a2d7c8d8038fb49395d0072d088161f_orig.jpg");
                imagePaths.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1490850805250&di=b31dd8ffb0cc66ecc9e3c55db7622b27&imgtype=0&src=http%3A%2F%2Fpic.58pic.com%2F58pic%2F17%2F57%2F61%2F39658PICP98_1024.jpg");
                imagePaths.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1490850805250&di=3f66d31d2fb3f4e8eedc56d4b649c5d7&imgtype=0&src=http%3A%2F%2Fimg01.9yaocn.com%2F2016-07%2F27%2F5797fcfc%2F5797fcfcd2d3e6e80cb46a35%2F1469578506455_827026.jpg");
            }
            // The start index defaults to 0 when the extra is absent.
            currentIndex = getIntent().getIntExtra(CUR_ITEM_INDEX_KEY, 0);
            // Taken after any defaults are added, so the delete check compares against what was
            // actually shown.
            originalCount = imagePaths.size();
            fullScreen = getIntent().getBooleanExtra(FULL_SCREEN_KEY, false);
        }
    }


    /**
     * 底部tabLayout圆点的图标
     */
    private void setupTabIcons() {
        // Gives each tab a dot built from a selector drawable; only tab 0 starts selected, and
        // onCreate then selects the current page's tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.selector_photo_view_bottom);
            if (i == 0) {
                imageView.setSelected(true);
            }
            tab.setCustomView(imageView);
        }
    }

    /**
     * Does nothing when the header already has the target visibility; otherwise it slides out or
     * in.
     */
    private void animateHeaderVisibility(final int visibility) {
        if (visibility != headerLayout.getVisibility()) {
            headerLayout.clearAnimation();
            Animation animation;
            if (headerLayout.getVisibility() == View.VISIBLE) {
                animation = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
            } else {
                animation = AnimationUtils.loadAnimation(this, R.anim.push_top_in);
                // When showing, the header is made visible first so the slide-in is drawn; when
                // hiding, it stays visible until onAnimationEnd applies GONE.
                headerLayout.setVisibility(visibility);
            }
            headerLayout.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (headerLayout.getVisibility() != visibility) {
                        headerLayout.setVisibility(visibility);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            animation.start();
        }
    }


    /**
     * viewPager的滑动监听器
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updatePageIndicator(position);
            // Swiping to a new page always hides the header.
            animateHeaderVisibility(View.GONE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onBackPressed() {
        // Runs first so setResult is set before the back press finishes the screen; with no
        // deletions it does nothing and super handles the close.
        this.finishWithResult();
        super.onBackPressed();
    }

    /**
     * 关闭界面并回传参数，页面发生过删除操作才需要更新
     */
    public void finishWithResult() {
        // Only a changed count counts as an edit; e.g. 3 images shown and 1 deleted returns the 2
        // remaining paths.
        if (originalCount != imagePaths.size()) {
            Log.i(TAG, "size:" + imagePaths.size());
            Intent intent = new Intent();
            intent.putStringArrayListExtra(REMAINING_IMAGE_PATHS_KEY, imagePaths);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
