/*
 * Binds the two views of a shop category fragment's layout to its fields. bind looks up each
 * required view by id, casts it to the field's type and assigns it. unbind clears the same fields
 * so the fragment no longer holds the views.
 */
package com.gallalia.expressway.shopping_mall;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class ShopCategoryFragment$$ViewBinder<T extends ShopCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field description is only used in the error message if the id is not found;
    // findRequiredView fails rather than returning null.
    view = finder.findRequiredView(source, R.id.rv_content, "field 'mRv_goodsList'");
    target.mRv_goodsList = finder.castView(view, R.id.rv_content, "field 'mRv_goodsList'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    // Nulls both fields bound above.
    target.mRv_goodsList = null;
    target.swipeRefreshLayout = null;
  }
}
