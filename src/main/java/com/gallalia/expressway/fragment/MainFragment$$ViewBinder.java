/*
 * Binds each view field of the main fragment to the view with the matching id in its inflated
 * layout, and releases those fields again. bind handles one layout: for each field it looks up a
 * required view in the source and, when the field is narrower than View, casts the view to that
 * type. unbind sets every field that bind assigned back to null, so the fragment stops holding the
 * old views. MainFragment calls ButterKnife.bind in onCreateView and ButterKnife.unbind in
 * onDestroyView.
 */
package com.gallalia.expressway.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.TextureMapView;
import com.gallalia.expressway.R;

public class MainFragment$$ViewBinder<T extends com.gallalia.expressway.fragment.MainFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description of its field, which the finder uses to report an id that is
   * absent from source. A missing view therefore stops binding at that id instead of leaving the
   * field null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bd_map_view, "field 'mMapView'");
    // castView converts the found View to the type declared by the field, here the map view, and
    // uses the same description if the types do not match.
    target.mMapView = finder.castView(view, R.id.bd_map_view, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.rll_gps_locating, "field 'mGpsLocating'");
    // Fields declared as plain View need no cast and take the found view directly.
    target.mGpsLocating = view;
    view = finder.findRequiredView(source, R.id.btn_exchange_address, "field 'mVwExchangeAddress'");
    target.mVwExchangeAddress = view;
    view = finder.findRequiredView(source, R.id.edt_trip_start, "field 'mEdtStartAddress'");
    target.mEdtStartAddress = finder.castView(view, R.id.edt_trip_start, "field 'mEdtStartAddress'");
    view = finder.findRequiredView(source, R.id.edt_trip_end, "field 'mEdtEndAddress'");
    target.mEdtEndAddress = finder.castView(view, R.id.edt_trip_end, "field 'mEdtEndAddress'");
    view = finder.findRequiredView(source, R.id.rlt_service_district, "field 'mRltServiceDistrict'");
    target.mRltServiceDistrict = view;
    view = finder.findRequiredView(source, R.id.tv_total_count, "field 'mTvTotalCount'");
    target.mTvTotalCount = finder.castView(view, R.id.tv_total_count, "field 'mTvTotalCount'");
    view = finder.findRequiredView(source, R.id.llt_service_count, "field 'mLltServiceCount'");
    target.mLltServiceCount = finder.castView(view, R.id.llt_service_count, "field 'mLltServiceCount'");
    view = finder.findRequiredView(source, R.id.rv_service_list, "field 'mRv_list'");
    target.mRv_list = finder.castView(view, R.id.rv_service_list, "field 'mRv_list'");
    view = finder.findRequiredView(source, R.id.llt_navigation, "field 'mNavigationLayout'");
    target.mNavigationLayout = view;
    view = finder.findRequiredView(source, R.id.btn_navigation, "field 'mNavigationBtn'");
    target.mNavigationBtn = finder.castView(view, R.id.btn_navigation, "field 'mNavigationBtn'");
    view = finder.findRequiredView(source, R.id.rl_input_route_address, "field 'mRlInputAddress'");
    target.mRlInputAddress = view;
    view = finder.findRequiredView(source, R.id.tv_trip_time, "field 'mTvDistance'");
    // The view with the trip-time id is stored in mTvDistance, and the fragment writes both
    // duration and distance into it.
    target.mTvDistance = finder.castView(view, R.id.tv_trip_time, "field 'mTvDistance'");
    view = finder.findRequiredView(source, R.id.tv_road_toll, "field 'mTvRoadToll'");
    target.mTvRoadToll = finder.castView(view, R.id.tv_road_toll, "field 'mTvRoadToll'");
  }

  /**
   * Nulls the same fourteen fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.mGpsLocating = null;
    target.mVwExchangeAddress = null;
    target.mEdtStartAddress = null;
    target.mEdtEndAddress = null;
    target.mRltServiceDistrict = null;
    target.mTvTotalCount = null;
    target.mLltServiceCount = null;
    target.mRv_list = null;
    target.mNavigationLayout = null;
    target.mNavigationBtn = null;
    target.mRlInputAddress = null;
    target.mTvDistance = null;
    target.mTvRoadToll = null;
  }
}
