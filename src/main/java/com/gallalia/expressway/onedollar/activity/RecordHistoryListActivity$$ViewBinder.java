/*
 * Generated ButterKnife binder that wires the seven views of the record history screen into the
 * activity's fields and clears them again. bind looks up each id in the source and casts the view
 * to the field's type. unbind sets every field back to null so the activity no longer holds the
 * views.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class RecordHistoryListActivity$$ViewBinder<T extends RecordHistoryListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with a message naming the field when an id is absent, so the layout
   * must contain all seven ids. mEmptyView is assigned without a cast because the field is
   * declared as a plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title_bar, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_content, "field 'mCommodityListRv'");
    target.mCommodityListRv = finder.castView(view, R.id.rv_content, "field 'mCommodityListRv'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.empty_iv, "field 'mEmptyIv'");
    target.mEmptyIv = finder.castView(view, R.id.empty_iv, "field 'mEmptyIv'");
    view = finder.findRequiredView(source, R.id.empty_action, "field 'mEmptyActionTv'");
    target.mEmptyActionTv = finder.castView(view, R.id.empty_action, "field 'mEmptyActionTv'");
    view = finder.findRequiredView(source, R.id.empty_des, "field 'mEmptyDesTv'");
    target.mEmptyDesTv = finder.castView(view, R.id.empty_des, "field 'mEmptyDesTv'");
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mRefreshLayout = null;
    target.mCommodityListRv = null;
    target.mEmptyView = null;
    target.mEmptyIv = null;
    target.mEmptyActionTv = null;
    target.mEmptyDesTv = null;
  }
}
