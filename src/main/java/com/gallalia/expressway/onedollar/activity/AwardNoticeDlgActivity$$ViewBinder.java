/*
 * View binder for AwardNoticeDlgActivity. bind finds the cover image and the name text by id and
 * casts them into the target's fields, then wires the go button to target.onClick through a
 * debouncing listener. unbind clears the two fields.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallalia.expressway.R;

public class AwardNoticeDlgActivity$$ViewBinder<T extends AwardNoticeDlgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout, and the description text names the
    // field in the error.
    view = finder.findRequiredView(source, R.id.iv_goods_cover, "field 'mGoodsCoverIv'");
    target.mGoodsCoverIv = finder.castView(view, R.id.iv_goods_cover, "field 'mGoodsCoverIv'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mGoodsNameTv'");
    target.mGoodsNameTv = finder.castView(view, R.id.tv_goods_name, "field 'mGoodsNameTv'");
    view = finder.findRequiredView(source, R.id.tv_go, "method 'onClick'");
    // The debouncing listener drops rapid repeat taps, so one double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the fields are cleared, and the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.mGoodsCoverIv = null;
    target.mGoodsNameTv = null;
  }
}
