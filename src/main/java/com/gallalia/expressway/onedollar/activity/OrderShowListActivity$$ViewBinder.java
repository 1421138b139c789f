/*
 * Copies the order-show list screen's views into an OrderShowListActivity. bind looks up each
 * required view by resource id in the source, casts it to the field's declared type and stores it
 * on the target. The empty-state action view also gets a click listener that forwards to
 * onActionClick. unbind nulls the same six fields so the activity holds no view references
 * afterwards.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallalia.expressway.R;

public class OrderShowListActivity$$ViewBinder<T extends OrderShowListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup carries a description string, which findRequiredView uses to name the field when
    // the view is absent from the layout.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title_bar, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_content, "field 'mOrderShowListRv'");
    target.mOrderShowListRv = finder.castView(view, R.id.rv_content, "field 'mOrderShowListRv'");
    view = finder.findRequiredView(source, R.id.empty_des, "field 'mEmptyDesTv'");
    target.mEmptyDesTv = finder.castView(view, R.id.empty_des, "field 'mEmptyDesTv'");
    // The description names both the field and the click method, because this one view backs both
    // the mEmptyActionTv field and the onActionClick handler.
    view = finder.findRequiredView(source, R.id.empty_action, "field 'mEmptyActionTv' and method 'onActionClick'");
    target.mEmptyActionTv = finder.castView(view, R.id.empty_action, "field 'mEmptyActionTv'");
    // DebouncingOnClickListener collapses rapid repeated taps, so one burst of taps runs
    // onActionClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onActionClick();
      }
    });
    // mEmptyView is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = view;
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mRefreshLayout = null;
    target.mOrderShowListRv = null;
    target.mEmptyDesTv = null;
    target.mEmptyActionTv = null;
    target.mEmptyView = null;
  }
}
