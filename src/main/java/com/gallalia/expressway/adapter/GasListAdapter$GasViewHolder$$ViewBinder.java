/*
 * Binds the three text views of a gas-list row holder: bind finds each required id under the
 * source view, casts it to the field's type and stores it, while unbind clears the fields so the
 * holder no longer references the views. A missing id fails with the quoted field name.
 */
package com.gallalia.expressway.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class GasListAdapter$GasViewHolder$$ViewBinder<T extends GasListAdapter.GasViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_gas_name, "field 'mTv_gas_name'");
    target.mTv_gas_name = finder.castView(view, R.id.tv_gas_name, "field 'mTv_gas_name'");
    view = finder.findRequiredView(source, R.id.tv_gas_number, "field 'mTv_gas_num'");
    target.mTv_gas_num = finder.castView(view, R.id.tv_gas_number, "field 'mTv_gas_num'");
    view = finder.findRequiredView(source, R.id.tv_gas_status, "field 'mTv_gas_status'");
    target.mTv_gas_status = finder.castView(view, R.id.tv_gas_status, "field 'mTv_gas_status'");
  }

  @Override
  public void unbind(T target) {
    target.mTv_gas_name = null;
    target.mTv_gas_num = null;
    target.mTv_gas_status = null;
  }
}
