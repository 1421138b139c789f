/*
 * Binds the image and two text views of a scenic-spot row holder: bind finds each required id
 * under the source view, casts it to the field's type and assigns it, and unbind sets the three
 * fields back to null. A missing id fails with the quoted field name.
 */
package com.gallalia.expressway.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class ScenicSpotListAdapter$ScenicSpotViewHolder$$ViewBinder<T extends ScenicSpotListAdapter.ScenicSpotViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_view_img, "field 'mIv_img'");
    target.mIv_img = finder.castView(view, R.id.iv_view_img, "field 'mIv_img'");
    view = finder.findRequiredView(source, R.id.tv_view_name, "field 'mTv_name'");
    target.mTv_name = finder.castView(view, R.id.tv_view_name, "field 'mTv_name'");
    view = finder.findRequiredView(source, R.id.tv_view_des, "field 'mTv_des'");
    target.mTv_des = finder.castView(view, R.id.tv_view_des, "field 'mTv_des'");
  }

  @Override
  public void unbind(T target) {
    target.mIv_img = null;
    target.mTv_name = null;
    target.mTv_des = null;
  }
}
