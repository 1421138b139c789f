/*
 * Copies views from the order-list layout into the fragment's fields by resource id and clears
 * them again in unbind. Each required lookup is cast to the field's type. The empty-state action
 * view is also given a debounced click listener that forwards to the fragment's onClick.
 */
package com.gallalia.expressway.onedollar.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallalia.expressway.R;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;
import com.gallalia.expressway.ui.refresh.SuperSwipeRefreshLayout;

public class BaseMyOrderFragment$$ViewBinder<T extends BaseMyOrderFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mRefreshLayout = (SuperSwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'"), R.id.refreshLayout, "field 'mRefreshLayout'");
        target.mRecyclerView = (PagingRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_content, "field 'mRecyclerView'"), R.id.rv_content, "field 'mRecyclerView'");
        target.emptyView = (View) finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
        target.mEmptyDesTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.empty_des, "field 'mEmptyDesTv'"), R.id.empty_des, "field 'mEmptyDesTv'");
        // This one lookup serves both the mEmptyActionTv field and the click listener, which is
        // why its description names the field and the method.
        View view = (View) finder.findRequiredView(source, R.id.empty_action, "field 'mEmptyActionTv' and method 'onClick'");
        target.mEmptyActionTv = (TextView) finder.castView(view, R.id.empty_action, "field 'mEmptyActionTv'");
        // DebouncingOnClickListener drops rapid repeat taps, so the fragment's onClick runs only
        // once per burst of clicks on the empty-state action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mEmptyIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.empty_iv, "field 'mEmptyIv'"), R.id.empty_iv, "field 'mEmptyIv'");
    }

    /**
     * Nulls every field set in bind so the fragment holds no views after teardown; the click
     * listener stays on the view itself.
     */
    @Override
    public void unbind(T target) {
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.emptyView = null;
        target.mEmptyDesTv = null;
        target.mEmptyActionTv = null;
        target.mEmptyIv = null;
    }
}
