/*
 * Uploads local files or byte arrays to Qiniu storage through one shared UploadManager. It also
 * offers a two-step image upload that first fetches an upload token from the app's API and then
 * sends the file. getInstance returns a single instance, created on first use by the nested holder
 * class. The uploadImage methods run in a fixed order: fetchUploadToken reports through a
 * TokenCallback, and only its success path starts uploadFile, whose completion handler turns the
 * result into a URL and a pixel size for the caller's UploadCallback. Progress is shown to the
 * user as a toast on every progress event.
 */
package com.gallalia.expressway.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.http.UrlConverter;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.gallalia.expressway.login.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import com.google.gson.reflect.TypeToken;

public class ImageUploader {
    /**
     * Built once in the constructor; every upload method goes through it, so all uploads share its
     * configuration.
     */
    UploadManager uploadManager;

    /**
     * The holder class is initialised only when this method first touches it, and the JVM runs
     * that initialisation once, so concurrent first calls still get the same instance.
     */
    public static ImageUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    ImageUploader() {
        // 上传请求发往设置的上传地址 (每次上传时读取)
        Configuration config = new Configuration.Builder()
                .zone(Zone.zone0)
                .urlConverter(new UrlConverter() {
                    @Override
                    public String convert(String url) {
                        // The url the SDK passes in is ignored, so on every request the host that
                        // the zone setting would pick is replaced by this value.
                        return ApiUrls.getUploadUrl();
                    }
                })
                .build();
        uploadManager = new UploadManager(config);
    }

    public void uploadFile(String filePath, String key, String token, UpCompletionHandler upCompletionHandler) {
        // Delegates with a null progress handler.
        uploadFile(filePath, key, token, upCompletionHandler, null);
    }

    public void uploadFile(String filePath, String key, String token, UpCompletionHandler upCompletionHandler, UpProgressHandler upProgressHandler) {
        // Only the progress handler is set in the options; the other option slots are left null or
        // false, and the handler is invoked by the SDK rather than by this class.
        uploadManager.put(filePath, key, token, upCompletionHandler, new UploadOptions(null, null, false, upProgressHandler, null));
    }

    public void uploadBytes(byte[] data, String key, String token, UpCompletionHandler upCompletionHandler) {
        // Same as uploadFile but for in-memory data; delegates with no progress handler.
        uploadBytes(data, key, token, upCompletionHandler, null);
    }

    public void uploadBytes(byte[] data, String key, String token, UpCompletionHandler upCompletionHandler, UpProgressHandler upProgressHandler) {
        uploadManager.put(data, key, token, upCompletionHandler, new UploadOptions(null, null, false, upProgressHandler, null));
    }

