/*
 * Connects an InfoTypeAdapter.ShopViewHolder to its views. bind looks up iv_pic and tv_module_name
 * in the source, requires both, casts them and stores them in mIv_logo and mTv_title. unbind
 * clears both fields. ButterKnife.bind in the holder's constructor reaches this class.
 */
package com.gallalia.expressway.customService.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class InfoTypeAdapter$ShopViewHolder$$ViewBinder<T extends InfoTypeAdapter.ShopViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_pic, "field 'mIv_logo'");
        target.mIv_logo = (ImageView) finder.castView(view, R.id.iv_pic, "field 'mIv_logo'");
        view = (View) finder.findRequiredView(source, R.id.tv_module_name, "field 'mTv_title'");
        target.mTv_title = (TextView) finder.castView(view, R.id.tv_module_name, "field 'mTv_title'");
    }

    @Override
    public void unbind(T target) {
        target.mIv_logo = null;
        target.mTv_title = null;
    }
}
