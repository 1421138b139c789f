/*
 * Fills the four row views of a logistics trace holder by id through ButterKnife: the dot, the
 * dashed line, the time text and the station text. It fails with the field name if any is missing.
 * ButterKnife.bind in the holder's constructor reaches it, and unbind nulls all four fields.
 */
package com.gallalia.expressway.onedollar.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.gallalia.expressway.R;

public class OrderExpressActivity$LogisticsInfoViewHolder$$ViewBinder<T extends com.gallalia.expressway.onedollar.activity.OrderExpressActivity.LogisticsInfoViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.line_dot, "field 'lineDot'");
        // The dot field is a plain View, so it is assigned without a cast.
        target.lineDot = view;
        view = finder.findRequiredView(source, R.id.line_dash, "field 'lineDash'");
        target.lineDash = finder.castView(view, R.id.line_dash, "field 'lineDash'");
        view = finder.findRequiredView(source, R.id.tv_accepttime, "field 'acceptTimeTv'");
        target.acceptTimeTv = finder.castView(view, R.id.tv_accepttime, "field 'acceptTimeTv'");
        view = finder.findRequiredView(source, R.id.tv_acceptstattion, "field 'acceptStationTv'");
        target.acceptStationTv = finder.castView(view, R.id.tv_acceptstattion, "field 'acceptStationTv'");
    }

    @Override public void unbind(T target) {
        target.lineDot = null;
        target.lineDash = null;
        target.acceptTimeTv = null;
        target.acceptStationTv = null;
    }
}
