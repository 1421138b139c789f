/*
 * Connects OrderExpressActivity's seven view fields to its layout through ButterKnife. bind finds
 * each id in the source: the root view, title bar, refresh layout, list, logo image and the two
 * header texts. If one is missing it fails with the quoted field name; otherwise it casts the view
 * to the field's type. unbind nulls all seven fields, so the activity holds no views afterwards.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class OrderExpressActivity$$ViewBinder<T extends com.gallalia.expressway.onedollar.activity.OrderExpressActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
        // The root field is declared as a plain View, so no castView is needed.
        target.mRootView = view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.title_bar, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.rv_content, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_content, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.iv_company_logo, "field 'mCompanyLogoIv'");
        target.mCompanyLogoIv = finder.castView(view, R.id.iv_company_logo, "field 'mCompanyLogoIv'");
        view = finder.findRequiredView(source, R.id.tv_company_name, "field 'mCompanyNameTv'");
        target.mCompanyNameTv = finder.castView(view, R.id.tv_company_name, "field 'mCompanyNameTv'");
        view = finder.findRequiredView(source, R.id.tv_logistics_num, "field 'mLogisticsNumTv'");
        target.mLogisticsNumTv = finder.castView(view, R.id.tv_logistics_num, "field 'mLogisticsNumTv'");
    }

    /**
     * Clears the same seven fields that bind set.
     */
    @Override public void unbind(T target) {
        target.mRootView = null;
        target.mTitleView = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mCompanyLogoIv = null;
        target.mCompanyNameTv = null;
        target.mLogisticsNumTv = null;
    }
}
