/*
 * Connects the three view fields of a ServiceAreaListAdapter.DistrictViewHolder to views in its
 * row. bind looks up each id in the source as a required view, casts it to the field's type and
 * stores it. unbind sets the same fields back to null. The quoted strings name the field in the
 * error ButterKnife raises when a view is missing or of the wrong type.
 */
package com.gallalia.expressway.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;
import com.gallalia.expressway.ui.roundImageView.RoundedImageView;

public class ServiceAreaListAdapter$DistrictViewHolder$$ViewBinder<T extends ServiceAreaListAdapter.DistrictViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_district_name, "field 'mTv_district_name'");
        target.mTv_district_name = finder.<TextView>castView(view, R.id.tv_district_name, "field 'mTv_district_name'");
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'mTv_distance'");
        target.mTv_distance = finder.<TextView>castView(view, R.id.tv_distance, "field 'mTv_distance'");
        view = finder.findRequiredView(source, R.id.iv_district_img, "field 'mIv_img'");
        target.mIv_img = finder.<RoundedImageView>castView(view, R.id.iv_district_img, "field 'mIv_img'");
    }

    @Override public void unbind(T target) {
        target.mTv_district_name = null;
        target.mTv_distance = null;
        target.mIv_img = null;
    }
}
