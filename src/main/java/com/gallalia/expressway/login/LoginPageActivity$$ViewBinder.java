/*
 * Binds LoginPageActivity to its layout by resource id. It assigns the phone input and the next
 * button to the activity's fields. It attaches debounced click listeners: the next button calls
 * getVerifyCode, and the btn_wx, btn_sina and btn_qq buttons share doThirdPartyLoginClick. unbind
 * clears only the two fields.
 */
package com.gallalia.expressway.login;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallalia.expressway.R;

public class LoginPageActivity$$ViewBinder<T extends LoginPageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field or method, when the id is absent. The layout must
    // therefore contain all five ids.
    view = (View) finder.findRequiredView(source, R.id.et_phone_number, "field 'mEdt_phone'");
    target.mEdt_phone = finder.castView(view, R.id.et_phone_number, "field 'mEdt_phone'");
    view = (View) finder.findRequiredView(source, R.id.action_next, "field 'mBtn_next' and method 'getVerifyCode'");
    target.mBtn_next = finder.castView(view, R.id.action_next, "field 'mBtn_next'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so one tap sends one
    // verification request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.getVerifyCode();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_wx, "method 'doThirdPartyLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        // castParam casts the clicked view to ImageButton and throws if the view with that id is
        // of another type.
        target.doThirdPartyLoginClick(
            finder.<ImageButton>castParam(v, "doClick", 0, "doThirdPartyLoginClick", 0)
        );
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_sina, "method 'doThirdPartyLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.doThirdPartyLoginClick(
            finder.<ImageButton>castParam(v, "doClick", 0, "doThirdPartyLoginClick", 0)
        );
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_qq, "method 'doThirdPartyLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v
      ) {
        target.doThirdPartyLoginClick(
            finder.<ImageButton>castParam(v, "doClick", 0, "doThirdPartyLoginClick", 0)
        );
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mEdt_phone = null;
    target.mBtn_next = null;
  }
}
