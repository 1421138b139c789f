/*
 * Binds the image and three text views of a product row holder: bind finds each required id under
 * the source view, casts it to the holder field's type (ImageView or TextView) and assigns it, and
 * unbind nulls all four fields. ButterKnife.bind in the holder constructor reaches this class by
 * its name.
 */
package com.gallalia.expressway.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class ProductListAdapter$ProductViewHolder$$ViewBinder<T extends ProductListAdapter.ProductViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_product_img, "field 'mIv_img'");
    target.mIv_img = finder.castView(view, R.id.iv_product_img, "field 'mIv_img'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'mTv_name'");
    target.mTv_name = finder.castView(view, R.id.tv_product_name, "field 'mTv_name'");
    view = finder.findRequiredView(source, R.id.tv_product_des, "field 'mTv_des'");
    target.mTv_des = finder.castView(view, R.id.tv_product_des, "field 'mTv_des'");
    view = finder.findRequiredView(source, R.id.tv_product_price, "field 'mTv_price'");
    target.mTv_price = finder.castView(view, R.id.tv_product_price, "field 'mTv_price'");
  }

  @Override
  public void unbind(T target) {
    target.mIv_img = null;
    target.mTv_name = null;
    target.mTv_des = null;
    target.mTv_price = null;
  }
}
