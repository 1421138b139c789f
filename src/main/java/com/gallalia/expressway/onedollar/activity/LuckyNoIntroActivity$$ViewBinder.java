/*
 * Wires the views of a LuckyNoIntroActivity layout into the activity's fields and links the expand
 * text to the activity's click handler. bind looks up each view by id in the given source, casts
 * the typed ones and stores them on the target. unbind clears the same nine fields so the activity
 * no longer holds the views. bind must run before the activity touches any of these fields, or
 * they are still null.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;

public class LuckyNoIntroActivity$$ViewBinder<T extends LuckyNoIntroActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so every
        // id here must exist in the layout being bound.
        view = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
        target.mRootView = view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'");
        target.mTitleView = (TitleView) finder.castView(view, R.id.title_bar, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.tv_lucknum_1, "field 'mCountTv'");
        target.mCountTv = (TextView) finder.castView(view, R.id.tv_lucknum_1, "field 'mCountTv'");
        view = finder.findRequiredView(source, R.id.tv_lucknum_value, "field 'mValueTv'");
        target.mValueTv = (TextView) finder.castView(view, R.id.tv_lucknum_value, "field 'mValueTv'");
        view = finder.findRequiredView(source, R.id.tv_luckNumber, "field 'mLuckNumTv'");
        target.mLuckNumTv = (TextView) finder.castView(view, R.id.tv_luckNumber, "field 'mLuckNumTv'");
        view = finder.findRequiredView(source, R.id.ll_joiners, "field 'mJoinersView'");
        target.mJoinersView = view;
        view = finder.findRequiredView(source, R.id.ll_result, "field 'mResultView'");
        target.mResultView = view;
        view = finder.findRequiredView(source, R.id.rv_content, "field 'pagingRecyclerView'");
        target.pagingRecyclerView = (PagingRecyclerView) finder.castView(view, R.id.rv_content, "field 'pagingRecyclerView'");
        view = finder.findRequiredView(source, R.id.tv_expand, "field 'mExpandTv' and method 'onClick'");
        target.mExpandTv = (TextView) finder.castView(view, R.id.tv_expand, "field 'mExpandTv'");
        // The debouncing listener drops clicks that arrive in quick succession, so rapid taps on
        // the expand text do not toggle the panels twice before the first toggle is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind set; the click listener stays attached to the view
        // itself.
        target.mRootView = null;
        target.mTitleView = null;
        target.mCountTv = null;
        target.mValueTv = null;
        target.mLuckNumTv = null;
        target.mJoinersView = null;
        target.mResultView = null;
        target.pagingRecyclerView = null;
        target.mExpandTv = null;
    }
}
