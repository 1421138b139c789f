/*
 * Binds the verification-code screen's four views to the activity's fields by resource ID and
 * sends clicks on the resend and confirm buttons to the activity's doOnClick, with the clicked
 * view cast to Button. unbind nulls the same four fields so the activity no longer holds the
 * views.
 */
package com.gallalia.expressway.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallalia.expressway.R;

public class VerificationCodeLoginActivity$$ViewBinder<T extends VerificationCodeLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the view is absent, and the description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.verify_mobile_number, "field 'mTextViewPhoneNumber'");
    target.mTextViewPhoneNumber = finder.castView(view, R.id.verify_mobile_number, "field 'mTextViewPhoneNumber'");
    view = finder.findRequiredView(source, R.id.verify_verification_code, "field 'mEditTextVerificationCode'");
    target.mEditTextVerificationCode = finder.castView(view, R.id.verify_verification_code, "field 'mEditTextVerificationCode'");
    view = finder.findRequiredView(source, R.id.verify_send, "field 'mButtonResend' and method 'doOnClick'");
    target.mButtonResend = finder.castView(view, R.id.verify_send, "field 'mButtonResend'");
    // The debouncing listener ignores rapid repeat clicks; both buttons share one handler, which
    // switches on the button ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doOnClick(
            finder.<Button>castParam(clicked, "doClick", 0, "doOnClick", 0)
        );
      }
    });
    // The view variable is reused, so each listener must be attached before it is reassigned here.
    view = finder.findRequiredView(source, R.id.verify_btn_ok, "field 'mButtonOk' and method 'doOnClick'");
    target.mButtonOk = finder.castView(view, R.id.verify_btn_ok, "field 'mButtonOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.doOnClick(
            finder.<Button>castParam(clicked, "doClick", 0, "doOnClick", 0)
        );
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTextViewPhoneNumber = null;
    target.mEditTextVerificationCode = null;
    target.mButtonResend = null;
    target.mButtonOk = null;
  }
}
