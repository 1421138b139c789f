/*
 * Attaches PaySuccessActivity's three view fields and its click handler to the layout. bind finds
 * and casts the title bar and two text views, then gives three more views a debouncing click
 * listener. Each listener forwards to target.onClick, which tells the views apart by id. unbind
 * nulls only the three fields, because the clickable views are never stored.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallalia.expressway.R;

public class PaySuccessActivity$$ViewBinder<T extends PaySuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title_bar, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mInfoTv'");
    target.mInfoTv = finder.castView(view, R.id.tv_info, "field 'mInfoTv'");
    view = finder.findRequiredView(source, R.id.tv_joinnum, "field 'mJoinNumTv'");
    target.mJoinNumTv = finder.castView(view, R.id.tv_joinnum, "field 'mJoinNumTv'");
    // The join-again, see-more and order-info views are looked up only to receive listeners, so
    // their descriptions name just the method.
    view = finder.findRequiredView(source, R.id.tv_order_join_again, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_see_more, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_order_info, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleView = null;
    target.mInfoTv = null;
    target.mJoinNumTv = null;
  }
}
