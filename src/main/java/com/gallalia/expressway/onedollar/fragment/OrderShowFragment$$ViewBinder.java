/*
 * Looks up each view that OrderShowFragment annotates with @Bind in the given source, casts it to
 * the field's type and assigns it, and attaches the click handler for the empty-view button;
 * unbind clears the same six fields. Every lookup is required, so a layout missing any of these
 * ids fails the bind with an error naming the field.
 */
package com.gallalia.expressway.onedollar.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallalia.expressway.R;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;
import com.gallalia.expressway.ui.refresh.SuperSwipeRefreshLayout;

public class OrderShowFragment$$ViewBinder<T extends com.gallalia.expressway.onedollar.fragment.OrderShowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.<SuperSwipeRefreshLayout>castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_content, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<PagingRecyclerView>castView(view, R.id.rv_content, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.empty_des, "field 'mEmptyDesTv'");
    target.mEmptyDesTv = finder.<TextView>castView(view, R.id.empty_des, "field 'mEmptyDesTv'");
    view = finder.findRequiredView(source, R.id.empty_action, "field 'mEmptyActionTv' and method 'onClick'");
    target.mEmptyActionTv = finder.<TextView>castView(view, R.id.empty_action, "field 'mEmptyActionTv'");
    // The debouncing listener ignores further taps until the main thread has run its posted
    // re-enable step, then forwards to the fragment's onClick, which reads the tag set by
    // updateEmptyView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.empty_iv, "field 'mEmptyIv'");
    target.mEmptyIv = finder.<ImageView>castView(view, R.id.empty_iv, "field 'mEmptyIv'");
  }

  /**
   * Nulling the fields drops the fragment's references to the views so they are not reached after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.emptyView = null;
    target.mEmptyDesTv = null;
    target.mEmptyActionTv = null;
    target.mEmptyIv = null;
  }
}
