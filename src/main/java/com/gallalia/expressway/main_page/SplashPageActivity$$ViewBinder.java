/*
 * ButterKnife uses this to bind the splash activity's ad image. bind looks up the required view
 * with id iv_ad_img in the source and casts it into mIv_Ad_img. unbind sets that field back to
 * null.
 */
package com.gallalia.expressway.main_page;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class SplashPageActivity$$ViewBinder<T extends SplashPageActivity> implements ButterKnife.ViewBinder<T>{
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error raised when the view is absent.
        view = finder.findRequiredView(source, R.id.iv_ad_img, "field 'mIv_Ad_img'");
        target.mIv_Ad_img = finder.castView(view, R.id.iv_ad_img, "field 'mIv_Ad_img'");
    }

    @Override public void unbind(T target) {
        target.mIv_Ad_img = null;
    }
}
