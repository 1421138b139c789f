/*
 * Base fragment that inflates its layout once, binds the annotated view fields with ButterKnife,
 * then runs initView followed by initListeners. It keeps the root view so later onCreateView calls
 * reuse it instead of rebuilding it. Subclasses provide the layout and the setup and teardown
 * hooks, and releaseResources runs from onDestroy.
 */
package com.gallalia.expressway.onedollar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.gallalia.expressway.fragment.BaseServiceAreaFragment;

/**
 * the abstract fragment
 */
public abstract class BaseBindFragment extends BaseServiceAreaFragment {


    private int layoutId;
    private View rootView;

    /**
     * getLayoutId is called from the constructor, before subclass fields are initialized, so
     * implementations must return a constant and not read instance state.
     */
    protected BaseBindFragment() {
        this.layoutId = getLayoutId();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(layoutId, container, false);
            ButterKnife.bind(this, rootView);
            initView(rootView);
            initListeners();
        } else {
            // A reused root may still be attached to the container from the previous view
            // lifecycle; detaching it avoids the IllegalStateException Android raises when a view
            // that has a parent is added again. Binding and the init hooks are skipped on this
            // path, so bound fields keep pointing at the views inflated the first time.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseResources();
    }


    /**
     * handle the intent
     *
     * @param intent intent
     */
    protected abstract void handleIntent(Intent intent);

    /**
     * handle the arguments
     */
    protected abstract void handleArguments(Bundle arguments);

    /**
     * init the view
     */
    protected abstract void initView(View root);

    /**
     * get layout id
     *
     * @return layout id
     */
    protected abstract int getLayoutId();

    /**
     * init data
     */
    protected abstract void initData();

    /**
     * release resource
     */
    protected abstract void releaseResources();

    /**
     * init listeners
     */
    protected abstract void initListeners();
}
