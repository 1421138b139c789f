/*
 * Finds each required view by resource id in the given source, casts it into the matching field of
 * the target activity, and attaches click listeners to the area row and the save button. Both
 * listeners forward to the target's single onClick handler. unbind clears the six view fields, so
 * the activity no longer holds the views; the two click listeners stay attached to their views.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

// Generated code from Butter Knife. Do not modify!
public class UserAddressBuildActivity$$ViewBinder<T extends UserAddressBuildActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Because findRequiredView is used, the layout must contain all eight ids. The string argument
   * names the field or method that a failed lookup is reported against.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title_bar, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.et_consignee_name, "field 'mConsigneeNameEt'");
    target.mConsigneeNameEt = finder.castView(view, R.id.et_consignee_name, "field 'mConsigneeNameEt'");
    view = finder.findRequiredView(source, R.id.et_consignee_phone, "field 'mConsigneePhoneEt'");
    target.mConsigneePhoneEt = finder.castView(view, R.id.et_consignee_phone, "field 'mConsigneePhoneEt'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'mAreaTv'");
    target.mAreaTv = finder.castView(view, R.id.tv_area, "field 'mAreaTv'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'mAddressEt'");
    target.mAddressEt = finder.castView(view, R.id.et_address, "field 'mAddressEt'");
    view = finder.findRequiredView(source, R.id.sw_default, "field 'mDefaultSw'");
    target.mDefaultSw = finder.castView(view, R.id.sw_default, "field 'mDefaultSw'");
    view = finder.findRequiredView(source, R.id.ll_area, "method 'onClick'");
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap on the save
    // button reaches onClick once rather than sending two requests.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_new, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mConsigneeNameEt = null;
    target.mConsigneePhoneEt = null;
    target.mAreaTv = null;
    target.mAddressEt = null;
    target.mDefaultSw = null;
  }
}
