/*
 * Binds the seven views of one commodity list row onto a CommodityViewHolder. bind finds each id
 * inside the row view passed as source, casts it to the field's type and assigns it. unbind sets
 * all seven fields back to null. The holder's constructor calls ButterKnife.bind, so every field
 * is set before the activity's bindViewHolder reads it.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class OneDollarMainActivity$CommodityViewHolder$$ViewBinder<T extends OneDollarMainActivity.CommodityViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Every lookup is required, so a row layout lacking any of these ids fails here with a
        // message naming the field, rather than leaving a null for bindViewHolder to hit.
        View view;
        view = finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverIv'");
        target.mCoverIv = finder.castView(view, R.id.iv_cover, "field 'mCoverIv'");
        view = finder.findRequiredView(source, R.id.tv_des, "field 'mDescTv'");
        target.mDescTv = finder.castView(view, R.id.tv_des, "field 'mDescTv'");
        view = finder.findRequiredView(source, R.id.tv_involve, "field 'mInvoTv'");
        target.mInvoTv = finder.castView(view, R.id.tv_involve, "field 'mInvoTv'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'");
        target.mNameTv = finder.castView(view, R.id.tv_name, "field 'mNameTv'");
        view = finder.findRequiredView(source, R.id.tv_total, "field 'mTotalTv'");
        target.mTotalTv = finder.castView(view, R.id.tv_total, "field 'mTotalTv'");
        view = finder.findRequiredView(source, R.id.tv_remain, "field 'mRemainTv'");
        target.mRemainTv = finder.castView(view, R.id.tv_remain, "field 'mRemainTv'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    }

    /**
     * Clears the same seven fields that bind assigned; a holder used after unbind sees only nulls.
     */
    @Override public void unbind(T target) {
        target.mCoverIv = null;
        target.mDescTv = null;
        target.mInvoTv = null;
        target.mNameTv = null;
        target.mTotalTv = null;
        target.mRemainTv = null;
        target.mProgressBar = null;
    }
}
