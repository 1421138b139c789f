/*
 * Implements ButterKnife's ViewBinder contract for OneDollarMainActivity. bind looks up four views
 * in the source by id and stores them on the target: the title bar, the refresh layout, the paging
 * list and the root view. unbind nulls the same four fields, so the activity no longer holds its
 * views.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;
import com.gallalia.expressway.ui.refresh.SuperSwipeRefreshLayout;

public class OneDollarMainActivity$$ViewBinder<T extends OneDollarMainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each findRequiredView call gets a description of its field, so a missing id fails with a
        // message naming that field. castView then converts the found View to the field's declared
        // type.
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.title_bar, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.rv_content, "field 'mCommodityListRv'");
        target.mCommodityListRv = finder.castView(view, R.id.rv_content, "field 'mCommodityListRv'");
        view = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
        // mRootView is declared as a plain View, so the found view is stored without castView.
        target.mRootView = view;
    }

    @Override public void unbind(T target) {
        target.mTitleView = null;
        target.mRefreshLayout = null;
        target.mCommodityListRv = null;
        target.mRootView = null;
    }
}
