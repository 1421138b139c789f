/*
 * Decides whether a pull-to-refresh frame may start a refresh. It allows one only when the content
 * view's first child is a RecyclerView with a LinearLayoutManager that is scrolled to the top, and
 * the app bar is fully expanded if a provider is set. Subclasses supply the rest of the PtrHandler
 * behaviour.
 */
package com.gallalia.expressway.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import app.callback.AppBarOffsetListener;
import app.callback.AppBarStateProvider;

public abstract class ListAtTopChecker implements PtrHandler {
    private AppBarStateProvider appBarStateProvider;

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout parent, View child, View header) {
        if (child instanceof ViewGroup) {
            View listView = ((ViewGroup) child).getChildAt(0);
            // With no provider set, the app bar counts as expanded; then a top row at 0 px allows
            // refresh and one at -12 px does not.
            boolean appBarExpanded = appBarStateProvider == null || appBarStateProvider.getAppBarState() == AppBarOffsetListener.STATE_EXPANDED;
            if (listView instanceof RecyclerView) {
                RecyclerView view = (RecyclerView) listView;
                if (view.getLayoutManager() instanceof LinearLayoutManager
                        && (view == null || view.getChildCount() <= 0 || view.getChildAt(0).getTop() >= 0)
                        && appBarExpanded) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setAppBarStateProvider(AppBarStateProvider appBarStateProvider) {
        this.appBarStateProvider = appBarStateProvider;
    }
}
