/*
 * Holds a navigation engine and an optional navigation view, and ties both to the activity
 * lifecycle. onCreate copies the single start and end points into the lists used for routing, and
 * registers this page as the engine's listener. The resume, pause, save and destroy calls are
 * passed on to naviView once a subclass has set it. onDestroy stops navigation, unregisters and
 * destroys the engine. The base callbacks only log, except the failure callbacks, which also show
 * a toast, and cancel, which closes the page.
 */
package com.gallalia.expressway.activity;

import android.os.Bundle;
import android.util.Log;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页面基类: 导航引擎、导航视图的生命周期和回调
 * <p>
 * 子类在 super.onCreate 之前给 startPoint / endPoint 赋值, 在 setContentView 之后给 naviView 赋值.
 * 引擎初始化成功后子类在 onInitNaviSuccess 里算路, 算路成功后在 onCalculateRouteSuccess 里开始导航.
 */
public class BaseNaviActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener {

    private static final String TAG = BaseNaviActivity.class.getSimpleName();

    protected AMapNaviView naviView;
    protected AMapNavi naviEngine;
    protected NaviLatLng startPoint;
    protected NaviLatLng endPoint;
    /**
     * These lists start with at most one point each. viaPoints stays empty unless a subclass fills
     * it.
     */
    protected final List<NaviLatLng> startPoints = new ArrayList<>();
    protected final List<NaviLatLng> endPoints = new ArrayList<>();
    protected final List<NaviLatLng> viaPoints = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points assigned after super.onCreate returns are never copied into the lists.
        if (startPoint != null) {
            startPoints.add(startPoint);
        }
        if (endPoint != null) {
            endPoints.add(endPoint);
        }
        //初始化导航引擎, 初始化结果在主线程回调 onInitNaviSuccess
        naviEngine = AMapNavi.getInstance(getApplicationContext());
        naviEngine.addAMapNaviListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // naviView can still be null here if the subclass has not set it, so the call is skipped.
        if (naviView != null) {
            naviView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (naviView != null) {
            naviView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (naviView != null) {
            naviView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed before the engine is stopped and released.
        super.onDestroy();
        if (naviView != null) {
            naviView.onDestroy();
        }
        //停止导航, 释放引擎
        if (naviEngine != null) {
            naviEngine.stopNavi();
            // The listener is removed before destroy, so the released engine no longer calls this
            // page.
            naviEngine.removeAMapNaviListener(this);
            naviEngine.destroy();
        }
    }

    /**
     * 引擎初始化成功; 子类在此算路
     */
    @Override
    public void onInitNaviSuccess() {
        Log.i(TAG, "onInitNaviSuccess");
    }

    @Override
    public void onInitNaviFailure() {
        Log.i(TAG, "onInitNaviFailure");
        // The page stays open after a failed initialization.
        ToastUtils.showToast(this, "导航初始化失败");
    }

    /**
     * 算路成功; 子类在此开始导航
     */
    @Override
    public void onCalculateRouteSuccess() {
        Log.i(TAG, "onCalculateRouteSuccess");
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        Log.i(TAG, "onCalculateRouteFailure:" + errorInfo);
        // After a failed route, the page also stays open, so the subclass may try again.
        ToastUtils.showToast(this, "路径规划失败");
    }

    @Override
    public void onStartNavi(int naviType) {
        Log.i(TAG, "onStartNavi:" + naviType);
    }

    @Override
    public void onNaviViewLoaded() {
        Log.i(TAG, "onNaviViewLoaded");
    }

    /**
     * 导航视图上点了取消, 结束导航页面
     */
    @Override
    public void onNaviCancel() {
        finish();
    }

    /**
     * 返回键交给导航视图: 返回 false 表示由视图自己处理(退出导航)
     */
    @Override
    public boolean onNaviBackClick() {
        return false;
    }
}
