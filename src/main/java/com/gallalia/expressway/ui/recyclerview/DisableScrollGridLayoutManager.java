/*
 * GridLayoutManager with vertical scrolling switched off. RecyclerView checks canScrollVertically
 * before it scrolls, so the grid never scrolls vertically itself, while horizontal behaviour is
 * inherited unchanged.
 */
package com.gallalia.expressway.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class DisableScrollGridLayoutManager extends GridLayoutManager {

    public DisableScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public DisableScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

}
