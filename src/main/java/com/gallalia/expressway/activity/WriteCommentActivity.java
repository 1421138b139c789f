/*
 * Lets the user write a review with a star rating, text and up to six photos, then posts it for
 * the service and shop ids passed in the launching intent. The photo list always ends with a null
 * entry, which the grid shows as the "add" cell; picking, compressing and viewing photos each
 * rebuild the list around that null. Publishing disables the button and uploads each photo on its
 * own. A shared counter and failure flag decide which callback finishes the round: it either posts
 * the comma-joined photo URLs together with the rating and text, or re-enables the button. Back
 * navigation asks for confirmation whenever the draft holds any stars, text or photos.
 */
package com.gallalia.expressway.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.gallalia.expressway.R;
import com.gallalia.expressway.adapter.PhotoGridAdapter;
import com.gallalia.expressway.compress.CompressCallback;
import com.gallalia.expressway.compress.CompressConfig;
import com.gallalia.expressway.compress.ImageCompressor;
import com.gallalia.expressway.compress.TImage;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.ui.recyclerview.ItemEventListener;
import com.gallalia.expressway.utils.DisplayUtils;
import com.gallalia.expressway.utils.ImageUploader;
import com.gallalia.expressway.utils.ToastUtils;
import app.dialog.ConfirmDialog;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 写评论
 *
 */
public class WriteCommentActivity extends BaseActivity {

    private static final String TAG = WriteCommentActivity.class.getSimpleName();
    public static final String EXTRA_SHOP_ID = "shop_id";
    /**
     * Read by readIntentExtras; both launch helpers put it next to EXTRA_SHOP_ID.
     */
    private static final String EXTRA_SERVICE_ID = "service_id";

    /**
     * The photo limit, used both for the grid and for the picker's remaining quota.
     */
    private static final int MAX_IMAGE_COUNT = 6;
    private static final int REQUEST_SELECT_IMAGE = 0;

    private RecyclerView recyclerView;
    private PhotoGridAdapter adapter;
    /**
     * Photo paths followed by a trailing null that stands for the add cell, so the list is never
     * empty and its last entry is always null.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    private LinearLayout starLayout;
    private EditText contentEdit;
    private int serviceId;
    private int shopId;

    private CompressConfig compressConfig;
    private boolean compressEnabled = true;
    private ProgressDialog progressDialog;
    /**
     * Counts uploads still outstanding in the current publish round; success and failure callbacks
     * both decrement it.
     */
    private AtomicInteger pendingUploads = new AtomicInteger();
    /**
     * Collects uploaded URLs, each followed by a comma; publish resets it to null and the first
     * successful upload creates it.
     */
    private StringBuilder imagePathBuilder;
    private View publishButton;
    /**
     * The button's background saved before the disabled background is applied, so
     * enablePublishButton can put it back.
     */
    private Drawable publishBackground;
    /**
     * Set by any failed upload in the round so the last callback re-enables the button instead of
     * posting.
     */
    private boolean uploadFailed;

