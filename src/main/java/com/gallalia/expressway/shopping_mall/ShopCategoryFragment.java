/*
 * Shows one shop category's products as a paged list with a custom pull-to-refresh header. The
 * category comes from the fragment arguments and is read once, when the view is first built. The
 * paging list calls loadPage, which posts a page request, and the response is handed back through
 * addPage or showErrorMessage. Pulling the header swaps car frames by pull distance. Releasing the
 * header starts a frame animation and reloads the list. Each response stops that animation again.
 * The built view is cached and reused whenever the fragment's view is recreated.
 */
package com.gallalia.expressway.shopping_mall;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.gallalia.expressway.fragment.BaseServiceAreaFragment;
import com.gallalia.expressway.model.ProductItem;
import com.gallalia.expressway.model.ShopCategory;
import com.gallalia.expressway.ui.recyclerview.LinearDividerDecoration;
import com.gallalia.expressway.ui.recyclerview.PagingRecyclerView;
import com.gallalia.expressway.ui.recyclerview.ViewHolderAdapter;
import com.gallalia.expressway.ui.refresh.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShopCategoryFragment extends BaseServiceAreaFragment implements PagingRecyclerView.PagingDataSource {


    /**
     * Row holder for one product. ButterKnife.bind in the constructor fills the three fields
     * through GoodsViewHolder$$ViewBinder.
     */
    class GoodsViewHolder extends ViewHolderAdapter.BaseViewHolder{
        @Bind(R.id.iv_cover)
        ImageView mIv_cover;
        @Bind(R.id.tv_des)
        TextView mTv_desc;
        @Bind(R.id.tv_price)
        TextView mTv_price;
        public GoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    @Bind(R.id.rv_content)
    protected PagingRecyclerView mRv_goodsList;

    @Bind(R.id.refreshLayout)
    protected SuperSwipeRefreshLayout swipeRefreshLayout;


    /**
     * Cached layout, reused across onCreateView calls so the list, its pages and the header
     * survive view recreation.
     */
    private View rootView;
    public static final String TAG_CONTENT = "tag_content";

    /**
     * Set only by onPullEnable(true); it stays null until the first pull, so stopRefreshAnimation
     * does nothing before then.
     */
    private AnimationDrawable loadingAnimation;
    private ImageView loadingImage;
    private ShopCategory category;
    /**
     * True while the header is past its pull threshold. It stops onPullDistance from overwriting
     * the frame animation with a still car image.
     */
    private boolean isPulling;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflation, binding and list setup run only the first time. Later calls return the same
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.recycler_view_with_swiperefresh, container, false);
            ButterKnife.bind(this, rootView);

            category = (ShopCategory)getArguments().get(TAG_CONTENT);
            // Without a category there is no swipe setup and no list setup, so no page is ever
            // requested.
            if(category != null){
                setupSwipeRefresh();
                LinearDividerDecoration divider = new LinearDividerDecoration(getActivity(),LinearLayoutManager.VERTICAL);
                // Passes this fragment as the paging data source with a page size of 40, so
                // loadPage and the view holder callbacks come back here.
                mRv_goodsList.setupWithPageSizeAndDecoration(divider,new LinearLayoutManager(getActivity()),this, 40);
            }
        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before being returned for the new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Installs the custom header and the pull listener. It must run after binding, since it uses
     * swipeRefreshLayout and creates loadingImage through createHeaderView.
     */
    private void setupSwipeRefresh() {
        swipeRefreshLayout.setHeaderViewBackgroundColor(0xffefeff4);
        swipeRefreshLayout.setHeaderView(createHeaderView());
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Relies on onPullEnable(true) having already set loadingAnimation.
                loadingAnimation.start();
                mRv_goodsList.reload();

            }

            @Override
            public void onPullDistance(int distance) {

                // Each 25 pixels of pull is one step. For example, distance 130 gives level 5 and
                // car_5. Levels 0 and 1, or any level above 10, fall to the default car_1.
                int level = distance / 25;
                int res = R.drawable.car_1;
                switch (level) {
                    case 2:
                        res = R.drawable.car_2;
                        break;
                    case 3:
                        res = R.drawable.car_3;
                        break;
                    case 4:
                        res = R.drawable.car_4;
                        break;
                    case 5:
                        res = R.drawable.car_5;
                        break;
                    case 6:
                        res = R.drawable.car_6;
                        break;
                    case 7:
                        res = R.drawable.car_7;
                        break;
                    case 8:
                        res = R.drawable.car_8;
                        break;
                    case 9:
                        res = R.drawable.car_9;
                        break;
                    case 10:
                        res = R.drawable.car_10;
                        break;
                    default:
                        break;
                }
                // Once past the threshold, the image holds the car_frame animation, so still
                // frames are not set.
                if (!isPulling) {
                    loadingImage.setBackgroundResource(res);
                }
            }

            @Override
            public void onPullEnable(boolean pulling) {
                isPulling = pulling;
                // Puts the car_frame animation into the image and keeps it, so onRefresh can start
                // it and stopRefreshAnimation can stop it.
                if (pulling) {
                    loadingImage.setBackgroundResource(R.color.colorTransparent);
                    loadingImage.setImageResource(R.drawable.car_frame);
                    loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
                } else {
                    // Below the threshold the animation drawable is removed and the background car
                    // frames show again.
                    loadingImage.setImageDrawable(null);
                }
            }
        });
    }

    /**
     * Inflates the header without a parent and keeps its image view in loadingImage for the pull
     * callbacks.
     */
    private View createHeaderView(){
        View header = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        loadingImage = (ImageView) header.findViewById(R.id.pb_view);
        return header;
    }
    @Override
    public void loadPage(int from, int pageSize) {
            // Called by the paging list. from is an item offset, converted to a page index in
            // loadGoods.
            loadGoods(from, pageSize);
    }

    @Override
    public ViewHolderAdapter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's layout parameters come from the RecyclerView's
        // layout manager.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.shopping_item_list,null);
        GoodsViewHolder goodsViewHolder = new GoodsViewHolder(view);
        return goodsViewHolder;
    }

    @Override
    public void bindViewHolder(ViewHolderAdapter.BaseViewHolder holder, int position, Object data) {
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder)holder;
        final ProductItem product = (ProductItem)data;

        // Uses the application context so the image request is not tied to the activity. The blank
        // placeholder shows until the image fades in.
        Glide.with(getActivity().getApplicationContext())
                .load(product.imageUrl)
                .asBitmap()
                .placeholder(R.drawable.blank)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .animate(R.anim.fade_in_image)
                .into(goodsViewHolder.mIv_cover);
        goodsViewHolder.mTv_desc.setText(product.productName);
        // Price text is the money_sign string followed directly by productPrice.
        goodsViewHolder.mTv_price.setText((getString(R.string.money_sign) + product.productPrice));
        goodsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the product's linkUrl in YouZanWebActivity with an empty title.
                YouZanWebActivity.start(getActivity(), product.linkUrl, "");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Posts the category id and a 1-based page number to the product list URL. The result is
     * parsed as a list of ProductItem.
     */
    private void loadGoods(int from, int pageSize){
        Map<String, Object> params = new HashMap<>();
        params.put("categoryId", category.id);
        // The offset is turned into a 1-based page. For example, from 80 with pageSize 40 gives
        // pageindex 3, and from 0 gives 1.
        params.put("pageindex", from / pageSize + 1);
        params.put("pagesize", pageSize);
        ApiClientHelper
                .postRequest(
                        ApiUrls.getProductListUrl(),
                        new com.google.gson.reflect.TypeToken<ArrayList<ProductItem>>() {
                        },
                        new JSONObject(params), new Response.Listener<ApiResult<ArrayList<ProductItem>>>() {
                            @Override
                            public void onResponse(ApiResult<ArrayList<ProductItem>> response) {


                                // On failure the error message is shown and the refresh header is
                                // reset.
                                if(!response.success){
                                    mRv_goodsList.showErrorMessage(response.getErrorMessage());
                                    stopRefreshAnimation();
                                }
                                else{
                                    // Appends the returned products as the next page. Either
                                    // branch ends the header animation.
                                    mRv_goodsList.addPage(response.getData());
                                    //Stop animation
                                    stopRefreshAnimation();
                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A network or parse failure is shown in the list the same way as
                                // a server failure.
                                mRv_goodsList.showErrorMessage(error.getMessage());
                                stopRefreshAnimation();
                            }
                        }, this);
    }

    private void stopRefreshAnimation() {
        // Skips all header cleanup when no pull has happened yet, for example on the first
        // automatic page load.
        if (loadingAnimation != null) {
            swipeRefreshLayout.setRefreshing(false);
            loadingAnimation.stop();
            loadingImage.setImageResource(R.color.colorTransparent);
        }
    }

}
