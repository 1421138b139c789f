package com.gallalia.expressway.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import widget.PagerPage;

import java.util.List;

/**
 * PagerAdapter for {@link android.support.v4.view.ViewPager}
 * <p/>
 * Can recreate page on update {@link #recreateOnUpdate}.
 */
public class PagerPageAdapter extends PagerAdapter {

    private List<PagerPage> pages;
    private boolean recreateOnUpdate;

    /**
     * The list is kept by reference, not copied, so changes to it show only after
     * notifyDataSetChanged.
     */
    public PagerPageAdapter(List<PagerPage> pages, boolean recreateOnUpdate) {
        this.pages = pages;
        this.recreateOnUpdate = recreateOnUpdate;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * @return true if view is from object
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is itself the view added to the container, so the key from instantiateItem
        // matches its view by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PagerPage page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view given by instantiateItem is removed, so this still works after the list
        // has changed or shrunk.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged; POSITION_UNCHANGED keeps the existing ones.
        return recreateOnUpdate ? POSITION_NONE : POSITION_UNCHANGED;
    }
}
