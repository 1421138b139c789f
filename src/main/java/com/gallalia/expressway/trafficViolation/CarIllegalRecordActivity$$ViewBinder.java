/*
 * Looks up the list and plate-number views by ID and stores them in the activity's fields; unbind
 * clears those fields again. findRequiredView fails with the quoted field description when an ID
 * is missing, and castView checks the view's type.
 */
package com.gallalia.expressway.trafficViolation;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class CarIllegalRecordActivity$$ViewBinder<T extends CarIllegalRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rv_record_list, "field 'mRv_list'");
    target.mRv_list = (RecyclerView) finder.castView(view, R.id.rv_record_list, "field 'mRv_list'");
    view = (View) finder.findRequiredView(source, R.id.tv_car_number, "field 'mCarNumber'");
    target.mCarNumber = (TextView) finder.castView(view, R.id.tv_car_number, "field 'mCarNumber'");
  }

  /**
   * Nulling the fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.mRv_list = null;
    target.mCarNumber = null;
  }
}
