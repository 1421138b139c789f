/*
 * Shows a shop's album images in a three-column grid. startAlbum passes the service and shop ids
 * as extras, and onCreate reads them and posts one request. Success, a server-side failure, and a
 * network error all end in showImages. showImages refills the list the adapter shares, sorts it,
 * and shows either the grid or the empty text. Tapping an image opens the photo viewer at that
 * position. onDestroy cancels requests made with this activity.
 */
package com.gallalia.expressway.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import app.callback.ImageClickListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.adapter.ImageAdapter;
import com.gallalia.expressway.model.ImageItem;
import com.gallalia.expressway.model.ShopAlbumObj;
import com.gallalia.expressway.utils.DisplayUtils;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 店铺相册: 店铺详情里的全部相册图片, 三列网格显示, 点击查看大图
 */
public class AlbumActivity extends BaseActivity implements ImageClickListener {

    private static final String SERVICE_ID_KEY = "service_id";
    private static final String SHOP_ID_KEY = "shop_id";
    private static final int SPAN_COUNT = 3;

    private RecyclerView recyclerView;
    private TextView emptyText;

    private ImageAdapter adapter;
    /**
     * The adapter is given this same list, so showImages changes it in place rather than replacing
     * it.
     */
    private List<ImageItem> images = new ArrayList<>();
    private int serviceId;
    private int shopId;

    public static void startAlbum(Activity activity, int serviceId, int shopId) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra(SERVICE_ID_KEY, serviceId);
        intent.putExtra(SHOP_ID_KEY, shopId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        setTitle(R.string.album_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_album);
        emptyText = (TextView) findViewById(R.id.tv_album_empty);
        if (getIntent() != null) {
            // A missing extra leaves -1, and -1 is still sent in the request.
            serviceId = getIntent().getIntExtra(SERVICE_ID_KEY, -1);
            shopId = getIntent().getIntExtra(SHOP_ID_KEY, -1);
        }
        initRecyclerView();
        requestAlbum();
    }

    private void initRecyclerView() {
        // 一行三张, 宽度按屏幕宽度减去左边距平分
        int width = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this, 8f)) / SPAN_COUNT;
        int height = DisplayUtils.dpToPx(this, 100f);
        adapter = new ImageAdapter(this, images, width, height);
        adapter.setOnImageClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 店铺相册图片
     */
    private void requestAlbum() {
        Map<String, Object> params = new HashMap<>();
        params.put("serviceId", serviceId);
        params.put("shopId", shopId);

        showLoading();
        // The activity is passed as the last argument, the same object onDestroy gives to
        // cancelRequests.
        ApiClientHelper.postRequest(ApiUrls.getMapDepotInfoUrl(),
                new TypeToken<ShopAlbumObj>() {
                }, new JSONObject(params), new Response.Listener<ApiResult<ShopAlbumObj>>() {
                    @Override
                    public void onResponse(ApiResult<ShopAlbumObj> response) {
                        hideLoading();
                        // When the server reports failure, the message is shown as a toast and the
                        // page falls back to the empty state.
                        if (response.success) {
                            showImages(response.getData());
                        } else {
                            ToastUtils.showToast(context, response.getErrorMessage());
                            showImages(null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        // A network error shows no toast, only the empty state.
                        showImages(null);
                    }
                }, this);
    }

    private void showImages(ShopAlbumObj obj) {
        images.clear();
        if (obj != null && obj.mapDepotVos != null) {
            images.addAll(obj.mapDepotVos);
        }
        // Orders images by ascending sort value, so sort 3 comes before 5. Equal values keep the
        // server order, because Collections.sort is stable.
        Collections.sort(images, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem a, ImageItem b) {
                return a.sort - b.sort;
            }
        });
        adapter.notifyDataSetChanged();
        // Exactly one of the grid and the empty text is visible, decided by whether any image
        // remains.
        recyclerView.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 点击图片: 查看大图
     */
    @Override
    public void onImageClick(View view, List<String> imgUrls, int position) {
        ArrayList<String> imageUrlList = new ArrayList<>();
        // The URLs are copied into an ArrayList, the type passed on to PhotoViewActivity.
        imageUrlList.addAll(imgUrls);
        PhotoViewActivity.startWithTransition(this, imageUrlList, position, true, view);
    }

    @Override
    protected void onDestroy() {
        // Pending album requests are cancelled before the activity is torn down.
        ApiClientHelper.cancelRequests(this);
        super.onDestroy();
    }
}
