/*
 * Shows one order-show record and needs no login. start passes a record id, handleIntent stores
 * it, and initData calls loadDetail. loadDetail posts the id and, on success, keeps the returned
 * OrderShowItem and fills the pictures, avatar, name, time and text. Failures only toast a message
 * when there is one, so the views stay as laid out.
 */
package com.gallalia.expressway.onedollar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import butterknife.Bind;
import butterknife.OnClick;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import app.ui.adapter.ListPicAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.hdodenhof.circleimageview.CircleImageView;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.model.OrderShowItem;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.utils.StringUtils;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 晒单详情页面
 */

public class OrderShowDetailActivity extends BasicActivity {

    /**
     * Written by start and read by handleIntent.
     */
    private static final String EXTRA_KEY_RECORD_ID = "extra_key_goods_record_id";
    @Bind(R.id.title_bar)
    protected TitleView mTitleView;
    @Bind(R.id.iv_cover)
    protected CircleImageView mCoverIv;
    @Bind(R.id.listView)
    protected ListView mPicLv;
    @Bind(R.id.tv_winner)
    protected TextView mNameTv;
    @Bind(R.id.tv_time)
    protected TextView mTimeTv;
    @Bind(R.id.tv_evaluatecontent)
    protected TextView mContentTv;

    private long recordId;
    private OrderShowItem orderShowItem;

    public static void start(Context context, long recordId) {
        Intent intent = new Intent(context, OrderShowDetailActivity.class);
        intent.putExtra(EXTRA_KEY_RECORD_ID, recordId);
        context.startActivity(intent);
    }

    @Override
    protected int getThemeRes() {
        return R.style.OneDollarTheme;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_onedollar_order_show_detail;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing extra reads as -1 and finishes the activity. An id of 0 passes this check, but
        // loadDetail sends no request for it, so the screen stays unfilled.
        long id = intent.getLongExtra(EXTRA_KEY_RECORD_ID, -1);
        if (id < 0) {
            finish();
        } else {
            recordId = id;
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        loadDetail();
    }

    private void loadDetail() {
        if (recordId > 0) {
            Map<String, Object> requestParams = new HashMap<>();
            // The server expects the lowercase key "recordid".
            requestParams.put("recordid", recordId);
            ApiClientHelper.postRequest(
                    ApiUrls.getOrderShowInfoUrl(),
                    new TypeToken<OrderShowItem>() {
                    },
                    new JSONObject(requestParams),
                    new Response.Listener<ApiResult<OrderShowItem>>() {
                        @Override
                        public void onResponse(ApiResult<OrderShowItem> result) {
                            // A failed result leaves orderShowItem unchanged and the views
                            // unfilled.
                            if (!result.success) {
                                showError(result.getErrorMessage());
                            } else {
                                orderShowItem = result.getData();
                                bindDetail();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showError(error.getMessage());
                        }
                    },
                    this);
        }
    }

    private void bindDetail() {
        // Does nothing when the server returned no data.
        if (orderShowItem != null) {
            // evaluatePic is a comma-separated URL list; for example, "p1,p2" gives two list rows.
            String images = orderShowItem.evaluatePic;
            if (!TextUtils.isEmpty(images)) {
                String pics[] = images.split(",");
                // This check matters for input such as ",", because split drops trailing empty
                // strings and returns an empty array.
                if (pics.length >= 1) {
                    ListPicAdapter adapter = new ListPicAdapter(this, Arrays.asList(pics), null);
                    mPicLv.setAdapter(adapter);
                }
            }

            String cover = orderShowItem.userHeadImg;
            // When there is no avatar URL, the default avatar drawable is set directly.
            if (!TextUtils.isEmpty(cover)) {
                Glide.with(getApplicationContext()).load(cover).asBitmap().placeholder(R.drawable.avatar_default).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().animate(R.anim.fade_in_image).into(mCoverIv);
            } else {
                mCoverIv.setImageDrawable(getResources().getDrawable(R.drawable.avatar_default));
            }

            // The name, time and text are set as returned, even when they are null.
            mNameTv.setText(orderShowItem.userName);
            mTimeTv.setText(orderShowItem.createTime);
            mContentTv.setText(orderShowItem.evaluateContent);
        }
    }

    @Override
    protected void initListeners() {
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void onLoginResult(boolean success) {

    }

    /**
     * A null or empty message is ignored, so a failure without text shows nothing to the user.
     */
    private void showError(String error) {
        if (!StringUtils.isEmpty(error)) {
            ToastUtils.showLongToastDirect(this, error);
        }
    }

    @OnClick({R.id.tv_see_more, R.id.tv_go})
    @Override
    public void onClick(View view) {
        // Both ids show the same action_is_developing toast.
        switch (view.getId()) {
            case R.id.tv_see_more:
                ToastUtils.showShortToast(this, getString(R.string.action_is_developing));
                break;
            case R.id.tv_go:
                ToastUtils.showShortToast(this, getString(R.string.action_is_developing));
                break;
        }
    }
}
