/*
 * Connects the IM client with a token and finishes the given activity once the attempt settles.
 * connect passes the token to RongIMClient. A rejected token triggers fetchTokenAndConnect, which
 * asks the server for a new token and calls connect again, up to a retry limit kept in a static
 * counter shared by all calls. A successful connection, a connection error, an exhausted retry
 * budget and a failed token request each finish the activity when it is non-null.
 */
package api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.model.RongCloudTokenResult;

import io.rong.imlib.RongIMClient;
import com.google.gson.reflect.TypeToken;

/**
 * Utility class for connecting with rong cloud server.
 */
public class RongCloudConnector {

    private static final String TAG = RongCloudConnector.class.getSimpleName();

    private static final int MAX_TOKEN_RETRIES = 3;

    /**
     * Static, so repeated or overlapping connect calls share one retry budget. It is reset on
     * success and when the limit is reached.
     */
    private static int retryCount = 0;

    public static void connect(final String token, final Activity activity) {
        // An empty or null token returns at once without finishing the activity.
        if (!TextUtils.isEmpty(token)) {
            RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.e(TAG, "User rong cloud token is invalid");
                    // The post-increment compares the old value: counts 0, 1 and 2 trigger a
                    // refetch, so three new tokens are tried. The fourth rejection sees 3, resets
                    // the counter and finishes the activity.
                    if (retryCount++ < MAX_TOKEN_RETRIES) {
                        fetchTokenAndConnect(activity);
                    } else {
                        retryCount = 0;
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }

                @Override
                public void onSuccess(String userId) {
                    retryCount = 0;
                    handleConnectSuccess(userId);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e(TAG, "Failed to rong cloud server, error code: " + errorCode.getValue());
                    if (activity != null) {
                        activity.finish();
                    }
                }

                // Called only from onSuccess, after the counter is reset.
                public void handleConnectSuccess(String userId) {
                    Log.i(TAG, "Connect rong cloud server successfully." + userId);
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }

    private static void fetchTokenAndConnect(final Activity activity) {
        ApiClientHelper.getRequest(ApiUrls.getRongCloudTokenUrl(),
                new TypeToken<RongCloudTokenResult>() {
                }, new Response.Listener<ApiResult<RongCloudTokenResult>>() {

            @Override
            public void onResponse(ApiResult<RongCloudTokenResult> response) {
                if (!response.success) {
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    // The token is the raw text of the data member rather than a parsed field. A
                    // successful reply with empty data stops here without finishing the activity.
                    String token = response.getRawData();
                    if (!TextUtils.isEmpty(token)) {
                        connect(token, activity);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }, activity);
    }
}
