/*
 * Binds the scenic spot detail screen's banner, name, address and description views into the
 * activity's fields, and wires a tap on the address view to showMap. unbind clears the four fields
 * so the activity no longer holds its views.
 */
package com.gallalia.expressway.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallalia.expressway.R;
import com.gallalia.expressway.ui.SlideShowView;

public class ScenicSpotDetailActivity$$ViewBinder<T extends ScenicSpotDetailActivity>
    implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the layout lacks this
        // id, and castView converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.slide_banner, "field 'mBannerSiler'");
        target.mBannerSiler = finder.castView(view, R.id.slide_banner, "field 'mBannerSiler'");
        view = finder.findRequiredView(source, R.id.tv_view_name, "field 'mTv_name'");
        target.mTv_name = finder.castView(view, R.id.tv_view_name, "field 'mTv_name'");
        view = finder.findRequiredView(source, R.id.tv_view_address, "field 'mTv_address' and method 'showMap'");
        target.mTv_address = finder.castView(view, R.id.tv_view_address, "field 'mTv_address'");
        // The address view is both a bound field and a click target, so the same view also gets a
        // debouncing listener that calls showMap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.showMap();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_view_des, "field 'mTv_des'");
        target.mTv_des = finder.castView(view, R.id.tv_view_des, "field 'mTv_des'");
    }

    @Override public void unbind(T target) {
        target.mBannerSiler = null;
        target.mTv_name = null;
        target.mTv_address = null;
        target.mTv_des = null;
    }
}
