/*
 * Shows the shipping trace of one order as a pull-to-refresh list under a header with the carrier
 * name, the tracking number and a goods picture. start() puts the order id and the picture list in
 * the intent, and handleIntent reads them back. initData sets up the refresh header and a paging
 * list that uses this activity as its data source. Each loadPage posts the order id to the
 * logistics endpoint; the reply is stored, drawn into the header and added to the list.
 * carImageView, carAnimation and refreshing are shared by the pull callbacks and
 * stopRefreshAnimation to switch between still car frames and a running animation.
 */
package com.gallalia.expressway.onedollar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import butterknife.Bind;
import butterknife.ButterKnife;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.model.LogisticsInfoObj;
import com.gallalia.expressway.onedollar.model.TraceItem;
import com.gallalia.expressway.onedollar.widget.DashLine;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.ui.recyclerview.LinearDividerDecoration;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;
import com.gallalia.expressway.ui.recyclerview.ViewHolderAdapter;
import com.gallalia.expressway.ui.refresh.SuperSwipeRefreshLayout;
import com.gallalia.expressway.utils.SpanUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderExpressActivity extends BasicActivity implements PagingRecyclerView.PagingDataSource {
    private static final String EXTRA_ORDER_ID = "extra_key_order_id";
    private static final String EXTRA_GOODS_PIC = "extra_key_goods_pic";

    @Bind(R.id.rootView)
    protected View mRootView;
    @Bind(R.id.title_bar)
    protected TitleView mTitleView;

    @Bind(R.id.refreshLayout)
    protected SuperSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.rv_content)
    protected PagingRecyclerView mRecyclerView;

    @Bind(R.id.iv_company_logo)
    protected ImageView mCompanyLogoIv;
    @Bind(R.id.tv_company_name)
    protected TextView mCompanyNameTv;
    @Bind(R.id.tv_logistics_num)
    protected TextView mLogisticsNumTv;

    /**
     * Car image in the pull header, set by createHeaderView. setupRefreshLayout must create the
     * header before any pull callback uses it.
     */
    private ImageView carImageView;
    /**
     * Frame animation taken from the header image when a refresh begins. It stays null until then,
     * and while it is null onRefresh and stopRefreshAnimation leave it alone.
     */
    private AnimationDrawable carAnimation;

    private long orderId;
    private String goodsPic;
    /**
     * Latest data from a successful reply. bindHeader and bindViewHolder read it, and a later
     * reply without data leaves it unchanged.
     */
    private LogisticsInfoObj logisticsInfo;
    /**
     * Mirrors the refreshing state passed to onPullEnable. While it is true, the pull distance no
     * longer swaps the car frame.
     */
    private boolean refreshing;

    /**
     * goodsPic may be a comma-separated list of picture URLs; bindHeader shows only the first one.
     */
    public static void start(Context context, long orderId, String goodsPic) {
        Intent intent = new Intent(context, OrderExpressActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_GOODS_PIC, goodsPic);
        context.startActivity(intent);
    }

    @Override protected int getThemeRes() {
        return R.style.OneDollarTheme;
    }

    @Override protected int getLayoutRes() {
        return R.layout.activity_onedollar_express;
    }

    @Override protected void initViews() {

    }

    @Override protected void releaseResources() {

    }

    @Override protected void handleIntent(Intent intent) {
        // A missing extra reads as -1, so an absent or non-positive id calls finish(). The id is
        // still stored, and loadLogisticsInfo sends no request for it.
        long orderId = intent.getLongExtra(EXTRA_ORDER_ID, -1);
        if (orderId <= 0) {
            finish();
        }
        this.orderId = orderId;
        this.goodsPic = intent.getStringExtra(EXTRA_GOODS_PIC);
    }

    @Override protected void restoreState(Bundle savedInstanceState) {

    }

    @Override protected void initData() {
        // The pull header and its callbacks are built before the list is set up with this activity
        // as its data source.
        setupRefreshLayout();
        LinearDividerDecoration decoration = new LinearDividerDecoration(this, 1);
        // The page size is 20, but loadPage ignores it and asks for the whole logistics record
        // each time.
        mRecyclerView.setupWithPageSizeAndDecoration(decoration, new LinearLayoutManager(this), this, 20);
    }

    @Override protected void initListeners() {
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
            @Override public void onTitleClick(View v) {

            }

            @Override public void onRightClick(View v) {

            }

            @Override public void onLeftClick(View v) {
                finish();
            }
        });
    }

    /**
     * No login is needed here, so onLoginResult stays empty.
     */
    @Override protected boolean needLogin() {
        return false;
    }

    @Override protected void onLoginResult(boolean isLoggedIn) {

    }

    /**
     * Inflated without a parent. The car image inside it is kept for the pull callbacks.
     */
    private View createHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.layout_head, null);
        carImageView = (ImageView) headerView.findViewById(R.id.pb_view);
        return headerView;
    }

    private void setupRefreshLayout() {
        mRefreshLayout.setHeaderViewBackgroundColor(0xffefeff4);
        mRefreshLayout.setHeaderView(createHeaderView());
        mRefreshLayout.setTargetScrollWithLayout(true);
        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            // Starts the car animation if onPullEnable has already prepared it, then reloads the
            // list, whose data source is this activity.
            @Override public void onRefresh() {
                //刷新
                if (carAnimation != null) {
                    carAnimation.start();
                }
                mRecyclerView.reload();
            }

            @Override public void onPullDistance(int progress) {
                // Maps pull progress to one of ten car frames in steps of 25. Progress 130 gives
                // index 5 and car_5, and 260 gives car_10. Below 25 (index 0), or at 275 and
                // above, the switch matches no case and the default car_1 stays.
                int index = progress / 25;
                int resource = R.drawable.car_1;
                switch (index) {
                    case 1:
                        resource = R.drawable.car_1;
                        break;
                    case 2:
                        resource = R.drawable.car_2;
                        break;
                    case 3:
                        resource = R.drawable.car_3;
                        break;
                    case 4:
                        resource = R.drawable.car_4;
                        break;
                    case 5:
                        resource = R.drawable.car_5;
                        break;
                    case 6:
                        resource = R.drawable.car_6;
                        break;
                    case 7:
                        resource = R.drawable.car_7;
                        break;
                    case 8:
                        resource = R.drawable.car_8;
                        break;
                    case 9:
                        resource = R.drawable.car_9;
                        break;
                    case 10:
                        resource = R.drawable.car_10;
                        break;
                }
                // Frames are left alone during a refresh so that the background stays transparent
                // behind the running animation.
                if (!refreshing) {
                    carImageView.setBackgroundResource(resource);
                }
            }

            // When refreshing begins, the still background is cleared and car_frame becomes the
            // image, kept in carAnimation for onRefresh to start; the cast expects car_frame to be
            // an AnimationDrawable. When refreshing ends, the image is removed.
            @Override public void onPullEnable(boolean isRefreshing) {
                refreshing = isRefreshing;
                if (isRefreshing) {
                    carImageView.setBackgroundResource(R.color.colorTransparent);
                    carImageView.setImageResource(R.drawable.car_frame);
                    carAnimation = (AnimationDrawable) carImageView.getDrawable();
                } else {
                    carImageView.setImageDrawable(null);
                }
            }
        });
    }

    /**
     * from and pageSize are unused; each load fetches the full trace list for the order.
     */
    @Override public void loadPage(int from, int pageSize) {
        loadLogisticsInfo();
    }

    /**
     * Hides or shows the whole root view. Showing also redraws the header from logisticsInfo, so
     * it belongs after logisticsInfo is set.
     */
    public void showContent(boolean isShow) {
        if (isShow) {
            mRootView.setVisibility(View.VISIBLE);
            bindHeader();
        } else {
            mRootView.setVisibility(View.GONE);
        }
    }

    private void bindHeader() {
        // Does nothing until logisticsInfo holds data. The logo first gets the loading picture,
        // and Glide replaces it when a picture URL is present.
        if (logisticsInfo != null) {
            mCompanyLogoIv.setImageDrawable(getResources().getDrawable(R.drawable.pic_loading));
            //物流公司名称
            String companyName = String.format(getString(R.string.one_dollar_express_company), logisticsInfo.shipperName);
            // The first five characters of the formatted text are passed to highlightText with the
            // grey color; the tracking number below is treated the same way. The formatted text
            // must be at least five characters long.
            String subCompanyName = companyName.substring(0, 5);
            mCompanyNameTv.setText(SpanUtils.highlightText(this, companyName, subCompanyName, R.color.oneDollarTextGrey));
            //物流单号
            String logisticsNum = String.format(getString(R.string.one_dollar_express_num), logisticsInfo.logisticCode);
            String subLogisticsNum = logisticsNum.substring(0, 5);
            mLogisticsNumTv.setText(SpanUtils.highlightText(this, logisticsNum, subLogisticsNum, R.color.oneDollarTextGrey));
            //商品图片
            if (!TextUtils.isEmpty(goodsPic)){
                // Only the first URL is used, so "a.jpg,b.jpg" loads a.jpg. A value of just ","
                // splits into an empty array; the length check then skips Glide and the loading
                // picture stays.
                String[] arrays = goodsPic.split(",");
                if (arrays.length > 0){
                    String logoUrl = arrays[0];
                    Glide.with(this).load(logoUrl)
                            .asBitmap()
                            .placeholder(R.drawable.blank)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter()
                            .animate(R.anim.fade_in_image)
                            .into(mCompanyLogoIv);
                }
            }else{
                mCompanyLogoIv.setImageDrawable(getResources().getDrawable(R.drawable.pic_loading));
            }
        }
    }

    private void loadLogisticsInfo() {
        // Posts the order id as JSON to the logistics URL; without a positive id nothing is sent.
        // Both outcomes stop the refresh animation. An unsuccessful result or a network error
        // hides the content, while success shows the header and adds the traces.
        if (orderId > 0) {
            //加载物流信息
            Map<String, Long> map = new HashMap<>();
            map.put("orderId", orderId);
            ApiClientHelper.postRequest(ApiUrls.getLogisticsInfoUrl(),
                    new TypeToken<LogisticsInfoObj>() {
                    },
                    new JSONObject(map),
                    new Response.Listener<ApiResult<LogisticsInfoObj>>() {
                        @Override public void onResponse(ApiResult<LogisticsInfoObj> response) {
                            if (!response.success) {
                                showContent(false);
                                stopRefreshAnimation();
                            } else {
                                // A successful reply without data keeps the earlier logisticsInfo,
                                // so a refresh does not blank what was already shown.
                                if (response.getData() != null) {
                                    logisticsInfo = response.getData();
                                }
                                showContent(true);
                                // The whole trace list is added as a single page; if no info has
                                // ever arrived, null is passed.
                                mRecyclerView.addPage(logisticsInfo != null ? logisticsInfo.traces : null);
                                stopRefreshAnimation();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override public void onErrorResponse(VolleyError error) {
                            showContent(false);
                            stopRefreshAnimation();
                        }
                    }, OrderExpressActivity.this);
        }

    }

    @Override
    public ViewHolderAdapter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same trace layout, whatever the viewType.
        View rootView = LayoutInflater.from(this).inflate(R.layout.logisticsinfo_item_list, null);
        LogisticsInfoViewHolder viewHolder = new LogisticsInfoViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void bindViewHolder(ViewHolderAdapter.BaseViewHolder holder, int position, Object item) {
        // Items are cast to TraceItem, so the list must hold only pages from loadLogisticsInfo.
        // The text comes from the item, while the dot and dash colors come from the order-wide
        // state, so every row of one order looks alike.
        LogisticsInfoViewHolder viewHolder = (LogisticsInfoViewHolder) holder;
        TraceItem traceItem = (TraceItem) item;
        viewHolder.acceptTimeTv.setText(traceItem.AcceptTime);
        viewHolder.acceptStationTv.setText(traceItem.AcceptStation);
        if (logisticsInfo != null) {
            // With the literal first, a null state simply takes the else branch.
            if ("3".equals(logisticsInfo.state)) {
                //签收后的状态
                viewHolder.lineDot.setBackground(getResources().getDrawable(R.drawable.banner_indicater_dot_normal_blue));
                viewHolder.lineDash.setColor(getResources().getColor(R.color.oneDollarCommon));
            } else {
                viewHolder.lineDot.setBackground(getResources().getDrawable(R.drawable.banner_indicater_dot_normal));
                viewHolder.lineDash.setColor(getResources().getColor(R.color.oneDollarTextGrey));
            }
        }
    }

    /**
     * Row holder whose four fields ButterKnife.bind fills in the constructor; the row layout must
     * contain all four ids.
     */
    class LogisticsInfoViewHolder extends ViewHolderAdapter.BaseViewHolder {
        @Bind(R.id.line_dot)
        View lineDot;
        @Bind(R.id.line_dash)
        DashLine lineDash;
        @Bind(R.id.tv_accepttime)
        TextView acceptTimeTv;
        @Bind(R.id.tv_acceptstattion)
        TextView acceptStationTv;

        public LogisticsInfoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Acts only after a pull refresh has created carAnimation. It ends the refreshing state, stops
     * the frames and clears the image.
     */
    private void stopRefreshAnimation() {
        if (carAnimation != null) {
            mRefreshLayout.setRefreshing(false);
            carAnimation.stop();
            carImageView.setImageResource(R.color.colorTransparent);
        }
    }
}
