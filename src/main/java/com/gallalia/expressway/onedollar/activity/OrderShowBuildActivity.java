/*
 * Lets a signed-in user post text and photos about an order. start passes the order id, barcode,
 * goods name, period number and comma-separated picture URLs; handleIntent checks and stores them,
 * and initData fills the header and the photo grid. Photos taken with the camera
 * (onActivityResult) or picked from the album (onImagesPicked) go into selectedImages, and the
 * grid's list is rebuilt each time as selectedImages followed by cameraItem. submit either posts
 * the text at once or first uploads every image, gathering URLs in uploadedPics, and
 * uploadEvaluate posts once they are all in. A successful post sets RESULT_OK and finishes; back
 * navigation asks for confirmation while text or images are pending.
 */
package com.gallalia.expressway.onedollar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import picker.ImagePicker;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import app.ui.adapter.ImagePickerAdapter;

import com.google.gson.reflect.TypeToken;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pizidea.imagepicker.bean.ImageItem;
import com.gallalia.expressway.R;
import com.gallalia.expressway.onedollar.widget.AnimatedPopupWindow;
import com.gallalia.expressway.onedollar.widget.NoScrollGridView;
import com.gallalia.expressway.onedollar.widget.TitleView;
import com.gallalia.expressway.ui.MultiButtonDialog;
import com.gallalia.expressway.utils.BitmapUtils;
import com.gallalia.expressway.utils.ImageUploader;
import com.gallalia.expressway.utils.LogUtils;
import com.gallalia.expressway.utils.StringUtils;
import com.gallalia.expressway.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 晒单
 */

public class OrderShowBuildActivity extends BasicActivity implements ImagePicker.ImageSelectCallback, ImagePickerAdapter.ImagePickListener {

    private final static String EXTRA_KEY_REQUEST = "extra_key_request";
    /**
     * Extra keys written by start and read back by handleIntent; both sides must use the same
     * constants.
     */
    private static final String EXTRA_KEY_ORDER_ID = "extra_key_order_id";
    private static final String EXTRA_KEY_BARCODE = "extra_key_barcode";
    private static final String EXTRA_KEY_GOODS_NAME = "extra_key_goods_name";
    private static final String EXTRA_KEY_PERIOD_NUM = "extra_key_period_num";
    private static final String EXTRA_KEY_GOODS_PIC = "extra_key_goods_pic";

    private static final String TAG = OrderShowBuildActivity.class.getSimpleName();
    /**
     * Passed to takePicture and matched in onActivityResult to recognise the camera result.
     */
    private final static int REQUEST_CODE_CAMERA = 200;
    /**
     * Handed to the grid adapter through setMaxCount in initData.
     */
    public static final int MAX_IMAGE_COUNT = 4;

    @Bind(R.id.title_bar)
    protected TitleView mTitleView;
    @Bind(R.id.iv_goods_cover)
    protected ImageView mGoodsCoverIv;
    @Bind(R.id.tv_goods_name)
    protected TextView mGoodsNameTv;
    @Bind(R.id.tv_periodsnum)
    protected TextView mPeriodsNumTv;
    @Bind(R.id.et_evaluate)
    protected EditText mEvaluateEt;
    @Bind(R.id.gridview)
    protected NoScrollGridView mGridView; //图片

    private AnimatedPopupWindow photoPopup;

    private long orderId;
    private long barcode;
    private String goodsName;
    private long periodNum;
    private String goodsPic;

    private String evaluateContent;
    /**
     * Caps album picks: openAlbum allows MAX_PHOTO_COUNT minus the images already chosen.
     */
    private final int MAX_PHOTO_COUNT = 3;
    private ImagePickerAdapter photoAdapter;
    /**
     * Holds only the user's images and never cameraItem; the adapter always gets a new list built
     * from this one plus cameraItem.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Created once in initData and appended as the last entry of every list given to photoAdapter.
     */
    private ImageItem cameraItem;
    private boolean anonymous = false;
    /**
     * URLs returned by ImageUploader. The list is cleared at the start of each uploadImages run
     * and joined with commas into evaluatePic.
     */
    private List<String> uploadedPics = new ArrayList<>();

