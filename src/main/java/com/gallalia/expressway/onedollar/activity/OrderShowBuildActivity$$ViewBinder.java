/*
 * Connects an OrderShowBuildActivity to its inflated layout. bind looks up each required view by
 * id, casts it into the matching field, and attaches two listeners: one forwards the checkbox
 * state to onCheckChanged and the other forwards submit-button clicks to onEveluateClick. unbind
 * clears the same view fields again. The target's layout must already be set when bind runs,
 * because findRequiredView throws when an id is missing.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallalia.expressway.R;

public class OrderShowBuildActivity$$ViewBinder<T extends OrderShowBuildActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each castView call repeats the id and the field description, so a failed lookup or cast
		// names the field that could not be bound.
		target.mTitleView = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'"), R.id.title_bar, "field 'mTitleView'");
		target.mGoodsCoverIv = finder.castView((View) finder.findRequiredView(source, R.id.iv_goods_cover, "field 'mGoodsCoverIv'"), R.id.iv_goods_cover, "field 'mGoodsCoverIv'");
		target.mGoodsNameTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_name, "field 'mGoodsNameTv'"), R.id.tv_goods_name, "field 'mGoodsNameTv'");
		target.mPeriodsNumTv = finder.castView((View) finder.findRequiredView(source, R.id.tv_periodsnum, "field 'mPeriodsNumTv'"), R.id.tv_periodsnum, "field 'mPeriodsNumTv'");
		target.mEvaluateEt = finder.castView((View) finder.findRequiredView(source, R.id.et_evaluate, "field 'mEvaluateEt'"), R.id.et_evaluate, "field 'mEvaluateEt'");
		target.mGridView = finder.castView((View) finder.findRequiredView(source, R.id.gridview, "field 'mGridView'"), R.id.gridview, "field 'mGridView'");
		((CompoundButton) finder.findRequiredView(source, R.id.checkbox, "method 'onCheckChanged'")).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				target.onCheckChanged(checked);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_submit, "method 'onEveluateClick'");
		// DebouncingOnClickListener ignores a second click that arrives before its posted
		// re-enable runs, so a fast double tap on submit calls onEveluateClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onEveluateClick(clicked);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the view fields are nulled; the listeners set in bind stay attached to their views.
		target.mTitleView = null;
		target.mGoodsCoverIv = null;
		target.mGoodsNameTv = null;
		target.mPeriodsNumTv = null;
		target.mEvaluateEt = null;
		target.mGridView = null;
	}
}
