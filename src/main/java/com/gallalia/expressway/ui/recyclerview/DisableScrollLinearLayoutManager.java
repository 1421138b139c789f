/*
 * LinearLayoutManager that reports it cannot scroll vertically, so a vertical list lays out its
 * items but never scrolls them itself.
 */
package com.gallalia.expressway.ui.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 *  禁用滚动的RecycleView
 */
public class DisableScrollLinearLayoutManager extends LinearLayoutManager {
    public DisableScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
