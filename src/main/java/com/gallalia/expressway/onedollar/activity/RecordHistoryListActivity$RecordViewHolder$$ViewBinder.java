/*
 * Generated ButterKnife binder for one row of the record history list. bind finds the seven row
 * views by id inside the inflated item view and casts each one to the holder field's type, and
 * unbind nulls them. The RecordViewHolder constructor runs it through ButterKnife.bind, so every
 * id must exist in the row layout or binding throws.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class RecordHistoryListActivity$RecordViewHolder$$ViewBinder<T extends RecordHistoryListActivity.RecordViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field, so a missing id or a wrong view type reports which
   * holder field failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverIv'");
    target.mCoverIv = finder.castView(view, R.id.iv_cover, "field 'mCoverIv'");
    view = finder.findRequiredView(source, R.id.tv_winner, "field 'mWinnerTv'");
    target.mWinnerTv = finder.castView(view, R.id.tv_winner, "field 'mWinnerTv'");
    view = finder.findRequiredView(source, R.id.tv_user_id, "field 'mUserIdTv'");
    target.mUserIdTv = finder.castView(view, R.id.tv_user_id, "field 'mUserIdTv'");
    view = finder.findRequiredView(source, R.id.tv_joinnum, "field 'mJoinNumTv'");
    target.mJoinNumTv = finder.castView(view, R.id.tv_joinnum, "field 'mJoinNumTv'");
    view = finder.findRequiredView(source, R.id.tv_luckNumber, "field 'mLuckNumTv'");
    target.mLuckNumTv = finder.castView(view, R.id.tv_luckNumber, "field 'mLuckNumTv'");
    view = finder.findRequiredView(source, R.id.tv_periodsnum, "field 'mPeriodsNumTv'");
    target.mPeriodsNumTv = finder.castView(view, R.id.tv_periodsnum, "field 'mPeriodsNumTv'");
    view = finder.findRequiredView(source, R.id.tv_record_announcetime, "field 'mAnnouncetimeTv'");
    target.mAnnouncetimeTv = finder.castView(view, R.id.tv_record_announcetime, "field 'mAnnouncetimeTv'");
  }

  /**
   * Clearing the fields releases the row's views, so the holder must be bound again before it is
   * used.
   */
  @Override public void unbind(T target) {
    target.mCoverIv = null;
    target.mWinnerTv = null;
    target.mUserIdTv = null;
    target.mJoinNumTv = null;
    target.mLuckNumTv = null;
    target.mPeriodsNumTv = null;
    target.mAnnouncetimeTv = null;
  }
}
