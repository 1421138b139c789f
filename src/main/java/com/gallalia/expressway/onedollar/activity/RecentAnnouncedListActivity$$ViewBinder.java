/*
 * Copies views from the list activity's layout into its fields and clears them again. bind looks
 * up each id in source through the finder, which fails with the quoted field text when an id is
 * missing, and casts each view to its field's type. unbind sets the same seven fields to null so
 * the activity stops holding its views. bind must run before any field is read, since each field
 * stays null until then.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class RecentAnnouncedListActivity$$ViewBinder<T extends RecentAnnouncedListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recent_title_bar, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.recent_title_bar, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_content, "field 'mPagingRecyclerView'");
    target.mPagingRecyclerView = finder.castView(view, R.id.rv_content, "field 'mPagingRecyclerView'");
    // mEmptyView is stored as a plain View with no cast, because the activity only changes its
    // visibility.
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.empty_des, "field 'mEmptyDesTv'");
    target.mEmptyDesTv = finder.castView(view, R.id.empty_des, "field 'mEmptyDesTv'");
    view = finder.findRequiredView(source, R.id.empty_action, "field 'mEmptyActionTv'");
    target.mEmptyActionTv = finder.castView(view, R.id.empty_action, "field 'mEmptyActionTv'");
    view = finder.findRequiredView(source, R.id.empty_iv, "field 'mEmptyIv'");
    target.mEmptyIv = finder.castView(view, R.id.empty_iv, "field 'mEmptyIv'");
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mRefreshLayout = null;
    target.mPagingRecyclerView = null;
    target.mEmptyView = null;
    target.mEmptyDesTv = null;
    target.mEmptyActionTv = null;
    target.mEmptyIv = null;
  }
}
