/*
 * Shows a shop's details as one recycler list: a header, recommended dishes, a comment header,
 * then pages of shop evaluations. onCreate builds the pull-to-refresh frame and the list, reads
 * the service and shop ids, and schedules a refresh. Each refresh clears the adapter, resets
 * pageIndex to 1 and requests the detail. Scrolling to the end then requests further evaluation
 * pages of 20. Replies are appended to dataList, followed by a call to the list's refresh methods.
 * Returning from the comment screen with RESULT_OK reloads everything.
 */
package com.gallalia.expressway.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.reflect.TypeToken;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import app.callback.ImageClickListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.adapter.CateDetailAdapter;
import com.gallalia.expressway.model.BaseRecyclerBean;
import com.gallalia.expressway.model.CateDetailHeader;
import com.gallalia.expressway.model.CateDetailObj;
import com.gallalia.expressway.model.CateDetailRecommendDish;
import com.gallalia.expressway.model.CateDetailUserCommentHeader;
import com.gallalia.expressway.model.ShopEvaluate;
import com.gallalia.expressway.ui.recyclerview.ItemEventListener;
import com.gallalia.expressway.ui.recyclerview.LinearLayoutManagerWrapper;
import com.gallalia.expressway.ui.recyclerview.NewRefreshRecyclerView;
import com.gallalia.expressway.utils.DisplayUtils;
import com.gallalia.expressway.utils.ListAtTopChecker;
import com.gallalia.expressway.utils.PtrLBBFrameLayout;
import com.gallalia.expressway.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShopDetailActivity extends BaseActivity implements ImageClickListener {

    /**
     * Request code for the write-comment screen. A matching RESULT_OK result triggers a full
     * reload in onActivityResult.
     */
    public static final int REQUEST_REFRESH = 1;

    private static final String SERVICE_ID_KEY = "service_id";
    public static final String SHOP_ID_KEY = "shop_id";

    private PtrLBBFrameLayout ptrFrame;
    private NewRefreshRecyclerView recyclerView;
    private CateDetailAdapter adapter;
    private List<BaseRecyclerBean> dataList = new ArrayList<>();
    /**
     * The evaluation page last requested. Page 1 arrives with the detail reply; loadMoreEvaluates
     * raises pageIndex before each request and lowers it again on failure.
     */
    private int pageIndex = 1;
    private int serviceId;
    private int shopId;

    private static final String TAG = ShopDetailActivity.class.getSimpleName();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_cate_detail);
        // initTitleBar also creates ptrFrame and the adapter, so it must run before autoRefresh.
        // The ids must be read before the refresh sends them.
        initTitleBar();
        bindClickListeners();
        readIntentExtras();
        autoRefresh();
    }

    private void initTitleBar() {
        titlebar.setLeftImage(R.mipmap.ic_service_area_left_arrow);
        titlebar.boldTitle();
        initPtrHeader();
        initRecyclerView();
    }

    private void initPtrHeader() {
        ptrFrame = (PtrLBBFrameLayout) findViewById(R.id.ptr_shop_detail_header);

        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setEnabled(false);
        ListAtTopChecker ptrHandler = new ListAtTopChecker() {
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                // Each refresh empties the adapter and restarts paging at 1. It also hides the
                // bottom bar until the new detail arrives.
                adapter.clearItems();
                pageIndex = 1;
                hideBottomBar();
                requestDetail();
            }
        };
        ptrFrame.setPtrHandler(ptrHandler);
        ptrFrame.disableWhenHorizontalMove(true);
    }

    private void initRecyclerView() {
        recyclerView = (NewRefreshRecyclerView) findViewById(R.id.rv_shop_detail);
        adapter = new CateDetailAdapter(this);
        adapter.setLoadingLayout(R.layout.item_recycler_loading);
        adapter.setOnItemClickListener(this);
        // Every item event opens the album for this shop, whatever position or object is passed.
        adapter.setListener(new ItemEventListener() {
            @Override public void onItemEvent(int position, Object object) {
                AlbumActivity.startAlbum(ShopDetailActivity.this, serviceId, shopId);
            }
        });
        // bindDetail and appendEvaluates add to this same dataList later and then ask the list to
        // refresh.
        adapter.setItems(dataList);  // 设置数据
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this));   // 布局管理器。
        recyclerView.setAdapter(adapter);   // 设置适配器
        recyclerView.setItemAnimator(new DefaultItemAnimator());//设置Item增加、移除动画
        // When the list asks for more, loadMoreListener adds a placeholder row and requests the
        // next evaluation page.
        recyclerView.setOnLoadListener(loadMoreListener);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int shopNamePosition = adapter.getShopNameScreenY();
                int shopNameHeight = adapter.getShopNameHeight();
                // translationY is the shop name row's screen y minus the screen height and the
                // title bar height. The title color depends on where this value falls relative to
                // 0 and to minus the row height.
                int translationY = shopNamePosition - DisplayUtils.getScreenHeight(ShopDetailActivity.this) - titlebar.getHeight();
                String name = adapter.getShopName();

                // Inside the band between 0 and minus the row height, the alpha grows with the
                // distance scrolled. With a height of 60, a translationY of -30 gives 30*255/60 =
                // 127, hex 7f, color #7f171717. A translationY of -1 gives 4, padded to 04 so the
                // ARGB string keeps eight digits.
                if (translationY < 0 && translationY > (-shopNameHeight)) {
                    // alpha of the title color, 0-255

                    String hexString = Integer.toHexString(Math.abs(translationY) * 255 / shopNameHeight);
                    int color = Color.parseColor("#" + (hexString.length() < 2 ? "0" + hexString : hexString) + "171717");

                    titlebar.setTitleWithColor(name, color);
                }
                // Past the band the title is shown fully opaque. The color is set only when it
                // differs from the current one, so repeated scroll events do not reset it.
                if (translationY <= (-shopNameHeight) && Color.parseColor("#171717") != titlebar.getTitleColor()) {
                    titlebar.setTitleWithColor(name, Color.parseColor("#171717"));
                }
                // Above the band the title is blanked in white, and only while it still has text.
                if (translationY > 0 && !TextUtils.isEmpty(titlebar.getTitleText().trim())) {
                    titlebar.setTitleWithColor("", getResources().getColor(R.color.white));
                }
            }
        });
    }

    private void bindClickListeners() {
        findViewById(R.id.tv_cate_detail_write_comment).setOnClickListener(this);
        findViewById(R.id.tv_cate_detail_go_pay).setOnClickListener(this);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // Missing extras become -1, and that value is still sent in the requests.
            serviceId = getIntent().getIntExtra(SERVICE_ID_KEY, -1);
            shopId = getIntent().getIntExtra(SHOP_ID_KEY, -1);
        }
    }

    private void autoRefresh() {
        // The refresh starts on the frame 100 ms later rather than at once. onActivityResult
        // reuses the same path to reload.
        ptrFrame.postDelayed(new Runnable() {
            @Override public void run() {
                ptrFrame.autoRefresh();
            }
        }, 100);
    }

    private void requestDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("serviceId", serviceId);
        params.put("shopId", shopId);

        ApiClientHelper.postRequest(ApiUrls.getCateSpecialColumnDetailInfoUrl(),
                new TypeToken<CateDetailObj>() {
                }, new JSONObject(params), new Response.Listener<ApiResult<CateDetailObj>>() {
                    @Override public void onResponse(ApiResult<CateDetailObj> response) {
                        // The refresh indicator stops on every reply, success or error, before the
                        // result is handled.
                        stopRefresh();
                        if (response.success) {
                            Log.i(TAG, "msg:" + response.getRawData());
                            bindDetail(response.getData());
                            showBottomBar();
                        } else {
                            ToastUtils.showToast(context, response.getErrorMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError error) {
                        stopRefresh();
                    }
                }, this);
    }

    private void bindDetail(CateDetailObj obj) {
        // Load-more is switched back on for each new first page. It is turned off only when a
        // non-empty evaluation list has fewer than 20 items; with no evaluations it stays on.
        recyclerView.setLoadMoreEnable(true);

        // shopDetailVo feeds both the header row and the comment header row, so the three fixed
        // rows always come before any evaluation.
        dataList.add(new CateDetailHeader(obj.mapDepotForSignageVo, obj.shopDetailVo));
        dataList.add(new CateDetailRecommendDish(obj.mapDepotForRecommendCateVos));
        dataList.add(new CateDetailUserCommentHeader(obj.shopDetailVo));
        if (obj.shopEvaluateVos != null && obj.shopEvaluateVos.size() > 0) {
            dataList.addAll(obj.shopEvaluateVos);

            // 假设一页<20条，说明没有更多了
            if (obj.shopEvaluateVos.size() < 20) {
                recyclerView.setLoadMoreEnable(false);
            }
        }
        recyclerView.refreshData();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_REFRESH && resultCode == RESULT_OK) {
            autoRefresh();
        }
    }

    /**
     * 追加数据。成功时参数为商家评论列表；否则，参数为null
     */
    private void appendEvaluates(List<ShopEvaluate> evaluates) {
        // A null or empty argument adds nothing, but refreshAfterLoad still runs, so a failed or
        // empty page still closes out the load.
        if (evaluates != null && evaluates.size() > 0) {
            dataList.addAll(evaluates);

            // 假设一页<20条，说明没有更多了
            if (evaluates.size() < 20) {
                recyclerView.setLoadMoreEnable(false);
            }
        }
        recyclerView.refreshAfterLoad();
    }

    private void loadMoreEvaluates() {
        Map<String, Object> params = new HashMap<>();
        // The pre-increment means the first load-more asks for page 2, since page 1 came with the
        // detail.
        params.put("pageindex", ++pageIndex);
        params.put("pagesize", 20);
        params.put("serviceId", serviceId);
        params.put("shopId", shopId);

        ApiClientHelper.postRequest(ApiUrls.getShopEvaluateListUrl(),
                new TypeToken<List<ShopEvaluate>>() {
                }, new JSONObject(params), new Response.Listener<ApiResult<List<ShopEvaluate>>>() {
                    @Override public void onResponse(ApiResult<List<ShopEvaluate>> response) {
                        if (response.success) {
                            Log.i(TAG, "1111111msg:" + response.getRawData());
                            appendEvaluates(response.getData());
                        } else {
                            // Rolling back keeps the next attempt on the same page number.
                            pageIndex--;
                            appendEvaluates(null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError error) {
                        pageIndex--;
                        appendEvaluates(null);
                    }
                }, this);
    }

    private NewRefreshRecyclerView.OnLoadListener loadMoreListener =
            new NewRefreshRecyclerView.OnLoadListener() {
                @Override public void onLoad(int page) {
                    // The placeholder row is added before the request is sent. pageIndex, not the
                    // page argument, decides which page is fetched.
                    adapter.addPlaceholderItem();
                    loadMoreEvaluates();
                }
            };

    private void stopRefresh() {
        // refreshComplete is called only while a refresh is running.
        if (ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
    }

    @Override
    public void onImageClick(View view, List<String> imgUrls, int position) {
        // The URLs are copied into a new ArrayList, and that list is what gets passed to the photo
        // viewer.
        ArrayList<String> imageUrlList = new ArrayList<>();
        imageUrlList.addAll(imgUrls);
        PhotoViewActivity.startWithTransition(this, imageUrlList, position, true, view);
    }

    @Override public void onClick(View v) { // 实现 View.OnClickListener
        // super.onClick handles every click first. Only the write-comment view has its own case
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cate_detail_write_comment: // 写评论
                // The comment screen is started for a result with REQUEST_REFRESH, so a successful
                // comment reloads this screen.
                WriteCommentActivity.startForResult(this, serviceId, shopId, REQUEST_REFRESH);
                break;
        }
    }

    public static void start(Context context, int serviceId, int shopId) {
        final Intent starter = new Intent(context, ShopDetailActivity.class);
        starter.putExtra(SERVICE_ID_KEY, serviceId);
        starter.putExtra(SHOP_ID_KEY, shopId);
        context.startActivity(starter);
    }

    /**
     * 显示底部悬浮栏：0.1秒后
     */
    private void showBottomBar() {
        final View bottomBar = findViewById(R.id.ll_cate_detail_bottom);
        // Only an INVISIBLE bar is scheduled to appear, and it becomes visible 100 ms later.
        if (bottomBar.getVisibility() == View.INVISIBLE) {
            bottomBar.postDelayed(new Runnable() {
                @Override public void run() {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }, 100);
        }
    }

    private void hideBottomBar() {
        final View bottomBar = findViewById(R.id.ll_cate_detail_bottom);
        // INVISIBLE keeps the bar's layout space while it is hidden, and showBottomBar looks for
        // exactly this state.
        if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.INVISIBLE);
        }
    }
}
