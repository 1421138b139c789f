/*
 * Copies the six views of one order-show row into an OrderShowViewHolder. Each required view is
 * found by id in the row's item view and cast to its field type, except mRootView, which stays a
 * plain View. unbind clears all six references.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class OrderShowListActivity$OrderShowViewHolder$$ViewBinder<T extends OrderShowListActivity.OrderShowViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    // The root is kept uncast because the activity only attaches a click listener to it.
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverIv'");
    // castView checks the found view against the field's type, here the circular avatar image, and
    // describes the field if the types do not match.
    target.mCoverIv = finder.castView(view, R.id.iv_cover, "field 'mCoverIv'");
    view = finder.findRequiredView(source, R.id.tv_winner, "field 'mWinnerTv'");
    target.mWinnerTv = finder.castView(view, R.id.tv_winner, "field 'mWinnerTv'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.tv_time, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.tv_evaluatecontent, "field 'mContentTv'");
    target.mContentTv = finder.castView(view, R.id.tv_evaluatecontent, "field 'mContentTv'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mPicGridView'");
    target.mPicGridView = finder.castView(view, R.id.gridview, "field 'mPicGridView'");
  }

  @Override public void unbind(T target) {
    target.mRootView = null;
    target.mCoverIv = null;
    target.mWinnerTv = null;
    target.mTimeTv = null;
    target.mContentTv = null;
    target.mPicGridView = null;
  }
}
