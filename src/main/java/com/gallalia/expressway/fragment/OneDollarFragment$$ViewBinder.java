/*
 * Binds the fragment's four view fields from the source and clears them again. bind finds each
 * view by its id through the Finder, which fails with the given field name when a view is missing,
 * then casts it to the field's type; mRootView is kept as a plain View. unbind nulls all four.
 */
package com.gallalia.expressway.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class OneDollarFragment$$ViewBinder<T extends OneDollarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title_bar, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_content, "field 'mCommodityListRv'");
    target.mCommodityListRv = finder.castView(view, R.id.rv_content, "field 'mCommodityListRv'");
    view = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.mRootView = view;
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mRefreshLayout = null;
    target.mCommodityListRv = null;
    target.mRootView = null;
  }
}
