/*
 * Shows a logged-in user's one-dollar order history as three swipeable tabs. When onLoginResult
 * reports success, initData builds three fragments and their titles into a TabPagerAdapter, links
 * the TabLayout to the ViewPager, and then resizes the tab strip by reflection so every tab gets
 * fixed side margins. When onLoginResult reports failure, the screen closes. The title bar's left
 * button also closes it.
 */
package com.gallalia.expressway.onedollar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import app.ui.adapter.TabPagerAdapter;

import mvp.BaseView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.fragment.ActiveOrderFragment;
import com.gallalia.expressway.onedollar.fragment.OrderShowFragment;
import com.gallalia.expressway.onedollar.fragment.WinningRecordFragment;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.utils.DisplayUtils;
import com.gallalia.expressway.utils.LogUtils;
import com.gallalia.expressway.utils.StringUtils;
import com.gallalia.expressway.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class OneDollarRecordActivity extends BasicActivity implements BaseView {
    private static final String TAG = OneDollarRecordActivity.class.getSimpleName();

    @Bind(R.id.title_bar)
    protected TitleView mTitleView;
    @Bind(R.id.viewPager)
    protected ViewPager mViewPager;
    @Bind(R.id.tab_layout)
    protected TabLayout mTabLayout;

    /**
     * Created in initData; until then it is null, and onActivityResult skips forwarding.
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * Kept in fields so that a repeated initData reuses the same fragment instances instead of
     * creating new ones.
     */
    private ActiveOrderFragment activeOrderFragment;
    private WinningRecordFragment winningRecordFragment;
    private OrderShowFragment orderShowFragment;

    @Override protected int getThemeRes() {
        return R.style.OneDollarTheme;
    }

    @Override protected int getLayoutRes() {
        return R.layout.activity_onedollar_my_order;
    }

    @Override protected void initViews() {

    }

    @Override protected void releaseResources() {

    }

    @Override protected void handleIntent(Intent intent) {

    }

    @Override protected void restoreState(Bundle savedInstanceState) {

    }

    /**
     * Can run more than once, since every logged-in result calls it. The null checks keep the
     * fragments, but a new adapter is built each time. The fragment list and the title list are
     * passed in matching order and must stay the same length.
     */
    @Override protected void initData() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        if (activeOrderFragment == null) {
            activeOrderFragment = new ActiveOrderFragment();
        }
        if (winningRecordFragment == null) {
            winningRecordFragment = new WinningRecordFragment();
        }
        if (orderShowFragment == null) {
            orderShowFragment = new OrderShowFragment();
        }
        fragments.add(activeOrderFragment);
        fragments.add(winningRecordFragment);
        fragments.add(orderShowFragment);

        List<String> titles = new ArrayList<String>();
        titles.add("抢宝记录");
        titles.add("抢中记录");
        titles.add("晒单记录");

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tab views, so adjustTabStrip has to come after it; 36 dp
        // goes on each side of every tab.
        mTabLayout.setupWithViewPager(mViewPager);
        adjustTabStrip(this, mTabLayout, 36, 36);
    }

    /**
     * 限制Tab的内宽和外宽 (划线长度)
     */
    private void adjustTabStrip(Context context, TabLayout mTabLayout, int marginLeftDp, int marginRightDp) {
        // Works on the tab strip LinearLayout inside the given TabLayout. Every tab child loses
        // its padding and gets newly created layout params, so any params the TabLayout had set on
        // the tabs are replaced.
        Field mTabStrip = null;
        Class<?> tableLayout = mTabLayout.getClass();
        try {
            // Reaches the TabLayout's private "slidingTabIndicator" field (support 28's name) by
            // reflection. This ties the code to the support library's internal field name, and
            // that field must be a LinearLayout holding one child per tab.
            mTabStrip = tableLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        mTabStrip.setAccessible(true);

        LinearLayout mLinearLayoutTabs = null;
        try {
            mLinearLayoutTabs = (LinearLayout) mTabStrip.get(mTabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Margins arrive in dp and are converted to pixels for the current display before use.
        int tablayoutMarginLeft = DisplayUtils.dpToPx(context, marginLeftDp);
        int tablayoutMarginRight = DisplayUtils.dpToPx(context, marginRightDp);
        int childCount = mLinearLayoutTabs.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mLinearLayoutTabs.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the space left after
            // margins. For example, a 360 dp strip with three tabs and 36 dp on each side leaves
            // (360 − 216) / 3 = 48 dp per tab.
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            //设置TAb前后距离
            llParams.leftMargin = tablayoutMarginLeft;
            llParams.rightMargin = tablayoutMarginRight;
            child.setLayoutParams(llParams);
            child.invalidate();
        }
    }

    @Override protected void initListeners() {
        // Only the left button acts: it closes the screen. Title and right clicks do nothing.
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
            @Override public void onTitleClick(View v) {

            }

            @Override public void onRightClick(View v) {

            }

            @Override public void onLeftClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returning true marks this screen as requiring a logged-in user.
     */
    @Override protected boolean needLogin() {
        return true;
    }

    /**
     * A logged-in result builds the tabs; any other result closes the screen without building
     * them.
     */
    @Override protected void onLoginResult(boolean isLoggedIn) {
        LogUtils.info(TAG, "<onLoginStateChange>  " + isLoggedIn);
        if (isLoggedIn) {
            initData();
        } else {
            finish();
        }
    }

    /**
     * An empty message shows no toast; any other message appears as a long toast.
     */
    @Override public void showError(String error) {
        if (!StringUtils.isEmpty(error)) {
            ToastUtils.showLongToastDirect(this, error);
        }
    }

    @Override public void showLoading() {
        super.showLoading();
    }

    @Override public void hideLoading() {
        super.hideLoading();
    }

    @Override public void onRetry() {

    }

    /**
     * Every result is forwarded to the fragment of the current tab, whose row started the request.
     * The fragment must filter by requestCode itself.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before initData has run there is no adapter, so results go only to super.
        if (pagerAdapter != null){
            pagerAdapter.getItem(mViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }
}