    /**
     * Glide-backed loader handed to the image picker for drawing its thumbnails.
     */
    private ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String imgPath, ImageView imageView) {
            Glide.with(context).load(imgPath).into(imageView);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_write_comment);
        // The order matters: initViews binds starLayout and contentEdit, which initStarViews and
        // later handlers use.
        initViews();
        initCompressConfig();
        initStarViews();
        initButtons();
        readIntentExtras();
    }

    private void initViews() {
        // Photo size passed to the adapter, 109dp converted to pixels.
        int mImageSize = DisplayUtils.dp2px(this, 109.0F);
        // Seeds the list with the null add cell before the adapter receives it.
        imagePaths.add(null);
        starLayout = (LinearLayout) findViewById(R.id.ll_write_star);
        contentEdit = (EditText) findViewById(R.id.et_write_comment_content);
        recyclerView = (RecyclerView) findViewById(R.id.rv_write_comment);
        int itemSize = 0;
        if (recyclerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            // Each grid cell gets a third of the screen width minus the RecyclerView's side
            // margins, e.g. (1080 - 30 - 30) / 3 = 340 px; it stays 0 when the layout params carry
            // no margins.
            itemSize = (int) ((DisplayUtils.getScreenWidth(this) - layoutParams.leftMargin
                    - layoutParams.rightMargin) / 3f);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        adapter = new PhotoGridAdapter(this, itemSize, mImageSize);
        adapter.setMaxPhotos(MAX_IMAGE_COUNT);
        adapter.setListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        adapter.setItems(imagePaths);
    }

    private void initCompressConfig() {
        CompressConfig.Builder builder = new CompressConfig.Builder();
        builder.setMaxWidth(800);
        // The builder receives 100 * 1024 = 102400 as its maximum size.
        builder.setMaxSize(100 * 1024);
        builder.setShowCompressDialog(true);
        compressConfig = builder.build();
    }
    private void initStarViews() {
        int childCount = starLayout.getChildCount();
        for (int i = 0;i < childCount;i++) {
            final View childAt = starLayout.getChildAt(i);
            // Stars start unselected with no tag; getSelectedStarCount reads a null tag as zero
            // stars until the first tap.
            childAt.setSelected(false);
            childAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectStars(view);
                }
            });
        }
    }


    private void initButtons() {
        findViewById(R.id.tv_write_comment_cancel).setOnClickListener(this);
        publishButton = findViewById(R.id.tv_write_comment_publish);
        publishButton.setOnClickListener(this);
    }
    private void readIntentExtras() {
        if (getIntent() != null) {
            // Missing extras fall back to -1, which is then posted as is.
            serviceId = getIntent().getIntExtra(EXTRA_SERVICE_ID,-1);
            shopId = getIntent().getIntExtra(EXTRA_SHOP_ID,-1);
        }
    }
    private ItemEventListener itemClickListener = new ItemEventListener() {
        @Override
        public void onItemEvent(int position, Object data) {
            // A null item is the add cell; any other item carries the tapped photo view, whose tag
            // holds its index.
            if (data == null) {
                // Photo count is the item count minus the add cell; e.g. 4 photos give 5 items and
                // count 4, so the picker may add 6 - 4 = 2 more.
                int count = adapter.getItemCount() - 1;
                if (count >= MAX_IMAGE_COUNT) {
                    ToastUtils.showToast(WriteCommentActivity.this, String.format(getString(
                            R.string.max_add_picture_count), MAX_IMAGE_COUNT));
                } else {
                    selectImages(MAX_IMAGE_COUNT - count);
                }
            } else {
                ArrayList<String> tmpPaths = new ArrayList<>();
                tmpPaths.addAll(imagePaths);
                // Drops the trailing null so the viewer receives photo paths only.
                tmpPaths.remove(tmpPaths.size() - 1);
                View view = (View) data;
                int index = (int) view.getTag();
                PhotoViewActivity.startForResultWithTransition(WriteCommentActivity.this,tmpPaths,index, false, view);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_SELECT_IMAGE){
            if(resultCode == RESULT_OK && data != null) {
                // The picker returns the chosen paths under the "result" key; an empty or missing
                // list adds nothing.
                List<String> result = data.getStringArrayListExtra("result");
                if(result != null && result.size() > 0){
                    compressAndAddImages(result);
                }
            }
        }
        // The photo viewer's result returns the photos that remain under
        // REMAINING_IMAGE_PATHS_KEY.
        if(requestCode == PhotoViewActivity.REQUEST_CODE) {
            if(resultCode == RESULT_OK && data != null) {
                List<String> remainingPaths = data.getStringArrayListExtra(PhotoViewActivity.REMAINING_IMAGE_PATHS_KEY);
                replaceImagePaths(remainingPaths);
            }
        }
    }

    private void replaceImagePaths(List<String> remainingPaths) {
        // Rebuilds the list only when the viewer returns a different number of photos than the
        // list holds without its null cell; an equal count leaves it unchanged.
        if (remainingPaths.size() != imagePaths.size() - 1) {
            int size = imagePaths.size();
            imagePaths.clear();
            // Notifies removal of the whole old range, null cell included, before inserting the
            // new one so the adapter's positions stay consistent.
            adapter.notifyItemRangeRemoved(0, size);

            //keep last item
            imagePaths.addAll(remainingPaths);
            imagePaths.add(null);
            adapter.notifyItemRangeInserted(0, imagePaths.size());
        }
    }

    /**
     * Starts the screen without asking for a result; startForResult lets the caller learn of a
     * successful post through RESULT_OK.
     */
    public static void start(Context context, int serviceId, int shopId) {
        Intent intent = new Intent(context, WriteCommentActivity.class);
        intent.putExtra(EXTRA_SERVICE_ID, serviceId);
        intent.putExtra(EXTRA_SHOP_ID, shopId);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int serviceId, int shopId, int requestCode) {
        Intent intent = new Intent(activity, WriteCommentActivity.class);
        intent.putExtra(EXTRA_SERVICE_ID, serviceId);
        intent.putExtra(EXTRA_SHOP_ID, shopId);
        activity.startActivityForResult(intent, requestCode);
    }
    private void compressAndAddImages(List<String> paths) {
        if (paths != null && paths.size() > 0) {
            // compressEnabled is initialised true and nothing here sets it false, so the compress
            // branch is the one taken.
            if (compressEnabled) {
                if (compressConfig.showCompressDialog) {
                    progressDialog = DisplayUtils.showProgressDialog(this, new String[]{getString(R.string.tip_compress)});
                }
                ArrayList<TImage> images = new ArrayList<>();
                for (String path : paths) {
                    images.add(TImage.of(path, TImage.FromType.OTHER));
                }
                ImageCompressor.compress(this, compressConfig, images, new CompressCallback.CompressResultCallback() {
                    @Override
                    public void onSuccess(ArrayList<TImage> source) {
                        if (progressDialog != null && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                        // Removes the null add cell so the new photos go before it; the null is
                        // appended again after the loop.
                        imagePaths.remove(imagePaths.size() - 1);
                        for (TImage image : source) {
                            // An image that was not compressed keeps its original path, so every
                            // selected image still appears in the grid.
                            String path = image.isCompressed() ? image.getCompressPath() : image.getOriginalPath();
                            Log.d(TAG,"isCompressed:"+image.isCompressed()+";path"+image.getOriginalPath());
                            imagePaths.add(path);
                        }
                        imagePaths.add(null);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccessWithMessage(ArrayList<TImage> source, String msg) {
                        if (progressDialog != null && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                        // This callback adds the images as onSuccess does, then warns if any
                        // image is missing or uncompressed.
                        onSuccess(source);
                        checkAllCompressed(source);
                    }
                }).execute();
            } else {
                imagePaths.remove(imagePaths.size() - 1);
                for (String path : paths) {
                    imagePaths.add(path);
                }
                imagePaths.add(null);
                adapter.notifyDataSetChanged();
            }
        }
    }
    private void checkAllCompressed(ArrayList<TImage> source) {
        boolean fail = false;
        for (TImage src : source) {
            // Stops at the first null or uncompressed image, so one warning toast appears however
            // many images failed.
            if (src == null || !src.isCompressed()) {
                fail = true;
                break;
            }
        }
        if (fail) {
            ToastUtils.showLongToast(this,"有压缩失败的图片！");
        }
    }
    public void selectImages(int maxCount) {
        ImgSelConfig config = new ImgSelConfig.Builder(this, imageLoader)
                .multiSelect(true)
                .rememberSelected(false)
                .needCrop(false)
                .maxNum(maxCount)
                .statusBarColor(Color.parseColor("#3F51B5"))
                .build();
        ImgSelActivity.startActivity(this, config, REQUEST_SELECT_IMAGE);
    }

    /**
     * 获取选中星星的个数
     */
    private int getSelectedStarCount() {
        int starNum = 0;
        int childCount = starLayout.getChildCount();
        for (int i = 0;i< childCount;i++) {
            View childAt = starLayout.getChildAt(i);
            // A null tag means no star has been tapped yet, since selectStars tags every star at
            // once; counting stops there and returns 0.
            if (childAt.getTag() == null) {
                break;
            }
            boolean selected = (boolean) childAt.getTag();
            if (selected) {
                starNum++;
            }
        }
        return starNum;
    }

    /**
     *
     * @param imgPath 多个图片之间使用”，“分隔
     */
    private void submitComment(String imgPath) {
        Map<String,Object> map = new HashMap<>();
        // The text is trimmed, matching the emptiness check in publish.
        map.put("evaluateContent",contentEdit.getText().toString().trim());
        map.put("evaluateImage",imgPath);
        // The rating is the number of stars selected, from 0 up to the number of star views.
        map.put("evaluateValue",getSelectedStarCount());
        map.put("serviceId",serviceId);
        map.put("shopId",shopId);
        ApiClientHelper.postRequest(ApiUrls.getAddServiceAreaShopEvaluateInfoUrl(), new TypeToken<Object>() {
        }, new JSONObject(map), new Response.Listener<ApiResult<Object>>() {
            @Override
            public void onResponse(ApiResult<Object> response) {
                if (response.success) {
                    ToastUtils.showToast(context,"添加店铺评论成功！");
                    // The caller started through startForResult receives RESULT_OK; the screen
                    // then closes.
                    setResult(RESULT_OK);
                    finish();
                }else {
                    // A rejected post shows the server's message; only the network error path
                    // re-enables the button and hides the loading indicator.
                    ToastUtils.showToast(context,response.getErrorMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showToast(context, "网络不给力");
                hideLoading();
                enablePublishButton();
            }
        }, this);

    }

    private void uploadImage(String path) {
        if (!TextUtils.isEmpty(path)) {

            // Shows the loading indicator once per photo being uploaded.
            showLoading();
            ImageUploader.getInstance().uploadImage(path, new ImageUploader.UploadCallback() {
                @Override
                public void onTokenSuccess(String path) {
                }

                @Override
                public void onUploadSuccess(String url, int width, int height) {
                    Log.i(TAG, "uploadSuccess--Url:" + url);
                    Log.i(TAG, "int:" + pendingUploads.get());
                    if (imagePathBuilder == null) {
                        imagePathBuilder = new StringBuilder();
                    }
                    // URLs are appended in the order uploads finish, so they can be out of grid
                    // order.
                    imagePathBuilder.append(url).append(",");
                    // Failed or errored uploads also decrement the counter; if any failed, the
                    // round submits nothing and the button is re-enabled.
                    if (pendingUploads.decrementAndGet() == 0) {
                        if (uploadFailed) {
                            enablePublishButton();
                            return;
                        }
                        String imgPath = imagePathBuilder.toString();
                        Log.i(TAG, "imgPath:" + imgPath);
                        //以去掉最后一个字符
                        imgPath = imgPath.substring(0, imgPath.length() - 1);
                        submitComment(imgPath);
                    }
                }

                @Override
                public void onUploadFailure(String msg) {
                    ToastUtils.showToast(context, TextUtils.isEmpty(msg) ? "上传失败" : msg);
                    hideLoading();
                    // Counts as a finished upload, so the round can still reach zero and end.
                    markUploadFailed();

                }

                @Override
                public void onTokenFailure(String msg) {
                    ToastUtils.showLongToastDirect(context, msg);
                    hideLoading();
                    markUploadFailed();
                }

                @Override
                public void onError(VolleyError volleyError) {
                    ToastUtils.showToast(context, "网络不给力");
                    hideLoading();
                    markUploadFailed();
                }
            });

        } else {
            ToastUtils.showToast(context, "选取图片失败");
        }
    }


    @Override
    public void onClick(View view) {
        // Lets the base activity handle its own clicks before the cancel and publish ids are
        // checked.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_write_comment_cancel:
                // Cancel goes through onBackPressed, so a non-empty draft also asks for
                // confirmation here.
                onBackPressed();
                break;
            case R.id.tv_write_comment_publish:
                publish();
                break;
        }
    }

    /**
     * 选择了多少颗星星
     * @param v
     */
    private void selectStars(View v) {
        int posIndex = 0;
        int childCount = starLayout.getChildCount();
        // Finds the tapped star's position; posIndex stays 0 if the view is not a child of
        // starLayout.
        for (int i = 0;i< childCount;i++) {
            View child = starLayout.getChildAt(i);
            if (child == v) {
                posIndex = i;
                break;
            }
        }
        for (int i = 0;i < childCount;i++) {
            View child = starLayout.getChildAt(i);
            // Selects every star up to and including the tapped one; e.g. tapping the third of
            // five selects indices 0 to 2, tagged true, giving a rating of 3.
            if (i <= posIndex) {
                child.setSelected(true);
                child.setTag(true);
            }else {
                child.setSelected(false);
                child.setTag(false);
            }
        }
    }

    private void publish() {
        // When no user is logged in, the login screen opens and nothing is published.
        if (redirectIfNotLoggedIn()) {
            return;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtils.showToast(context,"请您填写评价内容！");
            contentEdit.requestFocus();
            return;
        }
        // The button stays disabled until an upload fails or the post hits a network error.
        publishButton.setEnabled(false);
        // The background must be saved before the disabled background replaces it, or
        // enablePublishButton would restore the wrong drawable.
        publishBackground = publishButton.getBackground();
        publishButton.setBackgroundResource(R.drawable.bg_write_comment_publish_unable);
        // More than one item means at least one photo besides the add cell.
        if (adapter.getItemCount() > 1) {
            int start = 0;
            int end = adapter.getItemCount()-1;
            // The counter starts at the number of photos (item count minus the add cell). Each
            // finished upload decrements it, and the one that reaches zero submits the comment,
            // or re-enables the button if any upload failed.
            // With 3 photos it starts at 3, and the third success submits.
            uploadFailed = false;
            imagePathBuilder = null;
            pendingUploads.set(end);
            for (int i = start;i<end;i++) {
                // The last item is the add cell, so the loop stops just before it.
                uploadImage((String) adapter.getItems().get(i));
            }
        }else {
            // With no photos the comment is posted at once with an empty image string.
            submitComment("");
        }
    }

    private void markUploadFailed() {
        // The flag is set before decrementing, so a last failing callback and any later success
        // both see it.
        uploadFailed = true;
        if (pendingUploads.decrementAndGet() == 0) {
            enablePublishButton();
        }
    }

    private void enablePublishButton() {
        publishButton.setEnabled(true);
        publishButton.setBackgroundDrawable(publishBackground);
    }

    private boolean redirectIfNotLoggedIn() {
        // Returns true when no current user exists, telling publish to stop.
        boolean logout = false;
        if (UserSession.getCurrentUser() == null) {
            logout = true;
            startActivity(new Intent(context, LoginPageActivity.class));
        }
        return logout;
    }

    @Override
    public void onBackPressed() {
        // When the draft is not empty a dialog is shown instead and the screen stays open until
        // the user confirms.
        boolean confirming = shouldConfirmExit();
        if (!confirming) {
            super.onBackPressed();
        }
    }

    private boolean shouldConfirmExit() {
        boolean should = false;
        if (getSelectedStarCount() > 0 || contentEdit.getText().toString().trim().length() > 0
                || adapter.getItemCount() > 1) {
            showExitDialog();
            should = true;
        }
        return should;
    }

    private void showExitDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog(context, R.layout.dialog_dustom_confirm);

        confirmDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                // Confirming leaves the screen without saving the draft.
                finish();
            }
        });

        confirmDialog.setContinueListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue only closes the dialog and keeps the draft.
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
    }


}
