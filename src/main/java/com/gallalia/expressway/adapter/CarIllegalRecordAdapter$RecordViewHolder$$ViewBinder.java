/*
 * Binds the five text views of a CarIllegalInfo row holder: bind finds each id under the source
 * view, casts it and assigns the holder field, and unbind sets all five fields back to null. The
 * quoted field names appear in the error ButterKnife raises when a required id is missing from the
 * row layout.
 */
package com.gallalia.expressway.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class CarIllegalRecordAdapter$RecordViewHolder$$ViewBinder<T extends CarIllegalRecordAdapter.RecordViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id here must exist in the inflated row layout, otherwise findRequiredView fails before
    // any later field is assigned.
    view = finder.findRequiredView(source, R.id.tv_illegal_time, "field 'mTv_time'");
    target.mTv_time = finder.castView(view, R.id.tv_illegal_time, "field 'mTv_time'");
    view = finder.findRequiredView(source, R.id.tv_illegal_address, "field 'mTv_address'");
    target.mTv_address = finder.castView(view, R.id.tv_illegal_address, "field 'mTv_address'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'mTv_reason'");
    target.mTv_reason = finder.castView(view, R.id.tv_reason, "field 'mTv_reason'");
    view = finder.findRequiredView(source, R.id.tv_fine_money, "field 'mTv_money'");
    target.mTv_money = finder.castView(view, R.id.tv_fine_money, "field 'mTv_money'");
    view = finder.findRequiredView(source, R.id.tv_dock_point, "field 'mTv_point'");
    target.mTv_point = finder.castView(view, R.id.tv_dock_point, "field 'mTv_point'");
  }

  @Override
  public void unbind(T target) {
    target.mTv_time = null;
    target.mTv_address = null;
    target.mTv_reason = null;
    target.mTv_money = null;
    target.mTv_point = null;
  }
}
