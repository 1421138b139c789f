/*
 * Abstract base for order-list screens: a paged list of MyOrderItem rows, a pull-to-refresh header
 * that animates a car, and an empty or network-error panel. initView sets up the refresh layout
 * and configures the recycler with this fragment as its paging source and a page size of 20. It
 * then requests the user's address list once. The recycler calls loadPage, which turns the offset
 * into a 1-based page number for the subclass's loadData. Subclasses supply the empty-state texts
 * and icons and call showEmptyState and stopRefreshAnimation. The asynchronously loaded
 * addressList decides both the address button label and which address screen a row opens.
 */
package com.gallalia.expressway.onedollar.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.activity.GoodsPurchaseActivity;
import com.gallalia.expressway.onedollar.activity.OrderDetailActivity;
import com.gallalia.expressway.onedollar.activity.OrderExpressActivity;
import com.gallalia.expressway.onedollar.activity.OrderShowBuildActivity;
import com.gallalia.expressway.onedollar.activity.UserAddressActivity;
import com.gallalia.expressway.onedollar.activity.UserAddressBuildActivity;
import com.gallalia.expressway.onedollar.model.MyOrderItem;
import com.gallalia.expressway.onedollar.model.UserAddressItem;
import com.gallalia.expressway.ui.recyclerview.LinearDividerDecoration;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;
import com.gallalia.expressway.ui.recyclerview.ViewHolderAdapter;
import com.gallalia.expressway.ui.refresh.SuperSwipeRefreshLayout;
import com.gallalia.expressway.utils.ToastUtils;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseMyOrderFragment extends BaseBindFragment implements PagingRecyclerView.PagingDataSource {
    /**
     * Stored as the action view's tag by showEmptyState, so onActionClick can tell a network-error
     * retry from the normal empty-state action.
     */
    public static final String TAG_ACTION_NET_ERR = "tag_action_net_err";
    public static final String TAG_ACTION_NORMAL = "tag_action_normal";

    @Bind(R.id.refreshLayout)
    protected SuperSwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.rv_content)
    protected PagingRecyclerView mRecyclerView;
    @Bind(R.id.empty)
    protected View emptyView;
    @Bind(R.id.empty_des)
    protected TextView mEmptyDesTv;
    @Bind(R.id.empty_action)
    protected TextView mEmptyActionTv;
    @Bind(R.id.empty_iv)
    protected ImageView mEmptyIv;

    /**
     * Assigned once in createHeaderView; headerAnimation is taken from it only when onPullEnable
     * reports the refresh threshold was reached.
     */
    protected ImageView headerImageView;
    protected AnimationDrawable headerAnimation;
    /**
     * True while the pull is past the refresh threshold; it stops onPullDistance from swapping car
     * frames over the running animation.
     */
    private boolean headerRefreshing;
    /**
     * Stays null until a successful response with data arrives; null and empty are both treated as
     * "no saved address".
     */
    private List<UserAddressItem> addressList;

    /**
     * Every click on the empty-state action lands here and is handed to the subclass, which reads
     * the view's tag to pick the action.
     */
    @Override
    @OnClick(R.id.empty_action)
    public void onClick(View view) {
        onActionClick(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_order;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void handleArguments(Bundle arguments) {

    }

    @Override
    protected void initView(View rootView) {
        setupRefreshLayout();
        LinearDividerDecoration decoration = new LinearDividerDecoration(getContext(), 1);
        // The final 20 is the page size, so loadPage later receives offsets in steps of 20 with a
        // limit of 20.
        mRecyclerView.setupWithPageSizeAndDecoration(decoration, new LinearLayoutManager(getContext()), this, 20);
        // Runs alongside the first page load; the response does not rebind rows, so rows bound
        // before it arrives keep the "add address" label until they are bound again.
        loadAddressList();
    }

    private void loadAddressList() {
        // Posts an empty-string body; a network error is ignored and leaves addressList unchanged.
        ApiClientHelper.postRequest(ApiUrls.getUserAddressListUrl(), new TypeToken<List<UserAddressItem>>() {
        }, "", new Response.Listener<ApiResult<List<UserAddressItem>>>() {
            @Override
            public void onResponse(ApiResult<List<UserAddressItem>> listApiResult) {
                // A failed or data-less result keeps any list already stored instead of clearing
                // it.
                if (listApiResult.success && listApiResult.getData() != null)
                    addressList = listApiResult.getData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }, this);
    }

    @Override
    protected void initListeners() {

    }

    private View createHeaderView() {
        View header = getActivity().getLayoutInflater().inflate(R.layout.layout_head, null);
        headerImageView = (ImageView) header.findViewById(R.id.pb_view);
        return header;
    }

    private void setupRefreshLayout() {
        // 0xffefeff4 is an opaque ARGB colour filling the area behind the header view.
        mRefreshLayout.setHeaderViewBackgroundColor(0xffefeff4);
        mRefreshLayout.setHeaderView(createHeaderView());
        mRefreshLayout.setTargetScrollWithLayout(true);
        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the flag lets later pull-distance callbacks draw frames again; the
                // animation starts only if a pull past the threshold already created it.
                headerRefreshing = false;
                if (headerAnimation != null)
                    headerAnimation.start();
                mRecyclerView.reload();
            }

            @Override
            public void onPullDistance(int distance) {
                // One car frame per 25 px of pull distance
                int level = distance / 25;
                // car_1 is the fallback for levels 0, 1 and anything above 10; for example, a 130
                // px pull gives level 5 and shows car_5, while 300 px gives level 12 and falls
                // back to car_1.
                int resId = R.drawable.car_1;
                switch (level) {
                    case 2:
                        resId = R.drawable.car_2;
                        break;
                    case 3:
                        resId = R.drawable.car_3;
                        break;
                    case 4:
                        resId = R.drawable.car_4;
                        break;
                    case 5:
                        resId = R.drawable.car_5;
                        break;
                    case 6:
                        resId = R.drawable.car_6;
                        break;
                    case 7:
                        resId = R.drawable.car_7;
                        break;
                    case 8:
                        resId = R.drawable.car_8;
                        break;
                    case 9:
                        resId = R.drawable.car_9;
                        break;
                    case 10:
                        resId = R.drawable.car_10;
                        break;
                }
                // Frames are drawn as the background, so they stay hidden beneath the image once
                // the animated car_frame is set.
                if (!headerRefreshing)
                    headerImageView.setBackgroundResource(resId);
            }

            @Override
            public void onPullEnable(boolean refreshing) {
                // Past the threshold the static frame is cleared and car_frame is set as the
                // image; its drawable is cast to AnimationDrawable, so that resource has to be an
                // animation. Dropping back below the threshold removes the image again.
                headerRefreshing = refreshing;
                if (refreshing) {
                    headerImageView.setBackgroundResource(R.color.colorTransparent);
                    headerImageView.setImageResource(R.drawable.car_frame);
                    headerAnimation = (AnimationDrawable) headerImageView.getDrawable();
                } else {
                    headerImageView.setImageDrawable(null);
                }
            }
        });
    }

    @Override
    public void loadPage(int offset, int limit) {
        // For example, offset 40 with limit 20 requests page 3.
        loadData(getPageNumber(offset, limit), limit);
    }

    protected abstract void onActionClick(View view);

    /** Ends the pull-to-refresh header; headerAnimation stays null until the first pull. */
    protected void stopRefreshAnimation() {
        // The refresh state is reset only when an animation exists, so a load that finishes before
        // any pull leaves the layout untouched.
        if (headerAnimation != null) {
            mRefreshLayout.setRefreshing(false);
            headerAnimation.stop();
            headerImageView.setImageResource(R.color.colorTransparent);
        }
    }

    protected abstract Drawable getEmptyIcon();

    protected abstract String getEmptyDescription();

    protected abstract String getEmptyActionText();

    protected abstract String getNetErrorDescription();

    protected abstract String getNetErrorActionText();

    protected abstract Drawable getNetErrorIcon();

    /**
     * pageNumber is 1-based, as computed by getPageNumber; the subclass performs the request and
     * reports results to the recycler.
     */
    protected abstract void loadData(int pageNumber, int limit);

    protected abstract List<MyOrderItem> processOrders(List<MyOrderItem> orders);

    protected void showEmptyState(boolean visible, boolean netErr) {
        // The panel and the refresh layout are shown in turn, never both; hiding the panel leaves
        // its last texts, tag and icon in place.
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        mRefreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (visible) {
            if (netErr) {
                mEmptyActionTv.setText(getNetErrorActionText());
                mEmptyActionTv.setTag(TAG_ACTION_NET_ERR);
                mEmptyDesTv.setText(getNetErrorDescription());
                mEmptyIv.setImageDrawable(getNetErrorIcon());
            } else {
                mEmptyActionTv.setTag(TAG_ACTION_NORMAL);
                mEmptyActionTv.setText(getEmptyActionText());
                mEmptyDesTv.setText(getEmptyDescription());
                mEmptyIv.setImageDrawable(getEmptyIcon());
            }
        }
    }

    protected int getPageNumber(int offset, int limit) {
        // Integer division rounds down, so offset 30 with limit 20 gives page 2; a limit of 0
        // throws ArithmeticException.
        return offset / limit + 1;
    }

    @Override
    public ViewHolderAdapter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the holder receives a detached view.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.myorder_item_list, null);
        return new MyOderViewHolder(rootView);
    }

    @Override
    public void bindViewHolder(ViewHolderAdapter.BaseViewHolder holder, int position, Object data) {
        // Both casts assume the recycler passes only holders made by createViewHolder and only
        // MyOrderItem data.
        MyOderViewHolder viewHolder = (MyOderViewHolder) holder;
        final MyOrderItem item = (MyOrderItem) data;

        // Set explicitly each time so a recycled row that was hidden elsewhere shows again.
        viewHolder.mRootView.setVisibility(View.VISIBLE);
        String goodsPic = item.goodsPic;
        if (!TextUtils.isEmpty(goodsPic)) {
            // goodsPic is a comma-separated list and only the first entry becomes the cover; a
            // value made of commas alone splits to an empty array, which the length check skips.
            String[] pics = goodsPic.split(",");
            if (pics.length > 0) {
                String url = pics[0];
                Glide.with(getContext()).load(url)
                        .asBitmap()
                        .placeholder(R.drawable.pic_loading)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter()
                        .animate(R.anim.fade_in_image)
                        .into(viewHolder.mCoverIv);
            }
        } else {
            // Clearing cancels any Glide load still pending on this recycled view, so an earlier
            // item's image cannot replace the placeholder.
            Glide.clear(viewHolder.mCoverIv);
            viewHolder.mCoverIv.setImageDrawable(getResources().getDrawable(R.drawable.pic_loading));
        }

        viewHolder.mNameTv.setText(item.goodsName);

        // The format strings receive periodsNum and joinNum directly, so their placeholders must
        // accept those field types.
        String periodText = String.format(getString(R.string.one_dollar_periods_num_1), item.periodsNum);
        viewHolder.mPeriodsNumTv.setText(periodText);

        String joinNumText = String.format(getString(R.string.one_dollar_join_count_1), item.joinNum);
        viewHolder.mJoinNumTv.setText(joinNumText);

        setStatusText(viewHolder.mStatusTv, item.status);

        // The item's flags alone decide which action buttons appear; hidden buttons keep their
        // listeners, which are replaced below on every bind anyway.
        viewHolder.mJoinAgainTv.setVisibility(item.showJoin ? View.VISIBLE : View.GONE);
        viewHolder.mExpressTv.setVisibility(item.showLogistics ? View.VISIBLE : View.GONE);
        viewHolder.mShowTv.setVisibility(item.showOrderShow ? View.VISIBLE : View.GONE);

        // New listeners on every bind capture the current item, so a recycled row never acts on
        // the order it showed before.
        viewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOrderDetail(item.orderId);
            }
        });

        viewHolder.mJoinAgainTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGoodsPurchase(item.goodsNoNext);
            }
        });

        viewHolder.mExpressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOrderExpress(item.orderId, item.goodsPic);
            }
        });

        viewHolder.mShowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOrderShow(item.orderId, item.barcode, item.goodsName, item.periodsNum, item.goodsPic);
            }
        });

        viewHolder.mAddAddressTv.setVisibility(item.showPrintAddress ? View.VISIBLE : View.GONE);

        viewHolder.mAddAddressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddressPage(item.orderId);
            }
        });

        // The label comes from addressList at bind time and follows the same null-or-empty rule
        // that openAddressPage uses to choose a screen.
        viewHolder.mAddAddressTv.setText(addressList == null || addressList.isEmpty() ? getString(R.string.one_dollar_user_add_address) : getString(R.string.one_dollar_user_select_address));
    }

    private void openOrderDetail(long orderId) {
        OrderDetailActivity.start(getActivity(), orderId);
    }

    private void openOrderShow(long orderId, long barcode, String goodsName, long periodsNum, String goodsPic) {
        OrderShowBuildActivity.start(getActivity(), 4, orderId, barcode, goodsName, periodsNum, goodsPic);
    }

    private void openOrderExpress(long orderId, String goodsPic) {
        OrderExpressActivity.start(getActivity(), orderId, goodsPic);
    }

    private void openGoodsPurchase(long goodsId) {
        GoodsPurchaseActivity.launch(getActivity(), goodsId);
    }

    private void openAddressPage(long orderId) {
        // With saved addresses the user picks one; otherwise the address-creation screen opens for
        // this order.
        if (addressList != null && !addressList.isEmpty())
            UserAddressActivity.start(getActivity(), 2, orderId);
        else
            UserAddressBuildActivity.start(getActivity(), 1, null, true, orderId);
    }

    /**
     * The holder binds its fields in the constructor, so every holder from createViewHolder has
     * its views ready before bindViewHolder runs.
     */
    class MyOderViewHolder extends ViewHolderAdapter.BaseViewHolder {
        @Bind(R.id.rootView)
        View mRootView;
        @Bind(R.id.iv_goods_cover)
        ImageView mCoverIv;
        @Bind(R.id.tv_goods_name)
        TextView mNameTv;
        @Bind(R.id.tv_periodsnum)
        TextView mPeriodsNumTv;
        @Bind(R.id.tv_joinnum)
        TextView mJoinNumTv;
        @Bind(R.id.tv_order_status)
        TextView mStatusTv;
        @Bind(R.id.tv_order_express)
        TextView mExpressTv;
        @Bind(R.id.tv_order_join_again)
        TextView mJoinAgainTv;
        @Bind(R.id.tv_order_show)
        TextView mShowTv;
        @Bind(R.id.tv_add_address)
        TextView mAddAddressTv;

        public MyOderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void setStatusText(TextView textView, int status) {
        // Visibility is reset first because recycled rows may have been hidden by the default
        // branch; an unknown status code hides the text.
        textView.setVisibility(View.VISIBLE);
        switch (status) {
            case MyOrderItem.STATUS_NOT_WINNING:
                textView.setText(getString(R.string.one_dollar_order_status_not_winning));
                break;
            case MyOrderItem.STATUS_WINNED:
                textView.setText(getString(R.string.one_dollar_order_status_winning));
                break;
            case MyOrderItem.STATUS_ANNOUNCING:
                textView.setText(getString(R.string.one_dollar_order_status_announcing));
                break;
            case MyOrderItem.STATUS_QUIT:
                textView.setText(getString(R.string.one_dollar_order_status_quit));
                break;
            default:
                textView.setVisibility(View.GONE);
        }
    }

    protected void submitAddress(UserAddressItem item, long orderId) {
        // Does nothing unless both an order id above zero and an address are given.
        if (orderId > 0 && item != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("address", item.address);
            data.put("area", item.area);
            data.put("city", item.city);
            data.put("province", item.province);
            data.put("consigneeName", item.consigneeName);
            data.put("consigneePhone", item.consigneePhone);
            // The map becomes the JSON body, with the address fields and the order id as top-level
            // keys.
            data.put("orderId", orderId);
            ApiClientHelper.postRequest(ApiUrls.getChangeOrderAddressUrl(), new TypeToken<Object>() {
            }, new JSONObject(data), new Response.Listener<ApiResult<Object>>() {
                @Override
                public void onResponse(ApiResult<Object> objectApiResult) {
                    if (!objectApiResult.success)
                        ToastUtils.showLongToastDirect(getActivity(), getString(R.string.one_dollar_user_address_insert_failed));
                    else
                        ToastUtils.showLongToastDirect(getActivity(), getString(R.string.one_dollar_user_address_insert_suc));
                    // Any server reply, success or failure, reloads the list so row flags reflect
                    // the server's state; a network error only shows the failure toast.
                    mRecyclerView.reload();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtils.showLongToastDirect(getActivity(), getString(R.string.one_dollar_user_address_insert_failed));
                }
            }, this);
        }
    }
}
