/*
 * Binds the address list screen's views onto the activity's fields by resource id, and wires the
 * new/submit button to onNewClick. bind runs the lookups one id at a time, and unbind nulls the
 * same eight fields so the activity stops holding the views. Every lookup is required, so a layout
 * that lacks any one of these ids fails during bind instead of leaving a null field.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallalia.expressway.R;

public class UserAddressActivity$$ViewBinder<T extends com.gallalia.expressway.onedollar.activity.UserAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails with an error naming the described field when the id is absent.
    // castView then converts the view to the field's declared type and reports the same field if
    // the types do not match.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title_bar, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_content, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_content, "field 'mRecyclerView'");
    // The description names both the field and the method because this one view feeds both of
    // them.
    view = finder.findRequiredView(source, R.id.tv_new, "field 'mNewTv' and method 'onNewClick'");
    target.mNewTv = finder.castView(view, R.id.tv_new, "field 'mNewTv'");
    // The listener is attached to the same view that was just stored in mNewTv. The debouncing
    // listener drops repeat clicks that arrive in quick succession, so one tap cannot run
    // onNewClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View v
        ) {
          target.onNewClick();
        }
      });
    // mEmptyView is declared as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.empty_des, "field 'mEmptyDesTv'");
    target.mEmptyDesTv = finder.castView(view, R.id.empty_des, "field 'mEmptyDesTv'");
    view = finder.findRequiredView(source, R.id.empty_action, "field 'mEmptyActionTv'");
    target.mEmptyActionTv = finder.castView(view, R.id.empty_action, "field 'mEmptyActionTv'");
    view = finder.findRequiredView(source, R.id.empty_iv, "field 'mEmptyIv'");
    target.mEmptyIv = finder.castView(view, R.id.empty_iv, "field 'mEmptyIv'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so nothing from the old layout stays reachable through the
    // activity.
    target.mTitleView = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNewTv = null;
    target.mEmptyView = null;
    target.mEmptyDesTv = null;
    target.mEmptyActionTv = null;
    target.mEmptyIv = null;
  }
}
