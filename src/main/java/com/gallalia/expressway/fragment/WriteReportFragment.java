/*
 * Collects a report from the user and posts it: a type picked in a check group, a title, up to
 * nine pictures, and the current location. Picked images reach onListUpdated from MainActivity and
 * are compressed by default. They are kept in a list whose last entry is always a null placeholder
 * that the grid shows as the add cell. On commit, each picture is uploaded on its own, and a
 * shared counter set to the picture count is decremented per success. The last success joins the
 * URLs and calls publishReport. The fragment casts its parent to CommunityFragment and its
 * activity to MainActivity.
 */
package com.gallalia.expressway.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.PhotoViewActivity;
import com.gallalia.expressway.adapter.PhotoGridAdapter;
import com.gallalia.expressway.compress.CompressCallback;
import com.gallalia.expressway.compress.CompressConfig;
import com.gallalia.expressway.compress.ImageCompressor;
import com.gallalia.expressway.compress.TImage;
import com.gallalia.expressway.location.AmapLocationHelper;
import com.gallalia.expressway.location.LocationCallback;
import com.gallalia.expressway.location.LocationInfo;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.main_page.MainActivity;
import com.gallalia.expressway.ui.CustCheckGroup;
import com.gallalia.expressway.ui.EditTextPreIme;
import com.gallalia.expressway.ui.TitlebarLayout;
import com.gallalia.expressway.ui.recyclerview.ItemEventListener;
import com.gallalia.expressway.utils.DisplayUtils;
import com.gallalia.expressway.utils.ImageUploader;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;
import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import app.callback.ListUpdateListener;
import app.callback.SelectionChangedListener;
import dialog.LoadingDialog;

/**
 * 写报料.
 */
public class WriteReportFragment extends BaseServiceAreaFragment implements ListUpdateListener {
    private static final String TAG = WriteReportFragment.class.getSimpleName();
    /**
     * Limit on real pictures; the trailing null placeholder is not counted, and the picker is
     * asked only for the remaining slots.
     */
    private static final int MAX_PICTURE_COUNT = 9;
    private RecyclerView pictureList;
    private CustCheckGroup typeGroup;
    private EditTextPreIme titleEdit;
    private TextView addressView;
    private PhotoGridAdapter pictureAdapter;
    /**
     * Uploads of the current commit that have not yet succeeded; failures never decrement it, so a
     * commit with any failed upload never reaches zero and never publishes.
     */
    private AtomicInteger pendingUploads = new AtomicInteger(0);
    /**
     * Local picture paths followed by one null placeholder, so a size of 1 means no pictures and
     * real paths are indices 0 to size - 2.
     */
    private ArrayList<String> pictures;
    private LoadingDialog reportLoadingDialog;

    /**
     * Uploaded URLs, each followed by a comma; reset to null at every commit and rebuilt lazily by
     * the first successful upload.
     */
    private StringBuilder uploadedPaths;//上传后的图片地址数据
    private TitlebarLayout titleBar;
    /**
     * Null until onResume resolves it from the parent or a location request; publishReport reads
     * its coordinates and address.
     */
    private LocationInfo location;
    private View rootView;

    /**
     * compress config
     */
    private CompressConfig compressConfig;

    /**
     * 压缩进度条
     */
    private ProgressDialog compressDialog;

    /**
     * whether use compress
     */
    private boolean compressEnabled = true;

