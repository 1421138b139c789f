/*
 * View binder for DetailActivity. bind finds the title bar, the web view and the progress bar by
 * id and casts each one into the target's field, and it throws if any of them is missing from the
 * layout. unbind sets all three fields back to null.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.widget.TitleView;

public class DetailActivity$$ViewBinder<T extends DetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mTitleView = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'"), R.id.title_bar, "field 'mTitleView'");
    target.mWebView = finder.castView((View) finder.findRequiredView(source, R.id.webView, "field 'mWebView'"), R.id.webView, "field 'mWebView'");
    target.mLoadProgress = finder.castView((View) finder.findRequiredView(source, R.id.pb_load, "field 'mLoadProgress'"), R.id.pb_load, "field 'mLoadProgress'");
  }

  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mWebView = null;
    target.mLoadProgress = null;
  }
}
