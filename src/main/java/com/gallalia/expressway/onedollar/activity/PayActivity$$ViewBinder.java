/*
 * Connects PayActivity's view fields and handlers to the inflated layout. bind looks up each view
 * by resource id through the Finder, casts it to the field's declared type and stores it on the
 * target. It then forwards clicks on the terms link and pay button to target.onClick, and checkbox
 * changes to target.onCheckChanged. unbind clears the same eleven fields.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallalia.expressway.R;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not accept a missing id; the description string names the field, so a
    // layout lacking this id is reported by field name.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title_bar, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.cv_countdown, "field 'mRemainCv'");
    target.mRemainCv = finder.castView(view, R.id.cv_countdown, "field 'mRemainCv'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mGoodsNameTv'");
    target.mGoodsNameTv = finder.castView(view, R.id.tv_goods_name, "field 'mGoodsNameTv'");
    view = finder.findRequiredView(source, R.id.tv_goods_cost, "field 'mGoodsCostTv'");
    target.mGoodsCostTv = finder.castView(view, R.id.tv_goods_cost, "field 'mGoodsCostTv'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'mAmountTv'");
    target.mAmountTv = finder.castView(view, R.id.tv_amount, "field 'mAmountTv'");
    view = finder.findRequiredView(source, R.id.tv_terms, "field 'mTermsTv' and method 'onClick'");
    target.mTermsTv = finder.castView(view, R.id.tv_terms, "field 'mTermsTv'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // does not reach onClick twice; the terms link and pay button share target.onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rg_pay, "field 'mPayRg'");
    target.mPayRg = finder.castView(view, R.id.rg_pay, "field 'mPayRg'");
    view = finder.findRequiredView(source, R.id.rb_alipay, "field 'mAlipayRb'");
    target.mAlipayRb = finder.castView(view, R.id.rb_alipay, "field 'mAlipayRb'");
    view = finder.findRequiredView(source, R.id.rb_weixin, "field 'mWeixinRb'");
    target.mWeixinRb = finder.castView(view, R.id.rb_weixin, "field 'mWeixinRb'");
    view = finder.findRequiredView(source, R.id.tv_pay_now, "field 'mPayNowTv' and method 'onClick'");
    target.mPayNowTv = finder.castView(view, R.id.tv_pay_now, "field 'mPayNowTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_terms, "field 'mTermsCb' and method 'onCheckChanged'");
    target.mTermsCb = finder.castView(view, R.id.cb_terms, "field 'mTermsCb'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChanged(p0, p1);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners set in bind stay attached to the views.
    target.mTitleView = null;
    target.mRemainCv = null;
    target.mGoodsNameTv = null;
    target.mGoodsCostTv = null;
    target.mAmountTv = null;
    target.mTermsTv = null;
    target.mPayRg = null;
    target.mAlipayRb = null;
    target.mWeixinRb = null;
    target.mPayNowTv = null;
    target.mTermsCb = null;
  }
}
