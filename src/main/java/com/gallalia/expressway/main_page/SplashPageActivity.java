/*
 * Shows a splash screen with a locally cached ad image, starts location tracking, and fetches a
 * new ad and the server config in the background. After a fixed delay it opens the main screen. A
 * successful ad response either downloads a new image or clears the cache. The preference under
 * startImageRemoteKey holds the URL of the last saved image. That URL is blanked before each
 * download and set again only when the saver reports success, so an unfinished download is retried
 * on a later launch. A Handler runnable opens MainActivity; onStop cancels it and onRestart posts
 * it again.
 */
package com.gallalia.expressway.main_page;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import butterknife.Bind;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import app.settings.PreferenceStore;

import com.google.gson.reflect.TypeToken;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.location.AmapLocationHelper;
import com.gallalia.expressway.model.AdItem;
import com.gallalia.expressway.utils.BitmapUtils;
import com.gallalia.expressway.utils.DisplayUtils;
import com.gallalia.expressway.utils.FileUtils;
import com.gallalia.expressway.utils.ImageSaver;
import com.gallalia.expressway.utils.StringUtils;

import java.io.File;
import java.util.Map;

public class SplashPageActivity extends BaseActivity {

    @Bind(R.id.iv_ad_img)
    protected ImageView mIv_Ad_img;

    /**
     * Folder name that ensureStorageDirs creates under the external storage path.
     */
    public static final String appFolderName = "lubobo";
    public static final String welcomeImageName = "lubobo_welcome_picture";
    /**
     * Preference key for the URL of the last fully saved ad image; an empty value means no
     * completed image is recorded.
     */
    public static final String startImageRemoteKey = "APP_START_IMAGE_REMOTE";

    private String storageDir;

    /**
     * Milliseconds from onCreate, or from onRestart, until the main screen opens.
     */
    private static final int splashDelayMillis = 2000;
    PreferenceStore prefs;
    private static final String logTag = SplashPageActivity.class.getSimpleName();

    /**
     * Built when the activity is constructed on the main thread, so the posted runnable also runs
     * on the main thread.
     */
    private final Handler handler = new Handler();
    private final Runnable openMainRunnable = new Runnable() {
        @Override
        public void run() {
            // Splash页面在经过指定时间后跳转到下个页面
            openMainActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_page);

        prefs = new PreferenceStore(this);
        // The cached image is drawn before the ad request. This launch therefore shows the image
        // stored by an earlier launch, and the request only refreshes the cache.
        showCachedAdImage();
        requestAdItem();
        startLocationTracking();
        requestServiceConfig();


        // Posted after the requests are queued; the requests answer through callbacks and do not
        // hold back the switch.
        handler.postDelayed(openMainRunnable, splashDelayMillis);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Removing first leaves a single pending post, so coming back to the splash page restarts
        // the full 2000 ms wait instead of queueing a second jump.
        handler.removeCallbacks(openMainRunnable);
        handler.postDelayed(openMainRunnable, splashDelayMillis);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here keeps MainActivity from opening while the splash page is in the
        // background.
        handler.removeCallbacks(openMainRunnable);
    }

