/*
 * Binds one address row's eight views onto a UserAddressViewHolder. The holder's constructor calls
 * ButterKnife.bind(this, itemView), which leads here once per inflated row. Only fields are bound
 * here; the row's click and check listeners are attached later, in the activity's bindViewHolder,
 * each time a row is shown.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class UserAddressActivity$UserAddressViewHolder$$ViewBinder<T extends UserAddressActivity.UserAddressViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {

    View view;
    // The row root is kept as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.mRootView = view;
    // Each lookup fails with the named field if user_address_item_list lacks the id or holds a
    // view of the wrong type.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mConsigneeNameTv'");
    target.mConsigneeNameTv = finder.castView(view, R.id.tv_name, "field 'mConsigneeNameTv'");
    view = finder.findRequiredView(source, R.id.tv_phone_num, "field 'mConsigneePhoneTv'");
    target.mConsigneePhoneTv = finder.castView(view, R.id.tv_phone_num, "field 'mConsigneePhoneTv'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mAddressTv'");
    target.mAddressTv = finder.castView(view, R.id.tv_address, "field 'mAddressTv'");
    view = finder.findRequiredView(source, R.id.cb_default, "field 'mDefaultCb'");
    target.mDefaultCb = finder.castView(view, R.id.cb_default, "field 'mDefaultCb'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'mEditTv'");
    target.mEditTv = finder.castView(view, R.id.tv_edit, "field 'mEditTv'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mDelTv'");
    target.mDelTv = finder.castView(view, R.id.tv_delete, "field 'mDelTv'");
    view = finder.findRequiredView(source, R.id.cb_select, "field 'mSelCb'");
    target.mSelCb = finder.castView(view, R.id.cb_select, "field 'mSelCb'");
  }

  /**
   * Nulls all eight row fields that bind set.
   */
  @Override
  public void unbind(T target) {
    target.mRootView = null;
    target.mConsigneeNameTv = null;
    target.mConsigneePhoneTv = null;
    target.mAddressTv = null;
    target.mDefaultCb = null;
    target.mEditTv = null;
    target.mDelTv = null;
    target.mSelCb = null;
  }
}
