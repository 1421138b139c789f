/*
 * Binds a goods list row's cover image, description text and price text to the matching fields of
 * a GoodsViewHolder. The holder's constructor calls this binding through ButterKnife.bind. Each
 * view is looked up as required by id and cast to the field's type. unbind later clears the three
 * fields again.
 */
package com.gallalia.expressway.shopping_mall;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class ShopCategoryFragment$GoodsViewHolder$$ViewBinder<T extends ShopCategoryFragment.GoodsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses the row view passed to ButterKnife.bind as its source, so the ids must
    // exist in the shopping_item_list row layout.
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mIv_cover'");
    target.mIv_cover = finder.castView(view, R.id.iv_cover, "field 'mIv_cover'");
    view = finder.findRequiredView(source, R.id.tv_des, "field 'mTv_desc'");
    target.mTv_desc = finder.castView(view, R.id.tv_des, "field 'mTv_desc'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTv_price'");
    target.mTv_price = finder.castView(view, R.id.tv_price, "field 'mTv_price'");
  }

  @Override public void unbind(T target) {
    // Nulls exactly the three fields assigned in bind.
    target.mIv_cover = null;
    target.mTv_desc = null;
    target.mTv_price = null;
  }
}
