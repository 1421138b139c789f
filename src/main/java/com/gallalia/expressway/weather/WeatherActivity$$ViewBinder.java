/*
 * Connects WeatherActivity's annotated view fields and its back-button handler to the views of the
 * inflated layout. bind looks up each view by id through the supplied Finder, casts it to the
 * field's type and assigns it, then makes the back button call clickBack. unbind clears the same
 * nine fields. bind must run before the activity touches any of these fields.
 */
package com.gallalia.expressway.weather;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallalia.expressway.R;

public class WeatherActivity$$ViewBinder<T extends WeatherActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: a missing id or a view of the wrong type makes ButterKnife throw, and
   * the quoted string names the field or method in that error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_current_city, "field 'mTvCity'");
    target.mTvCity = finder.castView(view, R.id.tv_current_city, "field 'mTvCity'");
    view = finder.findRequiredView(source, R.id.tv_current_weather, "field 'mTvCurrentWeather'");
    target.mTvCurrentWeather = finder.castView(view, R.id.tv_current_weather, "field 'mTvCurrentWeather'");
    view = finder.findRequiredView(source, R.id.tv_current_temp, "field 'mTvCurrentTemp'");
    target.mTvCurrentTemp = finder.castView(view, R.id.tv_current_temp, "field 'mTvCurrentTemp'");
    view = finder.findRequiredView(source, R.id.tv_current_date, "field 'mTvCurrentDate'");
    target.mTvCurrentDate = finder.castView(view, R.id.tv_current_date, "field 'mTvCurrentDate'");
    view = finder.findRequiredView(source, R.id.rv_daily_list, "field 'mRv_dailyList'");
    target.mRv_dailyList = finder.castView(view, R.id.rv_daily_list, "field 'mRv_dailyList'");
    view = finder.findRequiredView(source, R.id.rv_suggest_list, "field 'mRv_suggestionList'");
    target.mRv_suggestionList = finder.castView(view, R.id.rv_suggest_list, "field 'mRv_suggestionList'");
    view = finder.findRequiredView(source, R.id.activity_weather, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.activity_weather, "field 'mRootView'");
    // The two spacer views are stored as plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.margin_top, "field 'mFirstMargin'");
    target.mFirstMargin = view;
    view = finder.findRequiredView(source, R.id.margin_second, "field 'mSecondMargin'");
    target.mSecondMargin = view;
    view = finder.findRequiredView(source, R.id.backBtn, "method 'clickBack'");
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  /**
   * Only the fields are cleared; the listener set on the back button stays on that view.
   */
  @Override public void unbind(T target) {
    target.mTvCity = null;
    target.mTvCurrentWeather = null;
    target.mTvCurrentTemp = null;
    target.mTvCurrentDate = null;
    target.mRv_dailyList = null;
    target.mRv_suggestionList = null;
    target.mRootView = null;
    target.mFirstMargin = null;
    target.mSecondMargin = null;
  }
}
