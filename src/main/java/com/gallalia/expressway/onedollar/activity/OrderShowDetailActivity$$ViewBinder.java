/*
 * Connects an OrderShowDetailActivity to its inflated layout. bind looks up and casts the six view
 * fields by id and routes clicks on two buttons to the target's onClick; unbind nulls those fields
 * again. The target's layout must already be set, because a missing required id makes
 * findRequiredView throw.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallalia.expressway.R;

public class OrderShowDetailActivity$$ViewBinder<T extends OrderShowDetailActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		target.mTitleView = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'"), R.id.title_bar, "field 'mTitleView'");
		target.mCoverIv = finder.castView((View) finder.findRequiredView(source, R.id.iv_cover, "field 'mCoverIv'"), R.id.iv_cover, "field 'mCoverIv'");
		target.mPicLv = finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'mPicLv'"), R.id.listView, "field 'mPicLv'");
		target.mNameTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_winner, "field 'mNameTv'"), R.id.tv_winner, "field 'mNameTv'");
		target.mTimeTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTv'"), R.id.tv_time, "field 'mTimeTv'");
		target.mContentTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_evaluatecontent, "field 'mContentTv'"), R.id.tv_evaluatecontent, "field 'mContentTv'");
		// tv_see_more and tv_go share one onClick, which tells them apart by view id.
		view = finder.findRequiredView(source, R.id.tv_see_more, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			// The debouncing listener drops a second click that arrives before its posted
			// re-enable runs.
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_go, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onClick(clicked);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the fields are cleared; the click listeners stay attached to their views.
		target.mTitleView = null;
		target.mCoverIv = null;
		target.mPicLv = null;
		target.mNameTv = null;
		target.mTimeTv = null;
		target.mContentTv = null;
	}
}
