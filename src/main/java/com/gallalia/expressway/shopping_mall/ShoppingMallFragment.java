/*
 * Shopping mall tab that opens the mall web page in WebViewActivity each time its view is created.
 * When a result comes back to this fragment, it asks the hosting activity, through MainTabHost, to
 * switch to the home tab. The host reference is set in onAttach and cleared in onDetach. The
 * inflated view is cached and reused across view recreation.
 */
package com.gallalia.expressway.shopping_mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callback.MainTabHost;

import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.WebViewActivity;
import com.gallalia.expressway.fragment.BaseServiceAreaFragment;

public class ShoppingMallFragment extends BaseServiceAreaFragment{

    private View rootView;
    private MainTabHost mainTabHost;

    /**
     * No arguments are set; the fragment needs nothing beyond its host.
     */
    public static ShoppingMallFragment newInstance() {
        ShoppingMallFragment fragment = new ShoppingMallFragment();

        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only once. The same view is returned on later calls after being removed from
        // its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shopping_mall, container, false);

        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so the web page is launched again each time this tab's view
        // is rebuilt.
        loadMallPage();

    }

    private void loadMallPage(){
        WebViewActivity.start(this, "商城", "http://shop.example/#/mall/index?isFromApp=1");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The null check covers results that arrive after onDetach has cleared the host.
        if (mainTabHost != null) {
            mainTabHost.selectHomeTab();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity implementing MainTabHost. Otherwise attaching
        // throws.
        Activity activity = (Activity) context;
        try {
            mainTabHost = (MainTabHost) activity;

        } catch (ClassCastException e) {
            throw new RuntimeException(context.toString() + "must implement OnMainPagerSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment does not keep the detached activity.
        mainTabHost = null;
    }

}
