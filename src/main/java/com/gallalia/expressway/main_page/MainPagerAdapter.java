/*
 * Feeds a ViewPager from the array of service-area fragments given at construction. getCount and
 * getItem both read that same array, and the adapter never replaces it.
 */
package com.gallalia.expressway.main_page;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.gallalia.expressway.fragment.BaseServiceAreaFragment;

/**
 * @描述: ViewPager的Fragment适配器
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private BaseServiceAreaFragment[] pageFragments;
    private Context appContext;

    public MainPagerAdapter(Context appContext, FragmentManager fm, BaseServiceAreaFragment[] pageFragments) {
        super(fm);
        this.appContext = appContext;
        this.pageFragments = pageFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null when the array is null or empty. Otherwise it indexes the array directly,
        // so position has to stay below getCount.
        return pageFragments == null || pageFragments.length == 0 ? null : pageFragments[position];
    }

    @Override
    public int getCount() {
        return pageFragments == null ? 0 : pageFragments.length;
    }
}
