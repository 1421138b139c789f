/*
 * Fills and clears the three view fields of OneDollarRecordActivity through ButterKnife. bind
 * looks up the title bar, pager and tab layout by id in the given source, failing with the quoted
 * field name if one is absent, and casts each view to its field's type; unbind sets all three back
 * to null.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class OneDollarRecordActivity$$ViewBinder<T extends com.gallalia.expressway.onedollar.activity.OneDollarRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.title_bar, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    }

    @Override public void unbind(T target) {
        target.mTitleView = null;
        target.mViewPager = null;
        target.mTabLayout = null;
    }
}
