/*
 * Binds the suggestion row's text view into HistoryPlaceViewHolder by id and clears it on unbind;
 * the holder's constructor starts this through ButterKnife.bind.
 */
package com.gallalia.expressway.main_page;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class RoutePlaceActivity$SuggestionAdapter$HistoryPlaceViewHolder$$ViewBinder<T extends RoutePlaceActivity.SuggestionAdapter.HistoryPlaceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The row layout must contain this id, or the lookup fails here.
    view = finder.findRequiredView(source, R.id.tv_history_place, "field 'mTvHistoryPlace'");
    target.mTvHistoryPlace = finder.castView(view, R.id.tv_history_place, "field 'mTvHistoryPlace'");
  }

  @Override
  public void unbind(T target) {
    target.mTvHistoryPlace = null;
  }
}
