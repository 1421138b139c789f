/*
 * Fills the seven view fields of a goods list row holder from the row layout, and clears them
 * again. bind finds each required view by id in the source and casts it to the field's type,
 * passing the field name for the error when a view is missing. unbind nulls the same seven fields.
 */
package com.gallalia.expressway.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class OneDollarFragment$CommodityViewHolder$$ViewBinder<T extends OneDollarFragment.CommodityViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // CommodityViewHolder's constructor calls ButterKnife.bind with its item view, which reaches
    // this method with that view as source.
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverIv'");
    target.mCoverIv = finder.castView(view, R.id.iv_cover, "field 'mCoverIv'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'mDescTv'");
    target.mDescTv = finder.castView(view, R.id.tv_des, "field 'mDescTv'");
    view = finder.findRequiredView(source, R.id.tv_involve, "field 'mInvoTv'");
    target.mInvoTv = finder.castView(view, R.id.tv_involve, "field 'mInvoTv'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'");
    target.mNameTv = finder.castView(view, R.id.tv_name, "field 'mNameTv'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTotalTv'");
    target.mTotalTv = finder.castView(view, R.id.tv_total, "field 'mTotalTv'");
    view = finder.findRequiredView(source, R.id.tv_remain, "field 'mRemainTv'");
    target.mRemainTv = finder.castView(view, R.id.tv_remain, "field 'mRemainTv'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mCoverIv = null;
    target.mDescTv = null;
    target.mInvoTv = null;
    target.mNameTv = null;
    target.mTotalTv = null;
    target.mRemainTv = null;
    target.mProgressBar = null;
  }
}