    public static WriteReportFragment newInstance() {
        return new WriteReportFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the parent's title bar is hidden again and this fragment's
        // title is reapplied each time it comes back.
        syncParentState();
        titleBar.setTitle(R.string.my_report);

        // Uses the parent's location if it has one. Otherwise a new request stores the location
        // and fills in the address text.
        location = ((CommunityFragment) getParentFragment()).getLocation();
        if (location != null) {
            addressView.setText(location.getAddress() == null ? "" : location.getAddress());
        } else {
            AmapLocationHelper.getInstance().requestLocation(new LocationCallback() {
                @Override
                public void onLocationReceived(AMapLocation aMapLocation, LocationInfo locationInfo) {
                    location = locationInfo;
                    addressView.setText(locationInfo.getAddress() == null ? "" : locationInfo.getAddress());
                }

                @Override
                public void onLocationFailed(int i, String s) {
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // An existing view is reused; onDestroyView clears it, so a fresh layout is inflated after
        // each destroy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.f_write_report, container, false);
        }
        // A view that still has a parent cannot be added to another one, so the reused view is
        // detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and the compression config are both set up here, before any picked images can
        // arrive in onListUpdated.
        initViews();
        initCompressConfig();

        reportLoadingDialog = new LoadingDialog(getActivity());

    }

    private void initViews() {
        pictures = new ArrayList<String>();
        // The list starts with only the placeholder, so the grid shows just the add cell.
        pictures.add(null);

        int adsGridHeight = DisplayUtils.dpToPx(getActivity(), 109f);

        typeGroup = (CustCheckGroup) rootView.findViewById(R.id.cg_write_report_type);
        titleEdit = (EditTextPreIme) rootView.findViewById(R.id.et_write_report_title);
        addressView = (TextView) rootView.findViewById(R.id.tv_write_report_address);
        titleBar = (TitlebarLayout) rootView.findViewById(R.id.titlebar);
        pictureList = (RecyclerView) rootView.findViewById(R.id.rv_write_Report_picture);
        int itemWidth = 0;
        if (pictureList.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) pictureList.getLayoutParams();
            // Each of the three columns gets a third of the width left after margins, e.g. a
            // 1080px screen with 30px margins gives (1080 - 60) / 3 = 340. Other layout param
            // types leave the width at 0.
            itemWidth = (int) ((DisplayUtils.getScreenWidth(getActivity()) - lp.leftMargin - lp.rightMargin) / 3f);
        }

        pictureAdapter = new PhotoGridAdapter(getActivity(), itemWidth, adsGridHeight);
        pictureList.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        pictureList.setAdapter(pictureAdapter);
        pictureAdapter.setItems(pictures);
        pictureAdapter.setListener(new ItemEventListener() {
            @Override
            public void onItemEvent(int eventType, Object arg) {
                // A null argument means the placeholder cell was tapped; otherwise it is the
                // tapped view, whose tag holds its index.
                if (arg == null) {
                    // Item count minus the placeholder: with 10 items there are 9 pictures and the
                    // limit is hit, while with 4 pictures the picker is asked for at most 5.
                    int curCount = pictureAdapter.getItemCount() - 1;
                    if (curCount >= MAX_PICTURE_COUNT) {
                        ToastUtils.showToast(getActivity(), String.format(getString(R.string.max_add_picture_count), MAX_PICTURE_COUNT));
                        return;
                    }
                    ((MainActivity) getActivity()).openImagePicker(MAX_PICTURE_COUNT - curCount);
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(pictures);
                    // Drops the trailing placeholder so the viewer gets only real paths.
                    list.remove(list.size() - 1);
                    View view = (View) arg;
                    int tag = (int) view.getTag();
                    PhotoViewActivity.startForResultWithTransition(getActivity(), list, tag, false, view);
                    ((MainActivity) getActivity()).setRemainingImagesCallback(new SelectionChangedListener() {
                        @Override
                        public void onSelectionChanged(List<String> list) {
                            //如果图片删除
                            if (list.size() != pictures.size() - 1) {
                                updatePictures(list);
                            }
                        }
                    });
                }
            }
        });

        rootView.findViewById(R.id.tv_write_report_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user without a session is sent to the login screen and nothing is submitted.
                if (redirectIfNotLoggedIn()) {
                    return;
                }

                if (!validateInput()) {
                    return;
                }

                // More than one entry means at least one real picture besides the placeholder.
                if (pictures.size() > 1) {
                    if (uploadedPaths != null) {
                        // Clears URLs left from an earlier commit so they are not sent again.
                        uploadedPaths = null;
                    }
                    // Set before any upload starts, so callbacks that finish early decrement from
                    // the full count, e.g. 3 for three pictures.
                    pendingUploads.set(pictures.size() - 1);
                    for (int i = 0; i < pictures.size() - 1; i++) {
                        uploadImage(pictures.get(i));
                    }
                } else {
                    // Without pictures, the report is posted at once with an empty image string.
                    publishReport("");
                }

            }
        });

        titleBar.setClickBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CommunityFragment) getParentFragment()).onBackClick();
            }
        });

        ((MainActivity) getActivity()).setImageSelectCallback(this);
    }

    /**
     * Rebuilds the list from the viewer's remaining paths and re-appends the placeholder, acting
     * only when the count differs from the current real picture count.
     */
    private void updatePictures(List<String> list) {
        if (list.size() != pictures.size() - 1) {
            int originSize = pictures.size();
            pictures.clear();
            // Notifies the removal using the old size, then the inserted range using the new size,
            // which includes the re-added placeholder.
            pictureAdapter.notifyItemRangeRemoved(0, originSize);
            pictures.addAll(list);
            pictures.add(null);
            pictureAdapter.notifyItemRangeInserted(0, pictures.size());
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created in onViewCreated, so calls before that do nothing; one dialog is
        // reused for every upload and the publish request.
        if (reportLoadingDialog != null) {
            reportLoadingDialog.show();
            reportLoadingDialog.startAnimation();
        }
    }

    @Override
    public void hideLoading() {
        if (reportLoadingDialog != null) {
            reportLoadingDialog.stopAnimation();
            reportLoadingDialog.dismiss();
        }
    }

    @Override
    public void onListUpdated(List<String> stringList) {
        // A null or empty selection leaves the list untouched.
        if (stringList != null && stringList.size() > 0) {
            if (!compressEnabled) {
                // The placeholder is removed before appending and added back afterwards, so it
                // stays last.
                pictures.remove(pictures.size() - 1);
                for (String item : stringList) {
                    pictures.add(item);
                }
                pictures.add(null);
                pictureAdapter.notifyDataSetChanged();
                return;
            }
            // Nothing in initCompressConfig sets this flag, so the builder's default decides
            // whether the progress dialog appears.
            if (compressConfig.showCompressDialog) {
                compressDialog = DisplayUtils.showProgressDialog(getActivity(), new String[]{getString(R.string.tip_compress)});
            }
            ArrayList<TImage> images = new ArrayList<>();
            for (String item : stringList) {
                // Each picked path is wrapped as an image for the compressor.
                images.add(TImage.of(item, TImage.FromType.OTHER));
            }
            ImageCompressor.compress(getActivity(), compressConfig, images, new CompressCallback.CompressResultCallback() {
                @Override
                public void onSuccess(ArrayList<TImage> images) {
                    // The dialog is dismissed only while the activity is not finishing.
                    if (compressDialog != null && !getActivity().isFinishing()) {
                        compressDialog.dismiss();
                    }
                    pictures.remove(pictures.size() - 1);
                    for (TImage imageFile : images) {
                        // An image that was not compressed keeps its original path, so a failed
                        // compression still adds the picture.
                        String compressPath = imageFile.isCompressed() ? imageFile.getCompressPath() : imageFile.getOriginalPath();
                        Log.d(TAG, "isCompressed:" + imageFile.isCompressed() + ";path" + imageFile.getOriginalPath());
                        pictures.add(compressPath);
                    }
                    pictures.add(null);
                    pictureAdapter.notifyDataSetChanged();
                }

                @Override
                public void onSuccessWithMessage(ArrayList<TImage> images, String msg) {
                    if (compressDialog != null && !getActivity().isFinishing()) {
                        compressDialog.dismiss();
                    }
                    // On this path the picked images are added as onSuccess does, and the user is
                    // told if any failed.
                    onSuccess(images);
                    showCompressError(images);
                }
            }).execute();
        }

    }

    /**
     * 压缩错误提示
     */

    private void showCompressError(ArrayList<TImage> images) {
        // Shows a single toast if any image is null or uncompressed, stopping at the first one
        // found.
        boolean hasError = false;
        for (TImage image : images) {
            if (image == null || !image.isCompressed()) {
                hasError = true;
                break;
            }
        }
        if (hasError) {
            ToastUtils.showLongToast(getActivity(), "有压缩失败的图片！");
        }
    }

    /**
     * init Compress config
     */
    private void initCompressConfig() {
        CompressConfig.Builder compressConfigBuilder = new CompressConfig.Builder();
        // Images are limited to 800 in width and to a size of 100 * 1024 = 102400; raw files are
        // kept as set by setReserveRaw(true).
        compressConfigBuilder.setMaxWidth(800);
        compressConfigBuilder.setMaxSize(100 * 1024);
        compressConfigBuilder.setReserveRaw(true);
        compressConfig = compressConfigBuilder.build();

    }

    private void uploadImage(String imgPath) {
        // An empty path is only toasted; it is never uploaded, so the counter for this commit does
        // not reach zero.
        if (!TextUtils.isEmpty(imgPath)) {
            // Shown once per upload; each failure callback hides it again.
            showLoading();
            ImageUploader.getInstance().uploadImage(imgPath, new ImageUploader.UploadCallback() {
                @Override
                public void onTokenSuccess(String s) {
                }

                @Override
                public void onTokenFailure(String s) {
                    // A token failure shows the message and hides the dialog without touching the
                    // counter.
                    ToastUtils.showLongToastDirect(getActivity(), s);
                    hideLoading();
                }

                @Override
                public void onUploadSuccess(String url, int width, int height) {
                    Log.i(TAG, "uploadSuccess--Url:" + url);
                    Log.i(TAG, "int" + ":" + pendingUploads.get());
                    if (uploadedPaths == null) {
                        uploadedPaths = new StringBuilder();
                    }
                    // URLs are appended in the order uploads finish, not in picture order.
                    uploadedPaths.append(url).append(",");
                    // decrementAndGet is atomic, so exactly one callback sees zero and publishes.
                    if (pendingUploads.decrementAndGet() == 0) {
                        String imgPath = uploadedPaths.toString();
                        Log.i(TAG, "imgPath:" + imgPath);
                        // Drops the trailing comma, e.g. "a,b," becomes "a,b". The counter reaches
                        // zero only after at least one append, so the string is never empty here.
                        imgPath=imgPath.substring(0, imgPath.length() - 1);
                        publishReport(imgPath);
                    }
                }

                @Override
                public void onUploadFailure(String s) {
                    // Falls back to a generic message when the uploader gives none.
                    ToastUtils.showToast(getActivity(), TextUtils.isEmpty(s) ? "上传失败" : s);
                    hideLoading();
                }

                @Override
                public void onError(VolleyError volleyError) {
                    ToastUtils.showToast(getActivity(), "网络不给力");
                    hideLoading();
                }
            });
        } else {
            ToastUtils.showToast(getActivity(), "选取图片失败");
        }


    }

    //提交我要爆料信息
    private void publishReport(String imgUrls) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The selected index of the type group is sent as the category; validateInput has already
        // rejected a negative index.
        map.put("classifyId", typeGroup.getSelectedIndex());
        map.put("image", imgUrls);
        map.put("latitude", location.getLatitude());
        map.put("longitude", location.getLongitude());
        // The address may be null when the location had none.
        map.put("publishAddress", location.getAddress());
        map.put("title", titleEdit.getText().toString().trim());

        // Posts the body as JSON and parses the result as ApiResult<Object>; both listeners hide
        // the loading dialog first.
        ApiClientHelper.postRequest(ApiUrls.getAddCyclistsBrokeUrl(),
                new TypeToken<Object>() {
                },
                new JSONObject(map),
                new Response.Listener<ApiResult<Object>>() {
                    @Override
                    public void onResponse(ApiResult<Object> objectApiResult) {
                        hideLoading();
                        // On success only the title is cleared before the parent switches to tab 2
                        // and a toast is shown.
                        if (objectApiResult.success) {
                            titleEdit.setText("");
                            showReportTab();
                            ToastUtils.showToast(getActivity(), "我要爆料发布成功！");
                        } else {
                            ToastUtils.showToast(getActivity(), objectApiResult.getErrorMessage());
                        }
                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hideLoading();
                        ToastUtils.showToast(getActivity(), "网络不给力");
                    }
                }
                , this);
    }

    /**
     * Requires a selected type (index >= 0) and a title that is non-empty after trimming; pictures
     * and address are optional.
     */
    private boolean validateInput() {
        if (typeGroup.getSelectedIndex() < 0) {
            typeGroup.setFocusable(true);
            ToastUtils.showToast(getActivity(), R.string.write_report_type_tip);
            return false;
        }

        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            ToastUtils.showToast(getActivity(), R.string.write_report_title_tip);
            return false;
        }

        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view makes the next onCreateView inflate a new layout instead of reusing
        // this one.
        rootView = null;
    }

    @Override
    public boolean isLoading() {
        // Reports false no matter whether the loading dialog is showing.
        return false;
    }

    /**
     * Hides the parent's title bar only when the parent is a CommunityFragment; other parents are
     * left alone.
     */
    private void syncParentState() {
        if (getParentFragment() != null) {
            if (getParentFragment() instanceof CommunityFragment) {
                ((CommunityFragment) getParentFragment()).hideTitleBar();
            }
        }
    }

    private void showReportTab() {
        ((CommunityFragment) getParentFragment()).selectTab(2);
    }

    private boolean redirectIfNotLoggedIn() {
        // A null current user counts as not logged in.
        if (UserSession.getCurrentUser() == null) {
            startActivity(new Intent(getActivity(), LoginPageActivity.class));
            return true;
        }
        return false;
    }
}
