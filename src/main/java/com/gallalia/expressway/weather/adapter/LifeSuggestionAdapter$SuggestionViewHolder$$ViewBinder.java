/*
 * Binds the title, icon and description views of a life-suggestion row to
 * LifeSuggestionAdapter.SuggestionViewHolder, and unbind clears them again.
 */
package com.gallalia.expressway.weather.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class LifeSuggestionAdapter$SuggestionViewHolder$$ViewBinder<T extends LifeSuggestionAdapter.SuggestionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each view is required and cast to its field type; a missing id or a wrong type throws with
    // the quoted field name.
    view = finder.findRequiredView(source, R.id.tv_suggest_title, "field 'mTv_title'");
    target.mTv_title = finder.castView(view, R.id.tv_suggest_title, "field 'mTv_title'");
    view = finder.findRequiredView(source, R.id.iv_type, "field 'mIv_icon'");
    target.mIv_icon = finder.castView(view, R.id.iv_type, "field 'mIv_icon'");
    view = finder.findRequiredView(source, R.id.tv_suggest_des, "field 'mTv_des'");
    target.mTv_des = finder.castView(view, R.id.tv_suggest_des, "field 'mTv_des'");
  }

  @Override public void unbind(T target) {
    target.mTv_title = null;
    target.mIv_icon = null;
    target.mTv_des = null;
  }
}