    /**
     * Starts the screen for a result, so the caller gets RESULT_OK after a successful post; only
     * the first URL of goodsPic is shown as the cover.
     */
    public static void start(Activity activity, int requestCode,
                             long orderId, long barcode, String goodsName, long periodNum, String goodsPic) {
        Intent intent = new Intent(activity, OrderShowBuildActivity.class);
        intent.putExtra(EXTRA_KEY_ORDER_ID, orderId);
        intent.putExtra(EXTRA_KEY_BARCODE, barcode);
        intent.putExtra(EXTRA_KEY_GOODS_NAME, goodsName);
        intent.putExtra(EXTRA_KEY_PERIOD_NUM, periodNum);
        intent.putExtra(EXTRA_KEY_GOODS_PIC, goodsPic);
        activity.startActivityForResult(intent, requestCode);
    }

    @OnCheckedChanged(R.id.checkbox)
    protected void onCheckChanged(boolean checked) {
        // Read by uploadEvaluate and sent as isAnonymous 1 or 0.
        anonymous = checked;
    }

    @OnClick(R.id.tv_submit)
    protected void onEveluateClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * Accepts text alone, images alone, or both; only the case where both are empty is stopped
     * with a toast. When images exist, the post waits until the uploads report back.
     */
    private void submit() {
        evaluateContent = mEvaluateEt.getText().toString();
        if (TextUtils.isEmpty(evaluateContent) && selectedImages.isEmpty()) {
            ToastUtils.showShortToast(this, "请输入内容");
            return;
        }

        if (selectedImages.isEmpty()) {
            uploadEvaluate();
        } else {
            uploadImages();
        }
    }

