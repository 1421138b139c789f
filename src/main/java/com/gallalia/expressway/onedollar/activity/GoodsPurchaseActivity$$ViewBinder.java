/*
 * Binds the goods purchase screen's views into its activity and wires their clicks. In bind, each
 * id is looked up in source through the Finder, cast to the field's declared type and stored on
 * target. Six ids also get a debouncing click listener that forwards to target.onClick. Four of
 * those six are bound only for their click and never stored. Every lookup is a required one, so
 * the layout must contain every id before bind runs, and unbind clears the stored fields
 * afterwards.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import de.hdodenhof.circleimageview.CircleImageView;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.widget.CountdownView;
import com.gallalia.expressway.onedollar.widget.NoScrollListView;
import com.gallalia.expressway.onedollar.widget.ODIndexSlideShowView;
import com.gallalia.expressway.onedollar.widget.ObservableScrollView;
import com.gallalia.expressway.onedollar.widget.TitleView;

/**
 * T is bounded by GoodsPurchaseActivity so the binder can assign that activity's protected view
 * fields directly, which works because both classes sit in the same package.
 */
public class GoodsPurchaseActivity$$ViewBinder<T extends GoodsPurchaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is copied into its target field before the
    // next lookup overwrites it.
    View view;
    // Plain View fields such as mRootView still go through castView, so every binding passes the
    // same checked path.
    view = (View) finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.mRootView = (View) finder.castView(view, R.id.rootView, "field 'mRootView'");
    view = (View) finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = (ObservableScrollView) finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'");
    target.mTitleView = (TitleView) finder.castView(view, R.id.title_bar, "field 'mTitleView'");
    view = (View) finder.findRequiredView(source, R.id.slide_pic, "field 'mPicSlideView'");
    target.mPicSlideView = (ODIndexSlideShowView) finder.castView(view, R.id.slide_pic, "field 'mPicSlideView'");
    view = (View) finder.findRequiredView(source, R.id.tv_goods_name, "field 'mGoodsNameTv'");
    target.mGoodsNameTv = (TextView) finder.castView(view, R.id.tv_goods_name, "field 'mGoodsNameTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_goods_des, "field 'mGoodsDesTv'");
    target.mGoodsDesTv = (TextView) finder.castView(view, R.id.tv_goods_des, "field 'mGoodsDesTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_periodsnum, "field 'mPeriodsNumTv'");
    target.mPeriodsNumTv = (TextView) finder.castView(view, R.id.tv_periodsnum, "field 'mPeriodsNumTv'");
    view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = (View) finder.findRequiredView(source, R.id.tv_total, "field 'mTotalTv'");
    target.mTotalTv = (TextView) finder.castView(view, R.id.tv_total, "field 'mTotalTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_remain, "field 'mRemainTv'");
    target.mRemainTv = (TextView) finder.castView(view, R.id.tv_remain, "field 'mRemainTv'");
    view = (View) finder.findRequiredView(source, R.id.ll_order_record, "field 'mOrderRecordView'");
    target.mOrderRecordView = (View) finder.castView(view, R.id.ll_order_record, "field 'mOrderRecordView'");
    view = (View) finder.findRequiredView(source, R.id.tv_join_start, "field 'mJoinStartTv'");
    target.mJoinStartTv = (TextView) finder.castView(view, R.id.tv_join_start, "field 'mJoinStartTv'");
    view = (View) finder.findRequiredView(source, R.id.listView, "field 'mJoinRecordList'");
    target.mJoinRecordList = (NoScrollListView) finder.castView(view, R.id.listView, "field 'mJoinRecordList'");
    view = (View) finder.findRequiredView(source, R.id.ll_countdown, "field 'mCountDownLl'");
    target.mCountDownLl = (View) finder.castView(view, R.id.ll_countdown, "field 'mCountDownLl'");
    view = (View) finder.findRequiredView(source, R.id.cv_countdown, "field 'mCountDownCv'");
    target.mCountDownCv = (CountdownView) finder.castView(view, R.id.cv_countdown, "field 'mCountDownCv'");
    view = (View) finder.findRequiredView(source, R.id.rl_bottom, "field 'mBottomView'");
    target.mBottomView = (View) finder.castView(view, R.id.rl_bottom, "field 'mBottomView'");
    // tv_buy_now serves both a field and a click handler, so one lookup feeds both and the
    // description names both.
    view = (View) finder.findRequiredView(source, R.id.tv_buy_now, "field 'mBuyNowTv' and method 'onClick'");
    target.mBuyNowTv = (TextView) finder.castView(view, R.id.tv_buy_now, "field 'mBuyNowTv'");
    // ButterKnife's debouncing listener drops further clicks until it re-enables itself on the
    // main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in bind forwards to the same onClick, which tells the sources apart by
        // view id.
        target.onClick(v);
      }
    });
    // tv_go is bound the same way as tv_buy_now: it is stored as a field and also routed to
    // onClick.
    view = (View) finder.findRequiredView(source, R.id.tv_go, "field 'mGoTv' and method 'onClick'");
    target.mGoTv = (TextView) finder.castView(view, R.id.tv_go, "field 'mGoTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_winningrecord, "field 'mWinningRecordView'");
    target.mWinningRecordView = (View) finder.castView(view, R.id.ll_winningrecord, "field 'mWinningRecordView'");
    view = (View) finder.findRequiredView(source, R.id.iv_cover, "field 'mAvatarView'");
    target.mAvatarView = (CircleImageView) finder.castView(view, R.id.iv_cover, "field 'mAvatarView'");
    view = (View) finder.findRequiredView(source, R.id.tv_record_winner, "field 'mRecordWinnerTv'");
    target.mRecordWinnerTv = (TextView) finder.castView(view, R.id.tv_record_winner, "field 'mRecordWinnerTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_record_periodsnum, "field 'mRecordPeriodNoTv'");
    target.mRecordPeriodNoTv = (TextView) finder.castView(view, R.id.tv_record_periodsnum, "field 'mRecordPeriodNoTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_record_joinnum, "field 'mRecordJoinNoTv'");
    target.mRecordJoinNoTv = (TextView) finder.castView(view, R.id.tv_record_joinnum, "field 'mRecordJoinNoTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_record_announcetime, "field 'mRecordAnnounceTimeTv'");
    target.mRecordAnnounceTimeTv = (TextView) finder.castView(view, R.id.tv_record_announcetime, "field 'mRecordAnnounceTimeTv'");
    view = (View) finder.findRequiredView(source, R.id.tv_record_lucknum, "field 'mRecordLuckNoTv'");
    target.mRecordLuckNoTv = (TextView) finder.castView(view, R.id.tv_record_lucknum, "field 'mRecordLuckNoTv'");
    // The next four ids are bound only for their click; no field holds them, so unbind has nothing
    // of theirs to clear.
    view = (View) finder.findRequiredView(source, R.id.rl_goods_detail, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_orderShow, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rl_recent, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_record_lucknum_detail, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears every field that bind stored, so the activity no longer holds its views. The click
   * listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    // After this, target's view fields are null, and any activity code that reads them must not
    // run.
    target.mRootView = null;
    target.mScrollView = null;
    target.mTitleView = null;
    target.mPicSlideView = null;
    target.mGoodsNameTv = null;
    target.mGoodsDesTv = null;
    target.mPeriodsNumTv = null;
    target.mProgressBar = null;
    target.mTotalTv = null;
    target.mRemainTv = null;
    target.mOrderRecordView = null;
    target.mJoinStartTv = null;
    target.mJoinRecordList = null;
    target.mCountDownLl = null;
    target.mCountDownCv = null;
    target.mBottomView = null;
    target.mBuyNowTv = null;
    target.mGoTv = null;
    target.mWinningRecordView = null;
    target.mAvatarView = null;
    target.mRecordWinnerTv = null;
    target.mRecordPeriodNoTv = null;
    target.mRecordJoinNoTv = null;
    target.mRecordAnnounceTimeTv = null;
    target.mRecordLuckNoTv = null;
  }
}
