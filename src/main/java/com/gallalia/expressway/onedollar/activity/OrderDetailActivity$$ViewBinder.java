/*
 * Connects OrderDetailActivity's view fields to the views of its layout through ButterKnife. bind
 * looks each view up by resource id in source, casts it to the field's type where that type is
 * narrower than View, and stores it on the target. unbind sets every one of those fields back to
 * null. Four views (the add-address text, the join-again text, the address row and the see-more
 * text) also get a click listener that passes the clicked view to the target's onClick, which
 * tells them apart by id. bind needs the layout to exist already, and the activity can only read
 * these fields after bind has filled them.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import de.hdodenhof.circleimageview.CircleImageView;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.widget.TitleView;

/**
 * The type parameter lets this binder serve OrderDetailActivity or any subclass. It only touches
 * fields and the onClick method that the activity declares as protected or public in this package.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws instead of returning null when the id is missing from source, so
        // every field is non-null once bind returns. The quoted text only names the field in that
        // failure's message.
        target.mRootView = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
        // castView fails with the id and field name when the layout holds a widget of another
        // class. A layout change that swaps a widget type therefore breaks here rather than at the
        // widget's first use.
        target.mTitleView = ((TitleView) finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleView'"), R.id.title_bar, "field 'mTitleView'"));
        target.mGoodsCoverIv = ((ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_goods_cover, "field 'mGoodsCoverIv'"), R.id.iv_goods_cover, "field 'mGoodsCoverIv'"));
        target.mGoodsNameTv = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tv_goods_name, "field 'mGoodsNameTv'"), R.id.tv_goods_name, "field 'mGoodsNameTv'"));
        target.mPeriodsNumTv = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tv_periodsnum, "field 'mPeriodsNumTv'"), R.id.tv_periodsnum, "field 'mPeriodsNumTv'"));
        target.mOrderStatusTv = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tv_order_status, "field 'mOrderStatusTv'"), R.id.tv_order_status, "field 'mOrderStatusTv'"));
        target.mLuckNumTv = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tv_luckNumber, "field 'mLuckNumTv'"), R.id.tv_luckNumber, "field 'mLuckNumTv'"));
        // The remain container, the winner block and the address row stay plain View because the
        // activity only toggles their visibility or handles their clicks.
        target.mRemainView = finder.findRequiredView(source, R.id.ll_remain, "field 'mRemainView'");
        target.progressBar = ((ProgressBar) finder.castView(finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'"));
        target.mRemainTv = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tv_remain, "field 'mRemainTv'"), R.id.tv_remain, "field 'mRemainTv'"));
        target.mWinnerInfoView = finder.findRequiredView(source, R.id.rl_winner_info, "field 'mWinnerInfoView'");
        target.mAvatarCiv = ((CircleImageView) finder.castView(finder.findRequiredView(source, R.id.iv_winner_avatar, "field 'mAvatarCiv'"), R.id.iv_winner_avatar, "field 'mAvatarCiv'"));
        target.mWinnerNameTv = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tv_winner_name, "field 'mWinnerNameTv'"), R.id.tv_winner_name, "field 'mWinnerNameTv'"));
        target.mWinnerJoinNumTv = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tv_winner_joinnum, "field 'mWinnerJoinNumTv'"), R.id.tv_winner_joinnum, "field 'mWinnerJoinNumTv'"));
        target.mOrderJoinTimeTv = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tv_order_join_time, "field 'mOrderJoinTimeTv'"), R.id.tv_order_join_time, "field 'mOrderJoinTimeTv'"));
        target.mOrderJoinNumTv = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tv_order_join_num, "field 'mOrderJoinNumTv'"), R.id.tv_order_join_num, "field 'mOrderJoinNumTv'"));
        target.mOrderLuckNumTv = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tv_order_luckyNum, "field 'mOrderLuckNumTv'"), R.id.tv_order_luckyNum, "field 'mOrderLuckNumTv'"));
        target.mOrderNoTv = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tv_order_no, "field 'mOrderNoTv'"), R.id.tv_order_no, "field 'mOrderNoTv'"));
        target.mOrderCostTv = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tv_order_cost, "field 'mOrderCostTv'"), R.id.tv_order_cost, "field 'mOrderCostTv'"));
        // A single local holds each clickable view so the same lookup both fills the field and
        // receives the listener.
        View view;
        view = finder.findRequiredView(source, R.id.tv_add_addr, "field 'mAddAddrTv' and method 'onClick'");
        target.mAddAddrTv = ((TextView) finder.castView(view, R.id.tv_add_addr, "field 'mAddAddrTv'"));
        // DebouncingOnClickListener ignores a click that follows right after one it has already
        // accepted, so a quick double tap does not run onClick twice. doClick then hands the view
        // to target.onClick, which switches on the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The join-again text reaches the same onClick, where its id leads to buyAgain.
        view = finder.findRequiredView(source, R.id.tv_order_join_again, "field 'mJoinAgainTv' and method 'onClick'");
        target.mJoinAgainTv = ((TextView) finder.castView(view, R.id.tv_order_join_again, "field 'mJoinAgainTv'"));
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mDivideLineAddress = finder.findRequiredView(source, R.id.divider5, "field 'mDivideLineAddress'");
        // The whole address row is clickable, not only its arrow image. Its clicks and those of
        // the add-address text both end in openAddressPage.
        view = finder.findRequiredView(source, R.id.rl_order_info_address, "field 'mAddressView' and method 'onClick'");
        target.mAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mConsigneeNameTv = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tv_consigneeName, "field 'mConsigneeNameTv'"), R.id.tv_consigneeName, "field 'mConsigneeNameTv'"));
        target.mConsigneePhoneTv = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tv_consigneePhone, "field 'mConsigneePhoneTv'"), R.id.tv_consigneePhone, "field 'mConsigneePhoneTv'"));
        target.mAddressTv = ((TextView) finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'mAddressTv'"), R.id.tv_address, "field 'mAddressTv'"));
        target.mGoIv = ((ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_go_address, "field 'mGoIv'"), R.id.iv_go_address, "field 'mGoIv'"));
        // The see-more text is clickable so the full list of the buyer's numbers can be opened;
        // the activity shows it only when there are more than three numbers.
        view = finder.findRequiredView(source, R.id.tv_see_more, "field 'mLuckNumSeeMoreTv' and method 'onClick'");
        target.mLuckNumSeeMoreTv = ((TextView) finder.castView(view, R.id.tv_see_more, "field 'mLuckNumSeeMoreTv'"));
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears exactly the fields that bind filled. Any code that runs after this and reads one of
     * them gets null. The click listeners are not removed from the views here.
     */
    @Override
    public void unbind(T target) {
        target.mRootView = null;
        target.mTitleView = null;
        target.mGoodsCoverIv = null;
        target.mGoodsNameTv = null;
        target.mPeriodsNumTv = null;
        target.mOrderStatusTv = null;
        target.mLuckNumTv = null;
        target.mRemainView = null;
        target.progressBar = null;
        target.mRemainTv = null;
        target.mWinnerInfoView = null;
        target.mAvatarCiv = null;
        target.mWinnerNameTv = null;
        target.mWinnerJoinNumTv = null;
        target.mOrderJoinTimeTv = null;
        target.mOrderJoinNumTv = null;
        target.mOrderLuckNumTv = null;
        target.mOrderNoTv = null;
        target.mOrderCostTv = null;
        target.mAddAddrTv = null;
        target.mJoinAgainTv = null;
        target.mDivideLineAddress = null;
        target.mAddressView = null;
        target.mConsigneeNameTv = null;
        target.mConsigneePhoneTv = null;
        target.mAddressTv = null;
        target.mGoIv = null;
        target.mLuckNumSeeMoreTv = null;
    }
}