    /**
     * Posts the stored order id, barcode, text, anonymity flag and uploaded URLs as a JSON body.
     * The response callbacks hide the loading indicator and toast the server or Volley message,
     * falling back to default texts when that message is empty.
     */
    private void uploadEvaluate() {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("orderId", orderId);
        requestParams.put("barcode", barcode);
        requestParams.put("evaluateContent", evaluateContent);
        requestParams.put("isAnonymous", anonymous ? 1 : 0);
        // Example: uploadedPics ["u1","u2"] is sent as "u1,u2", and an empty list is sent as an
        // empty string.
        requestParams.put("evaluatePic", uploadedPics.isEmpty() ? "" : StringUtils.join(uploadedPics.toArray(), ","));
        ApiClientHelper.postRequest(
                ApiUrls.getOrderShowUrl(),
                new TypeToken<Object>() {
                },
                new JSONObject(requestParams),
                new Response.Listener<ApiResult<Object>>() {
                    @Override
                    public void onResponse(ApiResult<Object> result) {
                        hideLoading();
                        if (result.success) {
                            ToastUtils.showToast(OrderShowBuildActivity.this, TextUtils.isEmpty(result.getErrorMessage()) ? "上传成功" : result.getErrorMessage());
                            // The activity that called start receives RESULT_OK in its
                            // onActivityResult before this screen closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // On failure the screen stays open, so the user can change the input
                            // and submit again.
                            ToastUtils.showToast(OrderShowBuildActivity.this, TextUtils.isEmpty(result.getErrorMessage()) ? "上传失败" : result.getErrorMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showToast(OrderShowBuildActivity.this, TextUtils.isEmpty(error.getMessage()) ? "上传失败" : error.getMessage());
                        hideLoading();
                    }
                },
                this);
    }

    /**
     * Starts one asynchronous upload for each selected image with a non-empty path. Every success
     * adds its URL, and the callback that brings uploadedPics up to selectedImages.size() calls
     * uploadEvaluate. URLs are stored in the order the callbacks arrive. The failure callbacks
     * only toast and hide the loading indicator, so the post is not sent.
     */
    private void uploadImages() {
        if (!selectedImages.isEmpty()) {
            uploadedPics.clear();
            for (ImageItem item : selectedImages) {
                if (!TextUtils.isEmpty(item.path)) {
                    // The compressed file is uploaded when compressImage returns a path; otherwise
                    // the original file is sent.
                    String uploadPath = BitmapUtils.compressImage(item.path);
                    if (StringUtils.isEmpty(uploadPath)) {
                        uploadPath = item.path;
                    }

                    showLoading();

                    ImageUploader.getInstance().uploadImage(uploadPath, new ImageUploader.UploadCallback() {

                        @Override
                        public void onUploadSuccess(String url, int width, int height) {
                            uploadedPics.add(url);
                            // Example: with 3 images, the third success sees size 3 == 3 and
                            // posts. If one upload fails, the count stays at 2 and no post
                            // follows.
                            if (uploadedPics.size() == selectedImages.size()) {
                                uploadEvaluate();
                            }
                        }

                        @Override
                        public void onTokenSuccess(String msg) {
                        }

                        @Override
                        public void onTokenFailure(String msg) {
                            ToastUtils.showLongToastDirect(OrderShowBuildActivity.this, msg);
                            hideLoading();
                        }

                        @Override
                        public void onError(VolleyError error) {
                            ToastUtils.showToast(OrderShowBuildActivity.this, "网络不给力");
                            hideLoading();
                        }

                        @Override
                        public void onUploadFailure(String msg) {
                            ToastUtils.showToast(OrderShowBuildActivity.this, TextUtils.isEmpty(msg) ? "上传失败" : msg);
                            hideLoading();
                        }
                    });
                }
            }
        }
    }

    /**
     * Example: with 1 image already chosen, the picker allows 3 - 1 = 2 more.
     */
    private void openAlbum() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setSelectLimit(MAX_PHOTO_COUNT - selectedImages.size());
        imagePicker.pickImages(this, false, this);
    }

    private void openCamera() {
        // takePicture declares IOException; the user gets a toast and the grid is left unchanged.
        try {
            ImagePicker.getInstance().takePicture(this, REQUEST_CODE_CAMERA);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(this, "无法打开相机");
        }
    }

    /**
     * Camera result: when a photo was taken, the path stored by ImagePicker is appended and the
     * grid rebuilt with the camera tile last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (resultCode != RESULT_OK) {
                    break;
                }
                String cameraimage = ImagePicker.getInstance().getCameraImagePath();
                LogUtils.debug(TAG, "onActivityResult" + cameraimage);

                selectedImages.add(new ImageItem(cameraimage, cameraimage, -1L));

                // A fresh list is built so that cameraItem stays last in the grid and never enters
                // selectedImages.
                List<ImageItem> items = new ArrayList<>();
                items.addAll(selectedImages);
                items.add(cameraItem);

                photoAdapter.setImages(items);

                photoAdapter.notifyDataSetChanged();

                break;

            default:
                break;
        }
    }

    @Override
    protected int getThemeRes() {
        return R.style.OneDollarTheme;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_onedollar_order_show_build;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing extra reads as -1, so the order id and the barcode must both be positive;
        // otherwise the activity finishes before the fields are set.
        long id = intent.getLongExtra(EXTRA_KEY_ORDER_ID, -1);
        long barcode = intent.getLongExtra(EXTRA_KEY_BARCODE, -1);
        if (id <= 0 || barcode <= 0) {
            finish();
        } else {
            orderId = id;
            this.barcode = barcode;
            goodsName = intent.getStringExtra(EXTRA_KEY_GOODS_NAME);
            // The -1 default makes initData leave the period label as laid out.
            periodNum = intent.getLongExtra(EXTRA_KEY_PERIOD_NUM, -1);
            goodsPic = intent.getStringExtra(EXTRA_KEY_GOODS_PIC);
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // cameraItem is created here, so initData must run before any camera result, album pick or
        // deletion rebuilds the grid.
        cameraItem = new ImageItem("camer_url", "", 0L);
        List<ImageItem> list = new ArrayList<>();
        list.addAll(selectedImages);
        list.add(cameraItem);

        photoAdapter = new ImagePickerAdapter(this, list, this);
        photoAdapter.setMaxCount(MAX_IMAGE_COUNT);
        mGridView.setAdapter(photoAdapter);

        if (!TextUtils.isEmpty(goodsName)) {
            mGoodsNameTv.setText(goodsName);
        }

        if (periodNum > 0) {
            // The format string from one_dollar_periods_num takes periodNum as its only argument.
            String periodsText = String.format(getString(R.string.one_dollar_periods_num), periodNum);
            mPeriodsNumTv.setText(periodsText);
        }

        if (!TextUtils.isEmpty(goodsPic)) {
            // Example: "c1,c2" loads only c1 as the cover.
            String images[] = goodsPic.split(",");
            if (images.length > 0) {
                String goodsCover = images[0];
                Glide.with(getApplicationContext()).load(goodsCover).asBitmap().placeholder(R.drawable.pic_loading).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().animate(R.anim.fade_in_image).into(mGoodsCoverIv);
            }
        } else {
            mGoodsCoverIv.setImageDrawable(getResources().getDrawable(R.drawable.pic_loading));
        }
    }


    @Override
    protected void initListeners() {
        mTitleView.setOnTitleBarClickEvent(new TitleView.TitleClickListener() {
            @Override
            public void onLeftClick(View v) {
                // The title bar's left button runs the same confirmation path as the hardware back
                // key.
                handleBack(true);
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
        return true;
    }

    @Override
    protected void onLoginResult(boolean success) {

    }

    @Override
    public void onImagesPicked(List<ImageItem> list) {
        // A null or empty result is ignored; picked items are appended after the images already
        // chosen.
        if (list != null && !list.isEmpty()) {
            selectedImages.addAll(list);

            List<ImageItem> items = new ArrayList<>();
            items.addAll(selectedImages);
            items.add(cameraItem);

            photoAdapter.setImages(items);

            photoAdapter.notifyDataSetChanged();

            LogUtils.debug(TAG, "onActivityResult");
        }
    }

    @Override
    public void onImageClick(String path, int position) {

    }

    @Override
    public void onImageLongClick(String path, final int position) {
        // The path check skips taps that carry no path. position is captured as final for the
        // dialog callback.
        if (!TextUtils.isEmpty(path) && selectedImages != null && !selectedImages.isEmpty()) {
            final MultiButtonDialog dialog = new MultiButtonDialog(this);
            dialog.show();
            dialog.setContentText("确认删除？");
            dialog.setButtonTextColor(R.color.oneDollarCommon);
            dialog.setRightClickListener(new MultiButtonDialog.OnRightClickListener() {
                @Override
                public void onRightConfirm(String text) {
                    // The grid position lines up with the index in selectedImages, because
                    // cameraItem is always the last grid entry.
                    selectedImages.remove(position);

                    List<ImageItem> items = new ArrayList<>();
                    items.addAll(selectedImages);
                    items.add(cameraItem);

                    photoAdapter.setImages(items);
                    photoAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onCameraClick() {
        showPhotoPopup();
    }

    /**
     * The popup is built lazily. dismissPhotoPopup sets the field to null, so every show inflates
     * a new layout and wires its three buttons again.
     */
    private void showPhotoPopup() {
        if (photoPopup == null) {
            View contentView = getLayoutInflater().inflate(R.layout.popwindow_down_up_ordershow, null);
            photoPopup = new AnimatedPopupWindow(this, contentView);

            contentView.findViewById(R.id.tv_photograph).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera or album is opened first, then the popup is dismissed.
                    openCamera();
                    dismissPhotoPopup();
                }
            });
            contentView.findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAlbum();
                    dismissPhotoPopup();
                }
            });

            contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPhotoPopup();
                }
            });
        }
        // Anchored to the title bar's window, at the bottom and centred horizontally.
        photoPopup.showAtLocation(mTitleView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Does nothing when the popup is absent or hidden; after a dismissal the next showPhotoPopup
     * builds a new one.
     */
    public void dismissPhotoPopup() {
        if (photoPopup != null && photoPopup.isShowing()) {
            photoPopup.dismiss();
            photoPopup = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so it goes through handleBack and does not finish the activity
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack(true);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * With isQuit false the activity finishes at once; both callers in this class pass true.
     */
    private void handleBack(boolean isQuit) {
        if (!isQuit) {
            finish();
            return;
        }

        // The activity finishes without a prompt only when there is no text and no image.
        if (TextUtils.isEmpty(mEvaluateEt.getText()) && (selectedImages == null || selectedImages.isEmpty())) {
            finish();
        } else {
            showQuitDialog();
        }
    }

    /**
     * The right button discards the input and finishes; the left button only closes the dialog.
     */
    private void showQuitDialog() {
        final MultiButtonDialog dialog = new MultiButtonDialog(this);
        dialog.show();
        dialog.setContentRes(R.string.one_dollar_order_status_quit_warning);
        dialog.setButtonTextColor(R.color.oneDollarCommon);
        dialog.setRightClickListener(new MultiButtonDialog.OnRightClickListener() {
            @Override
            public void onRightConfirm(String text) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setLeftClickListener(new MultiButtonDialog.OnLeftClickListener() {
            @Override
            public void onLeftConfirm(String text) {
                dialog.dismiss();
            }
        });
    }
}
