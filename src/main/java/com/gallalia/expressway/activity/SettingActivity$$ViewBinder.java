/*
 * Binds the settings screen's exit button, version label and avatar into the activity's fields,
 * and routes taps on the update-check, clear-cache and protocol rows to the single itemClick
 * method. unbind clears only the three stored fields.
 */
package com.gallalia.expressway.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import de.hdodenhof.circleimageview.CircleImageView;
import com.gallalia.expressway.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The exit button is both a stored field and a click target, so after the cast it also gets a
    // debouncing listener that calls doExit.
    view = finder.findRequiredView(source, R.id.btn_exit, "field 'mBtn_Exit' and method 'doExit'");
    target.mBtn_Exit = finder.castView(view, R.id.btn_exit, "field 'mBtn_Exit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doExit();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mTv_version'");
    target.mTv_version = finder.castView(view, R.id.tv_version, "field 'mTv_version'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'mIv_avatar'");
    target.mIv_avatar = finder.castView(view, R.id.iv_avatar, "field 'mIv_avatar'");
    // The three rows are looked up only to attach listeners, so none is kept in a field. castParam
    // casts the tapped view to the TextView that itemClick expects, and names doClick and
    // itemClick in its error if the cast fails. itemClick then switches on that view's id.
    view = finder.findRequiredView(source, R.id.tv_update_check, "method 'itemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.itemClick(finder.<TextView>castParam(p0, "doClick", 0, "itemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tv_clear_cache, "method 'itemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.itemClick(finder.<TextView>castParam(p0, "doClick", 0, "itemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.tv_protocol, "method 'itemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.itemClick(finder.<TextView>castParam(p0, "doClick", 0, "itemClick", 0));
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBtn_Exit = null;
    target.mTv_version = null;
    target.mIv_avatar = null;
  }
}