    public void fetchUploadToken(TokenCallback callback) {
        // A server-side failure (success false) goes to onTokenFailure with the server's message,
        // and a transport error goes to onError; with a null callback the request is still sent
        // but its outcome is dropped.
        ApiClientHelper.getRequest(ApiUrls.getQiNiuUploadTokenUrl(), new TypeToken<String>() {
                },
                new Response.Listener<ApiResult<String>>() {
                    @Override
                    public void onResponse(ApiResult<String> result) {
                        if (!result.success) {
                            if (callback != null) {
                                callback.onTokenFailure(result.getErrorMessage());
                            }
                            return;
                        }
                        if (callback != null) {
                            final String token = result.getData();
                            callback.onTokenSuccess(token);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                }, this);
    }

    /**
     * The caller first gets onTokenSuccess, then onUploadSuccess or onUploadFailure from the
     * completion handler; if the token step fails, only onTokenFailure or onError arrives and no
     * upload is attempted.
     */
    public void uploadImage(final String filePath, final UploadCallback callback) {
        fetchUploadToken(new TokenCallback() {
            @Override
            public void onTokenSuccess(final String token) {
                if (callback != null) {
                    // The token is handed to the caller before the upload begins, so the callback
                    // must not assume the upload has started or finished at this point.
                    callback.onTokenSuccess(token);
                }
                // The format arguments are the signed-in user's app id (empty when no user is
                // signed in), the current time in milliseconds and the extension jpg, so two
                // uploads by one user in the same millisecond get the same arguments.
                final String fileKey = String.format("", UserSession.getCurrentUser() != null ? UserSession.getCurrentUser().userAppId : "", String.valueOf(System.currentTimeMillis()), "jpg");
                ImageUploader.getInstance().uploadFile(filePath, fileKey, token, new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // isOK picks the branch; on failure the SDK's error text from info.error
                        // is passed on unchanged.
                        if (info.isOK()) {
                            String fileUrl = String.format("", "", key);
                            int width = 0;
                            int height = 0;
                            // If a field is missing from the JSON, the exception is only printed
                            // and the size stays 0 (or width is set and height stays 0), yet
                            // success is still reported.
                            try {
                                width = response.getInt("");
                                height = response.getInt("");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (callback != null) {
                                callback.onUploadSuccess(fileUrl, width, height);
                            }
                        } else {
                            if (callback != null) {
                                callback.onUploadFailure(info.error);
                            }
                        }
                    }
                }, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        // percent is scaled by 100 and truncated, e.g. 0.456 gives 45; a toast is
                        // requested on every progress event.
                        ToastUtils.showToast(String.format("", String.valueOf((int) (100 * percent))));
                    }
                });
            }

            @Override
            public void onTokenFailure(String message) {
                if (callback != null) {
                    callback.onTokenFailure(message);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Variant where type picks the file kind: 2 is treated as an image with a jpg extension and a
     * reported size, and any other value gets wav with width and height left 0. The callback order
     * matches the two-argument uploadImage.
     */
    public void uploadImage(final String filePath, final int type, final UploadCallback callback) {
        fetchUploadToken(new TokenCallback() {
            @Override
            public void onTokenSuccess(final String token) {
                if (callback != null) {
                    callback.onTokenSuccess(token);
                }
                // Needs a signed-in user, because buildFileKey reads the current user without the
                // null check used by the other overload.
                final String fileKey = buildFileKey(type);
                ImageUploader.getInstance().uploadFile(filePath, fileKey, token, new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            String fileUrl = String.format("", "", key);
                            int width = 0;
                            int height = 0;
                            // only images report their size
                            if (type == 2) {
                                try {
                                    width = response.getInt("");
                                    height = response.getInt("");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (callback != null) {
                                callback.onUploadSuccess(fileUrl, width, height);
                            }
                        } else {
                            if (callback != null) {
                                callback.onUploadFailure(info.error);
                            }
                        }
                    }
                }, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        ToastUtils.showToast(String.format("", String.valueOf((int) (100 * percent))));
                    }
                });
            }

            @Override
            public void onTokenFailure(String message) {
                if (callback != null) {
                    callback.onTokenFailure(message);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Same argument scheme as the two-argument overload, e.g. type 2 passes jpg and type 1 passes
     * wav as the extension.
     */
    private String buildFileKey(int type) {
        String fileKey = String.format("",
                UserSession.getCurrentUser().userAppId, String.valueOf(System.currentTimeMillis()),
                type == 2 ? "jpg" : "wav");
        return fileKey;
    }

    /**
     * Extends TokenCallback so one object receives both the token stage and the upload stage;
     * width and height are 0 whenever they were not read from the response.
     */
    public interface UploadCallback extends TokenCallback {
        void onUploadFailure(String message);

        void onUploadSuccess(String url, int width, int height);
    }

    public interface TokenCallback {

        void onError(VolleyError error);

        void onTokenSuccess(String token);

        void onTokenFailure(String message);

    }

    /**
     * Lazy-initialisation holder: INSTANCE is created when this class is first used, which happens
     * inside getInstance.
     */
    static class InstanceHolder {
        static final ImageUploader INSTANCE = new ImageUploader();
    }
}
