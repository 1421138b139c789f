/*
 * Looks up the time, lucky-number and user-name text views inside one list row and stores them on
 * a JoinnerViewHolder; unbind nulls the same three fields. The holder's constructor calls
 * ButterKnife.bind, which applies this binding to each inflated row.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class LuckyNoIntroActivity$JoinnerViewHolder$$ViewBinder<T extends LuckyNoIntroActivity.JoinnerViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each id must exist in the row layout, or the lookup fails and names the field.
        view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTv'");
        target.mTimeTv = (TextView) finder.castView(view, R.id.tv_time, "field 'mTimeTv'");
        view = finder.findRequiredView(source, R.id.tv_luckNumber, "field 'mLuckyNumTv'");
        target.mLuckyNumTv = (TextView) finder.castView(view, R.id.tv_luckNumber, "field 'mLuckyNumTv'");
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mUserNameTv'");
        target.mUserNameTv = (TextView) finder.castView(view, R.id.tv_user_name, "field 'mUserNameTv'");
    }

    @Override
    public void unbind(T target) {
        target.mTimeTv = null;
        target.mLuckyNumTv = null;
        target.mUserNameTv = null;
    }
}
