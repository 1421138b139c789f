/*
 * Binds the eleven views of one row of the recent-announced list to a view holder's fields, and
 * releases them. The holder's constructor calls ButterKnife.bind with the inflated row, which
 * reaches bind with that row as source. Each id must therefore exist in the row layout, or the
 * lookup fails with the quoted field text. castView turns each found view into its field's
 * declared type, and unbind nulls all eleven fields.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class RecentAnnouncedListActivity$RecentAnnouncedViewHolder$$ViewBinder<T extends RecentAnnouncedListActivity.RecentAnnouncedViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mRootView, mCountdownLL and mWinningRecodeLL are kept as plain Views with no cast, since the
    // activity only sets their visibility or click listener.
    view = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.iv_goods_cover, "field 'mGoodsCoverIv'");
    target.mGoodsCoverIv = finder.castView(view, R.id.iv_goods_cover, "field 'mGoodsCoverIv'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'mGoodsName'");
    target.mGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'mGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_periodsnum, "field 'mPeriodsnumTv'");
    target.mPeriodsnumTv = finder.castView(view, R.id.tv_periodsnum, "field 'mPeriodsnumTv'");
    view = finder.findRequiredView(source, R.id.ll_countdown, "field 'mCountdownLL'");
    target.mCountdownLL = view;
    // The cv_remain view must really be a CountdownView, because the activity calls its start and
    // listener methods.
    view = finder.findRequiredView(source, R.id.cv_remain, "field 'mRemainCv'");
    target.mRemainCv = finder.castView(view, R.id.cv_remain, "field 'mRemainCv'");
    view = finder.findRequiredView(source, R.id.ll_winningrecord, "field 'mWinningRecodeLL'");
    target.mWinningRecodeLL = view;
    view = finder.findRequiredView(source, R.id.tv_record_announcetime, "field 'mRecordAnnouncetimeTv'");
    target.mRecordAnnouncetimeTv = finder.castView(view, R.id.tv_record_announcetime, "field 'mRecordAnnouncetimeTv'");
    view = finder.findRequiredView(source, R.id.tv_record_winner, "field 'mWinnerTv'");
    target.mWinnerTv = finder.castView(view, R.id.tv_record_winner, "field 'mWinnerTv'");
    view = finder.findRequiredView(source, R.id.tv_record_joinnum, "field 'mRecordJoinNumTv'");
    target.mRecordJoinNumTv = finder.castView(view, R.id.tv_record_joinnum, "field 'mRecordJoinNumTv'");
    view = finder.findRequiredView(source, R.id.tv_record_lucknum, "field 'mRecordLuckNumberTv'");
    target.mRecordLuckNumberTv = finder.castView(view, R.id.tv_record_lucknum, "field 'mRecordLuckNumberTv'");
  }

  @Override public void unbind(T target) {
    target.mRootView = null;
    target.mGoodsCoverIv = null;
    target.mGoodsName = null;
    target.mPeriodsnumTv = null;
    target.mCountdownLL = null;
    target.mRemainCv = null;
    target.mWinningRecodeLL = null;
    target.mRecordAnnouncetimeTv = null;
    target.mWinnerTv = null;
    target.mRecordJoinNumTv = null;
    target.mRecordLuckNumberTv = null;
  }
}
