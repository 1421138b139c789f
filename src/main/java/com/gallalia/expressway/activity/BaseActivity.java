/*
 * Gives every page shared setup. onCreate records the page in a static stack and creates the
 * loading dialog. setContentView(int) binds ButterKnife views and hooks up the title bar. Title
 * changes are passed on to that bar. Subclasses must call super.onCreate before showLoading, or
 * the dialog is still null and nothing shows.
 */
package com.gallalia.expressway.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.gallalia.expressway.R;
import com.gallalia.expressway.ui.TitlebarLayout;
import com.gallalia.expressway.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import dialog.LoadingDialog;

/**
 * 页面基类: 页面栈、标题栏、加载框和 ButterKnife 绑定
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 已创建未销毁的页面, 最后一个在最上层
     */
    public static List<Activity> activityStack = new ArrayList<Activity>();

    protected Context context;
    protected TitlebarLayout titlebar;
    protected LoadingDialog loadingDialog;
    protected int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activityStack.add(this);
        screenHeight = DisplayUtils.getScreenHeight(this);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after the layout is inflated, so the views exist. Only this setContentView
        // overload binds.
        ButterKnife.bind(this);
        titlebar = (TitlebarLayout) findViewById(R.id.titlebar);
        if (titlebar != null) {
            titlebar.setClickBackListener(this);
            // Uses the title set so far; later changes reach the bar through onTitleChanged.
            titlebar.setTitle(getTitle().toString());
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titlebar != null && title != null) {
            titlebar.setTitle(title.toString());
        }
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 关闭栈中所有该类的页面
     */
    public void closeActivity(Class<?> cls) {
        // Loops over a copy, so the stack can change during the loop without breaking it.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Matches the exact class only, so subclasses of cls stay open.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.startAnimation();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.stopAnimation();
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The title bar's back button reports here because setContentView set this page as its
        // listener.
        if (v.getId() == R.id.backBtn) {
            finish();
        }
    }
}