    private void openMainActivity() {
        openActivity(MainActivity.class);
        // finish takes the splash page off the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    private void showCachedAdImage() {
        String path = getCachedAdImagePath();
        if (null != path && !"".equals(path)) {
            // Decoded against the screen width and height; if decoding yields null, the view keeps
            // whatever image the layout gives it.
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path,
                    DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenHeight(this));
            if (null != bitmap) {
                mIv_Ad_img.setImageBitmap(bitmap);
            }
        }
    }

    private void requestAdItem() {
        ApiClientHelper.getRequest(ApiUrls.getStartPageAdUrl(),
                new TypeToken<AdItem>() {},
                new Response.Listener<ApiResult<AdItem>>() {
                    @Override
                    public void onResponse(ApiResult<AdItem> response) {

                        // A failed response or a Volley error changes nothing, so the previously
                        // cached image and its recorded URL stay.
                        if (response.success) {
                            AdItem adItem = response.getData();
                            // A successful response with no ad, or with an empty image URL,
                            // deletes the cached file and blanks its URL, so a later launch shows
                            // no ad.
                            if (adItem != null && !StringUtils.isEmpty(adItem.imageUrl)) {
                                downloadAdImage(adItem.imageUrl);
                            } else {
                                clearAdImage();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }, this
        );
    }

    private void startLocationTracking() {
        AmapLocationHelper.getInstance().startLocation();
    }

    private String getCachedAdImagePath() {
        File dir = getAppStorageDir(this);
        // File joins the directory and this child, giving a path like <external
        // storage>/yisu/lubobo_welcome_picture.jpg.
        String path = File.separator + welcomeImageName + ".jpg";
        File imageFile = new File(dir, path);
        // Returns null when no cached file exists; callers treat that as nothing to show or
        // delete.
        if (!imageFile.exists()) {
            return null;
        }

        String imagePath = imageFile.getAbsolutePath();
        return imagePath;
    }

    /**
     * 请求系统配置
     */
    private void requestServiceConfig() {
        ApiClientHelper.getRequest(ApiUrls.getSystemConfigUrl(),
                new TypeToken<Map<String, String>>() {},
                new Response.Listener<ApiResult<Map<String, String>>>() {
                    @Override
                    public void onResponse(ApiResult<Map<String, String>> response) {
                        // Only a successful response writes these preferences, so a failure leaves
                        // earlier stored values in place for other screens to read.
                        if (response.success) {
                            Map<String, String> configMap = response.getData();
                            //七牛上传token
                            prefs.setString("qiniu_token", configMap.get("Qi-Niu-Upload-Token"));
                            //切换自动模式的距离
                            prefs.setFloat("anuto_enter_distance", Float.valueOf(configMap.get("Current-Service-Area-Distance")));

                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }, this
        );
    }

    /**
     * 得到APP目录
     */
    private File getAppStorageDir(Context context) {
        String dirRootName = Environment.getExternalStorageDirectory().toString();
        String dirName = dirRootName + File.separator + "yisu";
        File file = new File(dirName);
        // Creates the folder when absent; the returned File is the parent of the cached image
        // path.
        if (!file.exists()) file.mkdir();
        return file;
    }

    private boolean ensureStorageDirs() {
        File file;
        // Returns false when no external storage path is available or creating the folder throws;
        // a folder that already exists counts as success.
        storageDir = FileUtils.getExternalStoragePath();
        if (storageDir == null) return false;

        file = new File(storageDir, appFolderName);
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }

        return true;
    }

    /**
     * 下载欢迎页图片
     */
    private void downloadAdImage(final String imageUrl) {
        // Skips the work when the URL matches the one recorded for the last saved image, so the
        // same ad on two launches downloads only once.
        if (imageUrl == null) return;

        String cachedUrl = prefs.getString(startImageRemoteKey, "");
        if (cachedUrl != null && cachedUrl.equals(imageUrl)) return;

        // The old file is deleted and the recorded URL blanked before saving. If the save never
        // reports success, the next launch sees a mismatch and tries again.
        String path = getCachedAdImagePath();
        if (path != null) {
            FileUtils.deleteFile(path);
        }
        prefs.setString(startImageRemoteKey, "");

        //保存图片
        new ImageSaver().setListener(new ImageSaver.OnImageSavedListener() {
            @Override
            public void onImageSaved(String filePath) {
                // Recorded only once the saver reports a saved file, which marks the cache as
                // complete for this URL.
                prefs.setString(startImageRemoteKey, imageUrl);
            }
        }).saveImageNamed(getApplicationContext(), imageUrl, welcomeImageName, false);
    }

    private void clearAdImage() {
        // Blanking the URL as well as deleting the file means that any later ad URL, even the
        // previous one, triggers a fresh download.
        prefs.setString(startImageRemoteKey, "");
        String path = getCachedAdImagePath();
        if (null != path)
            FileUtils.deleteFile(path);
    }

}
