/*
 * Binds the single logo ImageView of a ShopListAdapter.ShopViewHolder by its id, casting it to
 * ImageView, and sets the field back to null in unbind.
 */
package com.gallalia.expressway.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class ShopListAdapter$ShopViewHolder$$ViewBinder<T extends ShopListAdapter.ShopViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIv_logo'");
    target.mIv_logo = finder.<ImageView>castView(view, R.id.iv_logo, "field 'mIv_logo'");
  }

  @Override public void unbind(T target) {
    target.mIv_logo = null;
  }
}
