/*
 * Binds the four views of a daily-forecast row to DailyWeatherAdapter.WeatherViewHolder: bind
 * finds each required view by id and casts it to the field's type, and unbind sets the fields back
 * to null.
 */
package com.gallalia.expressway.weather.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class DailyWeatherAdapter$WeatherViewHolder$$ViewBinder<T extends DailyWeatherAdapter.WeatherViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A row layout that lacks one of these ids, or holds a view of another type there, makes the
    // lookup throw with the quoted field name.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTv_date'");
    target.mTv_date = finder.castView(view, R.id.tv_date, "field 'mTv_date'");
    view = finder.findRequiredView(source, R.id.iv_weather_status, "field 'mIv_icon'");
    target.mIv_icon = finder.castView(view, R.id.iv_weather_status, "field 'mIv_icon'");
    view = finder.findRequiredView(source, R.id.tv_weather_name, "field 'mTv_weathreName'");
    target.mTv_weathreName = finder.castView(view, R.id.tv_weather_name, "field 'mTv_weathreName'");
    view = finder.findRequiredView(source, R.id.tv_temp_range, "field 'mTvTempRange'");
    target.mTvTempRange = finder.castView(view, R.id.tv_temp_range, "field 'mTvTempRange'");
  }

  @Override public void unbind(T target) {
    target.mTv_date = null;
    target.mIv_icon = null;
    target.mTv_weathreName = null;
    target.mTvTempRange = null;
  }
}
