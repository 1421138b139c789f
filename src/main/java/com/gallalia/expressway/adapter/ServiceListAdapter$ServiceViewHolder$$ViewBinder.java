/*
 * Fills the icon, name and description fields of a ServiceListAdapter.ServiceViewHolder from its
 * row view, and clears them again in unbind. Each id is looked up as a required view and cast to
 * the field's type. The quoted string names the field in the error raised when the view is
 * missing.
 */
package com.gallalia.expressway.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class ServiceListAdapter$ServiceViewHolder$$ViewBinder<T extends ServiceListAdapter.ServiceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'mIv_icon'");
    target.mIv_icon = finder.<ImageView>castView(view, R.id.iv_icon, "field 'mIv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTv_name'");
    target.mTv_name = finder.<TextView>castView(view, R.id.tv_name, "field 'mTv_name'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'mTv_des'");
    target.mTv_des = finder.<TextView>castView(view, R.id.tv_des, "field 'mTv_des'");
  }

  @Override public void unbind(T target) {
    target.mIv_icon = null;
    target.mTv_name = null;
    target.mTv_des = null;
  }
}
