/*
 * Runs the settings screen. It shows the app version and the current user's avatar, and hides the
 * exit button when no session is logged in. Row taps reach itemClick and the exit button reaches
 * doExit through ButterKnife bindings. Logout clears the local session and resets the screen
 * before it tells the server. The update check posts the platform and the current version, and
 * opens an update dialog only when the server reports a higher version number. updateDialog keeps
 * the last dialog opened so that a later check can dismiss it first.
 */
package com.gallalia.expressway.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.hdodenhof.circleimageview.CircleImageView;
import com.gallalia.expressway.R;
import com.gallalia.expressway.application.ExApplication;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.UserProfile;
import com.gallalia.expressway.model.VersionControl;
import com.gallalia.expressway.ui.AppUpdater;
import com.gallalia.expressway.ui.MultiButtonDialog;
import com.gallalia.expressway.utils.CacheUtils;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    protected @Bind(R.id.tv_version) TextView  mTv_version;
    protected @Bind(R.id.btn_exit) Button      mBtn_Exit;
    protected @Bind(R.id.iv_avatar) CircleImageView mIv_avatar;
    /**
     * Holds the dialog from the latest update check that found a newer version; stays null until
     * one does.
     */
    private AppUpdater updateDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        setTitle(R.string.setting);
        String version = getResources().getString(R.string.app_version);
        // app_version is a format pattern that receives the fixed text 2.8.3; a pattern such as
        // "Version %s" would display "Version 2.8.3".
        mTv_version.setText(String.format(version, "2.8.3"));

        UserProfile user = UserSession.getCurrentUser();
        if (user != null) {
            // The application context ties the image load to the application's lifetime rather
            // than this activity's. The default avatar shows until the bitmap arrives, and
            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
            Glide.with(ExApplication.getInstance().getApplicationContext())
                .load(user.avatarUrl)
                .asBitmap()
                .placeholder(R.drawable.ic_default_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(mIv_avatar);// load the res for user

        }
        // This check is separate from the profile check above: the exit button hides whenever no
        // session is logged in, even if a profile object was returned.
        if (!UserSession.isLoggedIn()) {
            mBtn_Exit.setVisibility(View.GONE);
        }
    }

    @OnClick({ R.id.tv_update_check, R.id.tv_clear_cache, R.id.tv_protocol }) public void itemClick(
        TextView tv) {
        switch (tv.getId()) {
            case R.id.tv_update_check:
                checkVersion();
                break;
            case R.id.tv_clear_cache:
                // clearCache runs on this thread between showing and hiding the loading indicator,
                // and the success toast appears once it returns.
                showLoading();
                CacheUtils.clearCache(ExApplication.getInstance().getApplicationContext());
                hideLoading();
                ToastUtils.showToast(this, R.string.clear_cache_success);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_exit) public void doExit() {
        // The dialog is shown before its text is set. Only the right button gets a listener, and
        // that button confirms the logout.
        final MultiButtonDialog dialog = new MultiButtonDialog(this);
        dialog.show();
        dialog.setContentRes(R.string.login_out_warning);

        dialog.setRightClickListener(new MultiButtonDialog.OnRightClickListener() {
            @Override public void onRightConfirm(String rightMsg) {
                dialog.dismiss();
                // The local session is cleared and the button and avatar are reset before the
                // server request goes out, so the logout holds whatever the server replies.
                UserSession.logout();

                mBtn_Exit.setVisibility(View.GONE);
                mIv_avatar.setImageResource(R.drawable.ic_default_avatar);

                // notify server
                ApiClientHelper.getRequest(ApiUrls.getLogoutUrl(),
                    new TypeToken<Object>() {
                    }, new Response.Listener<ApiResult<Object>>() {
                        @Override public void onResponse(ApiResult<Object> response) {
                            if (!response.success) {

                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override public void onErrorResponse(VolleyError error) {

                        }
                    }, this);
            }
        });
    }

    private void checkVersion() {
        Map<String, Object> params = new HashMap<>();
        // Both values are fixed. The 11 sent as currentVersion is the same number the reply is
        // compared against below.
        params.put("platformType", 1);
        params.put("currentVersion", 11);

        ApiClientHelper.postRequest(ApiUrls.getCheckVersionUrl(),
            new TypeToken<VersionControl>() {
            }, new JSONObject(params), new Response.Listener<ApiResult<VersionControl>>() {
                @Override public void onResponse(ApiResult<VersionControl> response) {

                    if (!response.success) {
                        ToastUtils.showLongToastDirect(SettingActivity.this,
                            response.getErrorMessage());
                    } else {
                        VersionControl data = response.getData();
                        // An update is offered only when the reply has data and its version number
                        // is above 11. For example, 12 opens the dialog, while 11 or a null
                        // payload shows the no-update toast.
                        if (data != null && data.getVersionNumber() > 11) {

                            // Any dialog left from an earlier check is dismissed before
                            // getInstance supplies the one to show.
                            if (updateDialog != null) {
                                updateDialog.dismiss();
                                updateDialog = null;
                            }
                            updateDialog = AppUpdater.getInstance();
                            updateDialog.showUpdateDialog(SettingActivity.this, data);
                        } else {
                            ToastUtils.showToast(SettingActivity.this, R.string.no_version_update);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override public void onErrorResponse(VolleyError error) {
                    // A request failure shows the Volley error message in a short toast.
                    ToastUtils.showToast(SettingActivity.this, error.getMessage());
                }
            }, this);
    }
}
