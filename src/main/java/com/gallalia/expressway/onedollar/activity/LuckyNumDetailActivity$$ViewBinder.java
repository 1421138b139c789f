/*
 * Binds the title bar, the goods-name, period and lucky-number description texts, and the grid of
 * LuckyNumDetailActivity to its fields, and unbind clears those five fields. Each lookup requires
 * its id to be in the activity's layout and fails with the quoted field name otherwise. The typed
 * views are cast before they are stored. No click handlers are attached here.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.widget.TitleView;

public class LuckyNumDetailActivity$$ViewBinder<T extends LuckyNumDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'");
        target.mTitleView = (TitleView) finder.castView(view, R.id.title_bar, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mGoodsNameTv'");
        target.mGoodsNameTv = (TextView) finder.castView(view, R.id.tv_goods_name, "field 'mGoodsNameTv'");
        view = finder.findRequiredView(source, R.id.tv_periodsnum, "field 'mPeriodsNumTv'");
        target.mPeriodsNumTv = (TextView) finder.castView(view, R.id.tv_periodsnum, "field 'mPeriodsNumTv'");
        view = finder.findRequiredView(source, R.id.tv_lucknum_des, "field 'mLuckyNumDesTv'");
        target.mLuckyNumDesTv = (TextView) finder.castView(view, R.id.tv_lucknum_des, "field 'mLuckyNumDesTv'");
        view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
        target.mGridView = (GridView) finder.castView(view, R.id.gridview, "field 'mGridView'");
    }

    @Override
    public void unbind(T target) {
        // Nulls the same five fields that bind set, so the activity drops its view references.
        target.mTitleView = null;
        target.mGoodsNameTv = null;
        target.mPeriodsNumTv = null;
        target.mLuckyNumDesTv = null;
        target.mGridView = null;
    }
}
