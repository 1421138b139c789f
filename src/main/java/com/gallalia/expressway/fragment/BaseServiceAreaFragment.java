/*
 * Base fragment for the service-area tabs. In onCreate it prepares a date format, the screen size
 * and a loading dialog. It also offers hooks that do nothing here and are meant to be overridden
 * by subclasses: isLoading, loadData, onClick and showNearbyItems. Helpers clamp a view's height
 * and show or hide a loading dialog. showEmptyText and hideEmptyView work as a pair through the
 * shared emptyView field: the first records the inflated view and the second acts only while that
 * record exists.
 */
package com.gallalia.expressway.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.expressway.R;
import com.gallalia.expressway.model.ServiceNearByItem;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;
import com.gallalia.expressway.utils.DisplayUtils;

import dialog.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * desc:服务区内容加载加载基类
 */
public class BaseServiceAreaFragment extends Fragment implements View.OnClickListener {

    public int screenWidth;
    protected SimpleDateFormat dateFormat;
    protected int screenHeight = 0;
    LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pattern gives month, day, hour and minute, using the device's default locale.
        dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        screenWidth = DisplayUtils.getScreenWidth(getActivity());
        // The dialog is built once per fragment instance, so showLoading and hideLoading act on
        // the same dialog.
        loadingDialog = new LoadingDialog(getActivity());
        screenHeight = DisplayUtils.getScreenSize(getActivity()).y;
    }

    /**
     * Always reports not loading; subclasses that track requests must override it.
     */
    public boolean isLoading() {
        return false;
    }

    /**
     * 加载数据, 由子类实现
     *
     * @param direct 是否强制刷新
     */
    public void loadData(boolean direct) {

    }

    protected void gotoActivity(Class cls) {
        Intent m = new Intent(getActivity(), cls);
        startActivity(m);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Splits the screen width, minus 4 pixels, into two equal columns with integer division, e.g.
     * (1080 - 4) / 2 = 538.
     */
    protected int getColumnWidth(Context context) {
        return (DisplayUtils.getScreenWidth(context) - 4) / 2;
    }

    /**
     * Width is forced to MATCH_PARENT, so only the height is taken from the argument.
     */
    protected void setViewHeight(View view, int viewHeight) {
        ViewGroup.LayoutParams linearParams = view.getLayoutParams();
        if (screenWidth == 0) {
            screenWidth = DisplayUtils.getScreenWidth(getActivity());
        }
        linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int minHeight = DisplayUtils.dip2px(getActivity(), 179.0F);
        int maxHeight = DisplayUtils.dip2px(getActivity(), 240.0F);
        // Height is clamped between 179dp and 240dp converted to pixels; at one pixel per dp, 100
        // becomes 179 and 300 becomes 240.
        if (viewHeight < minHeight) {
            viewHeight = minHeight;
        } else if (viewHeight > maxHeight) {
            viewHeight = maxHeight;
        }

        linearParams.height = viewHeight;
        view.setLayoutParams(linearParams);
    }


    protected LinearLayout emptyView;
    protected TextView emptyTextView;

    /**
     * 显示空数据页面
     */
    protected void showEmptyView(int resId, PagingRecyclerView mRvList, RecyclerView.ItemDecoration itemDecoration) {
        // Checking isAdded guards the getString resource lookup, which needs the fragment to be
        // attached.
        if (isAdded()) {
            showEmptyText(getString(resId), mRvList, itemDecoration);
        }
    }

    protected void showEmptyText(String text, PagingRecyclerView mRvList, RecyclerView.ItemDecoration itemDecoration) {
        // Nothing happens unless the adapter is currently empty; a list that already has rows
        // keeps them and shows no placeholder.
        if (mRvList != null && mRvList.getDataAdapter().getItemCount() <= 0) {
            emptyView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.empty_list_layout, mRvList, false);
            emptyTextView = (TextView) emptyView.findViewById(R.id.tv_empty_list);
            emptyTextView.setText(text);
            mRvList.getDataAdapter().setEmptyView(emptyView);
            // The decoration is removed so that separators are not drawn around the placeholder;
            // hideEmptyView puts it back.
            if (itemDecoration != null) {
                mRvList.removeItemDecoration(itemDecoration);
            }
        }
    }

    /**
     * 隐藏空数据页面
     */
    protected void hideEmptyView(PagingRecyclerView mRvList, RecyclerView.ItemDecoration itemDecoration) {

        // Acts only if showEmptyText installed a placeholder, so a repeat call, or a call without
        // a prior empty state, changes nothing.
        if (mRvList != null && emptyView != null) {
            if (itemDecoration != null) {
                // Removing the decoration before adding it keeps it attached just once, because
                // RecyclerView does not skip duplicate decorations.
                mRvList.removeItemDecoration(itemDecoration);
                mRvList.addItemDecoration(itemDecoration);
            }
            mRvList.getDataAdapter().clearEmptyView();
            emptyView = null;
        }
    }

    public void showLoading() {
        // loadingDialog stays null until onCreate runs, so calls made earlier are ignored.
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.startAnimation();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.stopAnimation();
            loadingDialog.dismiss();
        }
    }

    public void showNearbyItems(List<ServiceNearByItem> nearByItems) {

    }
}
