package com.gallalia.expressway.userprofile_setting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import de.hdodenhof.circleimageview.CircleImageView;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.application.ExApplication;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.UserProfile;
import com.gallalia.expressway.ui.MultiButtonDialog;
import com.gallalia.expressway.utils.BitmapUtils;
import com.gallalia.expressway.utils.ImageUploader;
import com.gallalia.expressway.utils.StringUtils;
import com.gallalia.expressway.utils.ToastUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 用户资料设置
 */
public class UserProfileSetting extends BaseActivity {

    @Bind(R.id.tv_nick_name)
    protected TextView mTv_NickName;
    @Bind(R.id.tv_phone)
    protected TextView mTv_phone;
    @Bind(R.id.iv_avatar)
    protected CircleImageView mIv_avatar;

    private static final String KEY_USER_NAME = "userName";          // 修改用户昵称
    private static final String KEY_CONTACT_PHONE = "contactPhone";  // 修改联系电话
    private static final String KEY_AVATAR_URL = "avatarUrl";        // 修改头像

    String editKey = "";                // 修改的字段
    String editValue = "";              // 记录输入值
    TextView editingView = null;        // 待修改的View

    UserProfile userProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_setting);
        setTitle(R.string.profile_edit);
        loadProfile();
    }

    /**
     * 加载缓存的基本资料
     */
    private void loadProfile() {
        userProfile = UserSession.getCurrentUser();
        if (userProfile != null) {
            mTv_NickName.setText(userProfile.userName);
            mTv_phone.setText(userProfile.contactPhone);
            Glide.with(ExApplication.getInstance().getApplicationContext())
                    .load(userProfile.avatarUrl)
                    .asBitmap()
                    .placeholder(R.drawable.ic_default_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .into(mIv_avatar);
        }
    }

    /**
     * 点击修改个人头像
     */
    @OnClick(R.id.iv_avatar)
    protected void onClickAvatar() {
        AndroidImagePicker.getInstance().pickSingle(this, true, new AndroidImagePicker.OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(List<ImageItem> items) {
                if (items != null && items.size() > 0) {
                    final String path = items.get(0).path;
                    final String newImagePath = BitmapUtils.compressImage(path);
                    final String uploadImage = StringUtils.isEmpty(newImagePath) ? path : newImagePath;      // 上传图片的路径

                    showLoading();
                    // 上传图片
                    ImageUploader.getInstance().uploadImage(uploadImage, new ImageUploader.UploadCallback() {
                        @Override
                        public void onUploadSuccess(String url, int width, int height) {
                            hideLoading();
                            // 用户返回服务器里面图片的地址后将其上传到修改头像的接口里面
                            editKey = KEY_AVATAR_URL;  // 修改头像的key值
                            editValue = url;           // 图片链接
                            saveEditedField(null);

                            // 从本地图片的路径中加载图片，然后修改自己当前头像
                            Bitmap bitmap = decodeFile(path);
                            if (bitmap != null) {
                                mIv_avatar.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onUploadFailure(String s) {
                            ToastUtils.showToast(UserProfileSetting.this, TextUtils.isEmpty(s) ? "上传失败" : s);
                            hideLoading();
                        }

                        @Override
                        public void onTokenSuccess(String s) {

                        }

                        @Override
                        public void onTokenFailure(String s) {
                            ToastUtils.showLongToastDirect(UserProfileSetting.this, s);
                            hideLoading();
                        }

                        @Override
                        public void onError(VolleyError error) {
                            ToastUtils.showToast(UserProfileSetting.this, "网络不给力");
                            hideLoading();
                        }
                    });
                } else {
                    ToastUtils.showToast(UserProfileSetting.this, "选取图片失败");
                }
            }
        });
    }

    /**
     * 修改基本资料
     */
    @OnClick({R.id.nick_name_root, R.id.bind_phone_root})
    protected void editProfileClick(RelativeLayout layout) {
        editKey = "";
        editValue = "";
        editingView = null;

        int title_id = -1;
        switch (layout.getId()) {
            case R.id.nick_name_root:
                editKey = KEY_USER_NAME;
                title_id = R.string.nick_name;
                editingView = mTv_NickName;
                break;
            case R.id.bind_phone_root:
                editKey = KEY_CONTACT_PHONE;
                title_id = R.string.bind_cellphone;
                editingView = mTv_phone;
                break;
        }
        if (title_id != -1) {
            // 显示修改用户信息的dialog
            final MultiButtonDialog dialog = new MultiButtonDialog(UserProfileSetting.this, true);
            dialog.show();
            dialog.showTitle(title_id);
            dialog.setContentText(editingView.getText().toString());
            dialog.setRightClickListener(new MultiButtonDialog.OnRightClickListener() {
                @Override
                public void onRightConfirm(String text) {
                    editValue = text;
                    dialog.dismiss();
                    saveEditedField(editingView);
                }
            });
        }
    }

    /**
     * 修改用户资料请求
     */
    private void saveEditedField(final TextView view) {
        // 准备参数
        Map<String, String> values = new HashMap<>();
        values.put(editKey, editValue);
        // 提交修改
        ApiClientHelper.postRequest(ApiUrls.getModifyProfileUrl(), new com.google.gson.reflect.TypeToken<Object>() {
                }, new JSONObject(values), new Response.Listener<ApiResult<Object>>() {
                    @Override
                    public void onResponse(ApiResult<Object> response) {
                        if (!response.success) {
                            // 修改失败
                            ToastUtils.showLongToastDirect(UserProfileSetting.this, response.getErrorMessage());
                        } else {
                            ToastUtils.showToast(UserProfileSetting.this, R.string.modify_success);
                            if (view != null) {
                                view.setText(editValue);
                            }

                            // 修改保存的用户资料
                            UserProfile userProfile = UserSession.getCurrentUser();
                            if (editKey.equals(KEY_USER_NAME)) {
                                userProfile.setUserName(editValue);
                            }else if(editKey.equals(KEY_CONTACT_PHONE)){
                                userProfile.setContactPhone(editValue);
                            }else if(editKey.equals(KEY_AVATAR_URL)){
                                userProfile.setAvatarUrl(editValue);
                            }
                            UserSession.saveUser(userProfile);

                            // 修改成功后发出一个事件
                            EventBus.getDefault().post(new ProfileUpdateEvent(true));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showToast(UserProfileSetting.this, error.getMessage());

                    }
                },
                UserProfileSetting.this
        );
    }

    /**
     * 将指定路径的图片转化为一个位图对象
     */
    public static Bitmap decodeFile(String urlPath) {
        Bitmap bitmap = null;
        try {
            FileInputStream in = new FileInputStream(urlPath);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
