/*
 * Binds the activity's YouzanBrowser view to mWebView by id. unbind clears that field again.
 */
package com.gallalia.expressway.shopping_mall;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class YouZanWebActivity$$ViewBinder<T extends YouZanWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails if the layout has no webview id, instead of leaving mWebView null.
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
