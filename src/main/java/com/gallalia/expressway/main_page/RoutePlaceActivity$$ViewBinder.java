/*
 * Connects RoutePlaceActivity to its layout: bind looks up the back button, the place input and
 * the suggestion list by id and stores each view in the activity's fields, and unbind clears those
 * same three fields.
 */
package com.gallalia.expressway.main_page;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class RoutePlaceActivity$$ViewBinder<T extends RoutePlaceActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so the
        // layout must contain all three views.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
        target.mBtnBack = finder.castView(view, R.id.btn_back, "field 'mBtnBack'");
        view = finder.findRequiredView(source, R.id.edt_route_place, "field 'mEdtRoutePlace'");
        target.mEdtRoutePlace = finder.castView(view, R.id.edt_route_place, "field 'mEdtRoutePlace'");
        view = finder.findRequiredView(source, R.id.rv_history_place_list, "field 'mHistoryPlaceList'");
        target.mHistoryPlaceList = finder.castView(view, R.id.rv_history_place_list, "field 'mHistoryPlaceList'");
    }

    @Override public void unbind(T target) {
        target.mBtnBack = null;
        target.mEdtRoutePlace = null;
        target.mHistoryPlaceList = null;
    }
}
