/*
 * Fills the six view fields of OrderShowViewHolder from one list row. Each id is looked up as
 * required, cast to the field's declared type and stored, and unbind sets the fields back to null.
 * No listeners are attached here; the row click is set in OrderShowFragment.bindViewHolder.
 */
package com.gallalia.expressway.onedollar.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.widget.NoScrollGridView;

public class OrderShowFragment$OrderShowViewHolder$$ViewBinder<T extends com.gallalia.expressway.onedollar.fragment.OrderShowFragment.OrderShowViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverIv'");
    target.mCoverIv = finder.<ImageView>castView(view, R.id.iv_cover, "field 'mCoverIv'");
    // The view with id tv_winner is stored in mGoodNameTv, which bindViewHolder fills with the
    // goods name.
    view = finder.findRequiredView(source, R.id.tv_winner, "field 'mGoodNameTv'");
    target.mGoodNameTv = finder.<TextView>castView(view, R.id.tv_winner, "field 'mGoodNameTv'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTv'");
    target.mTimeTv = finder.<TextView>castView(view, R.id.tv_time, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.tv_evaluatecontent, "field 'mContentTv'");
    target.mContentTv = finder.<TextView>castView(view, R.id.tv_evaluatecontent, "field 'mContentTv'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'mPicGridView'");
    target.mPicGridView = finder.<NoScrollGridView>castView(view, R.id.gridview, "field 'mPicGridView'");
  }

  @Override public void unbind(T target) {
    target.mRootView = null;
    target.mCoverIv = null;
    target.mGoodNameTv = null;
    target.mTimeTv = null;
    target.mContentTv = null;
    target.mPicGridView = null;
  }
}
