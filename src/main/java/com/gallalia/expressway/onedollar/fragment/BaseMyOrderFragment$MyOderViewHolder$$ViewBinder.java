/*
 * Fills the fields of one order row holder from its item layout. It looks up the row root, the
 * cover image, the text views for name, periods and join count, the status text, and the express,
 * join-again, show and add-address buttons. Each required lookup is cast to the field's declared
 * type, and unbind sets the same ten fields back to null.
 */
package com.gallalia.expressway.onedollar.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class BaseMyOrderFragment$MyOderViewHolder$$ViewBinder<T extends BaseMyOrderFragment.MyOderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The root is declared as a plain View, so it is stored without a cast; bindViewHolder
        // uses it as the click target that opens order detail.
        target.mRootView = (View) finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
        // Each findRequiredView call names its field, so a row layout that lacks the id fails here
        // with a message naming the field.
        target.mCoverIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_goods_cover, "field 'mCoverIv'"), R.id.iv_goods_cover, "field 'mCoverIv'");
        target.mNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_name, "field 'mNameTv'"), R.id.tv_goods_name, "field 'mNameTv'");
        target.mPeriodsNumTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_periodsnum, "field 'mPeriodsNumTv'"), R.id.tv_periodsnum, "field 'mPeriodsNumTv'");
        target.mJoinNumTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_joinnum, "field 'mJoinNumTv'"), R.id.tv_joinnum, "field 'mJoinNumTv'");
        target.mStatusTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_order_status, "field 'mStatusTv'"), R.id.tv_order_status, "field 'mStatusTv'");
        target.mExpressTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_order_express, "field 'mExpressTv'"), R.id.tv_order_express, "field 'mExpressTv'");
        target.mJoinAgainTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_order_join_again, "field 'mJoinAgainTv'"), R.id.tv_order_join_again, "field 'mJoinAgainTv'");
        target.mShowTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_order_show, "field 'mShowTv'"), R.id.tv_order_show, "field 'mShowTv'");
        target.mAddAddressTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_add_address, "field 'mAddAddressTv'"), R.id.tv_add_address, "field 'mAddAddressTv'");
    }

    /**
     * Clears exactly the ten fields assigned in bind, leaving the holder with no references to the
     * row's views.
     */
    @Override
    public void unbind(T target) {
        target.mRootView = null;
        target.mCoverIv = null;
        target.mNameTv = null;
        target.mPeriodsNumTv = null;
        target.mJoinNumTv = null;
        target.mStatusTv = null;
        target.mExpressTv = null;
        target.mJoinAgainTv = null;
        target.mShowTv = null;
        target.mAddAddressTv = null;
    }
}
