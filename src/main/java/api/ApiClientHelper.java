/*
 * Builds Volley requests for a JSON API, stamps each one with a common header set, and queues it
 * through a shared RequestManager. Each GET, POST, PUT and DELETE group ends in one full overload.
 * That overload constructs an ApiResultRequest or ApiModelRequest with the matching method code,
 * attaches the map from getHeaders, and hands it to addToRequestQueue with a tag, timeout and
 * retry count. The shorter overloads only pass null for the model listener and -1 for an omitted
 * timeout or retry count. getHeaders draws on UserSession, a client id cached in a static field
 * after it is first derived from device identifiers, and an optional static HeaderInterceptor.
 */
package api;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import app.imagecache.ImageCacheManager;
import app.imagecache.MemoryImageCache;
import app.net.RequestManager;
import com.google.gson.reflect.TypeToken;

import com.android.volley.Response;
import com.gallalia.expressway.application.ExApplication;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.utils.LogUtils;
import com.gallalia.expressway.utils.MD5Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Helper for building and sending API requests.
 */
public class ApiClientHelper {
    /**
     * Log tag for the URL and body lines that the GET and POST helpers write at warn level.
     */
    public static final String TAG = "ApiClientHelper";

    /**
     * Disk cache limit handed to ImageCacheManager.init, computed as 128 × 1024 × 1024 =
     * 134,217,728.
     */
    private static final int DISK_CACHE_SIZE = 128 * 1024 * 1024;
    /**
     * Quality 100 is passed alongside PNG, but PNG compression is lossless and Android's
     * Bitmap.compress ignores the quality value for that format.
     */
    private static final int COMPRESS_QUALITY = 100;
    /**
     * Three times MemoryImageCache.defaultCacheSizeKb(), evaluated once when the class loads; a
     * default of 4096 would give 12288.
     */
    private static final int MEMORY_CACHE_SIZE = MemoryImageCache.defaultCacheSizeKb() * 3;
    /**
     * Format the image cache is configured with in init; this static field is read nowhere else in
     * this class.
     */
    private static Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

    /**
     * Interceptor to add header before sending the request to server.
     */
    public interface HeaderInterceptor {
        /**
         * Receives the map after all built-in entries are in it, so it can add keys or overwrite
         * any of them; it runs once for every request a helper builds.
         */
        void applyHeaders(HashMap<String, String> headers);
    }

    /**
     * Obtained once when the class loads; every helper queues through it and cancelRequests
     * cancels through it.
     */
    private static RequestManager requestManager = RequestManager.getInstance();
    /**
     * Null by default, in which case getHeaders sends only its built-in entries;
     * setHeaderInterceptor replaces it.
     */
    private static HeaderInterceptor headerInterceptor = null;
    /**
     * Filled lazily by getClientId and then reused, so the device lookups and hashing run only
     * while it is still null.
     */
    private static String clientId;

    /**
     * Initializes the request manager and the image cache.
     *
     * @param context the Android context.
     */
    public static void init(Context context) {
        // Init request manager
        RequestManager.getInstance().setContext(context);

        // Init image cache
        ImageCacheManager.getInstance().init(context, context.getPackageCodePath(),
                MEMORY_CACHE_SIZE, DISK_CACHE_SIZE, COMPRESS_FORMAT, COMPRESS_QUALITY);
    }

    /**
     * Adds the header information into the request.
     */
    public static Map<String, String> getHeaders() {
        // A new map is built on every call, so each request gets its own map reflecting the
        // session at the moment the request is created, not when it is sent.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("X-Client-Agent", UserAgent.getUserAgent());
        headers.put("X-APIVersion", "1.0");
        // getClientId is called twice here, but the second call returns the cached static value;
        // the header is left out only when the derived id is null.
        if (getClientId(ExApplication.getInstance()) != null) {
            headers.put("X-Client-ID", getClientId(ExApplication.getInstance()));
        }
        // User id and token entries appear only once UserSession holds them, so before sign-in the
        // interceptor sees just the agent, version and, when available, client id entries.
        if (UserSession.getUserId() != null) {
            headers.put("X-User-ID", UserSession.getUserId());
        }
        // ApiModelRequest.updateTokenFromHeaders reads the same header name from responses, so a
        // token refreshed by the server goes out on every request built after it is saved.
        if (UserSession.getToken() != null) {
            headers.put("X-Long-Token", UserSession.getToken());
        }

        // Runs last so that an interceptor entry with the same key as a default replaces it.
        if (headerInterceptor != null) {
            headerInterceptor.applyHeaders(headers);
        }
        return headers;
    }

    /**
     * Cancels by the tag object the helpers passed to addToRequestQueue, so callers must keep that
     * same object to cancel a group of requests.
     */
    public static void cancelRequests(Object tag) {
        requestManager.cancelAll(tag);
    }

    /**
     * Helper functions to get a ApiResultRequest.
     *
     * @param url aURL
     * @param type type of object
     * @param l listener of server
     * @param el listener of error
     * @param <T> type
     * @return {ApiResultRequest}
     */
    public static <T> ApiResultRequest getRequest(String url, TypeToken<T> type,
                                              ApiModelRequest.ResponseListener<ApiResult<T>> ml,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag,
                                              int timeoutMs,int maxRetries) {
        // The URL is logged before the request object exists, so it shows up even if construction
        // fails.
        LogUtils.warn(TAG, "getUrl=========>" + url);
        // No method code or body is given here, unlike the POST and PUT helpers, which pass 1 or 2
        // together with obj.
        ApiResultRequest<T> request = new ApiResultRequest<T>(url, type, ml ,l, el);
        // getHeaders is evaluated now, so a user id or token change after this line does not reach
        // this request's X-User-ID or X-Long-Token entries.
        request.setHeaders(getHeaders());

        // timeoutMs and maxRetries go to RequestManager unchanged, including the -1 that shorter
        // overloads pass; the request is grouped under tag for cancelRequests.
        requestManager.addToRequestQueue(request, tag,timeoutMs,maxRetries);
        // The returned request is already queued; callers can keep it to cancel it on its own
        // through Volley's Request.cancel.
        return request;
    }
    /**
     * Same as the full GET helper with maxRetries set to -1.
     */
    public static <T> ApiResultRequest getRequest(String url, TypeToken<T> type,
                                              ApiModelRequest.ResponseListener<ApiResult<T>> ml,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag,int timeoutMs) {
        return getRequest(url,type,ml,l,el,tag,timeoutMs,-1);
    }
    /**
     * Passes -1 for both timeoutMs and maxRetries, leaving both limits to RequestManager.
     */
    public static <T> ApiResultRequest getRequest(String url, TypeToken<T> type,
                                              ApiModelRequest.ResponseListener<ApiResult<T>> ml,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag) {
        return getRequest(url,type,ml,l,el,tag,-1,-1);
    }
    /**
     * Passes null for ml, for callers that only need l and el.
     */
    public static <T> ApiResultRequest getRequest(String url, TypeToken<T> type,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag,int timeoutMs,int maxRetries) {
        return getRequest(url,type,null,l,el,tag,timeoutMs,maxRetries);
    }
    /**
     * Null ml, the given timeout, and -1 for maxRetries.
     */
    public static <T> ApiResultRequest getRequest(String url, TypeToken<T> type,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag,int timeoutMs) {
        return getRequest(url,type,null,l,el,tag,timeoutMs,-1);
    }
    /**
     * Shortest GET form: null ml and -1 for both limits.
     */
    public static <T> ApiResultRequest getRequest(String url, TypeToken<T> type,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag) {
        return getRequest(url,type,null,l,el,tag,-1,-1);
    }
    /**
     * Helper functions to get a ApiResultRequest.
     *
     * @param url aURL
     * @param type type of object
     * @param l listener of server
     * @param el listener of error
     * @param <T> type
     * @return {ApiResultRequest}
     */
    public static <T> ApiResultRequest postRequest(String url, TypeToken<T> type, Object obj,
                                               ApiModelRequest.ResponseListener<ApiResult<T>> ml,
                                               Response.Listener<ApiResult<T>> l,
                                               Response.ErrorListener el,
                                               Object tag,
                                               int timeoutMs,int maxRetries) {
        // Both the URL and the body text are logged at warn level for POST.
        LogUtils.warn(TAG, "postUrl=========>" + url);
        // obj must be non-null, because its toString is called here before the request is built; a
        // null body throws NullPointerException.
        LogUtils.warn(TAG,"objRequest:"+ obj.toString());
        // method 1 is POST
        ApiResultRequest<T> request = new ApiResultRequest<T>(1, url,type,obj, ml, l, el);
        // The headers are fetched after construction and before queueing, the same order every
        // helper uses, so the request never enters the queue without them.
        request.setHeaders(getHeaders());
        requestManager.addToRequestQueue(request, tag,timeoutMs,maxRetries);
        return request;
    }
    /**
     * POST with a model listener and timeout; maxRetries becomes -1.
     */
    public static <T> ApiResultRequest postRequest(String url, TypeToken<T> type, Object obj,
                                               ApiModelRequest.ResponseListener<ApiResult<T>> ml,
                                               Response.Listener<ApiResult<T>> l,
                                               Response.ErrorListener el,
                                               Object tag,int timeoutMs) {
        return postRequest(url,type,obj,ml,l,el,tag,timeoutMs,-1);
    }
    /**
     * POST with a model listener and -1 for both limits.
     */
    public static <T> ApiResultRequest postRequest(String url, TypeToken<T> type, Object obj,
                                               ApiModelRequest.ResponseListener<ApiResult<T>> ml,
                                               Response.Listener<ApiResult<T>> l,
                                               Response.ErrorListener el,
                                               Object tag) {
        return postRequest(url,type,obj,ml,l,el,tag,-1,-1);
    }
    /**
     * POST without a model listener; null is passed for ml.
     */
    public static <T> ApiResultRequest postRequest(String url, TypeToken<T> type, Object obj,
                                               Response.Listener<ApiResult<T>> l,
                                               Response.ErrorListener el,
                                               Object tag,int timeoutMs,int maxRetries) {
        return postRequest(url,type,obj,null,l,el,tag,timeoutMs,maxRetries);
    }
    /**
     * POST with null ml, the given timeout and -1 for maxRetries.
     */
    public static <T> ApiResultRequest postRequest(String url, TypeToken<T> type, Object obj,
                                               Response.Listener<ApiResult<T>> l,
                                               Response.ErrorListener el,
                                               Object tag,int timeoutMs) {
        return postRequest(url,type,obj,null,l,el,tag,timeoutMs,-1);
    }
    /**
     * Shortest POST form: null ml and -1 for both limits; obj still must not be null.
     */
    public static <T> ApiResultRequest postRequest(String url, TypeToken<T> type, Object obj,
                                               Response.Listener<ApiResult<T>> l,
                                               Response.ErrorListener el,
                                               Object tag) {
        return postRequest(url,type,obj,null,l,el,tag,-1,-1);
    }


    /**
     * Helper functions to get a ApiResultRequest.
     *
     * @param url aURL
     * @param type type of object
     * @param l listener of server
     * @param el listener of error
     * @param <T> type
     * @return {ApiResultRequest}
     */
    public static <T> ApiResultRequest putRequest(String url, TypeToken<T> type, Object obj,
                                              ApiModelRequest.ResponseListener<ApiResult<T>> ml,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag,
                                              int timeoutMs,int maxRetries) {
        // method 2 is PUT
        ApiResultRequest<T> request = new ApiResultRequest<T>(2,url,type,obj,ml, l, el);
        // Unlike postRequest, nothing is logged and obj is never dereferenced here, so a null body
        // reaches the ApiResultRequest constructor unchanged.
        request.setHeaders(getHeaders());
        // Queued under tag with the caller's limits, as in the other helpers.
        requestManager.addToRequestQueue(request, tag,timeoutMs,maxRetries);
        return request;
    }
    /**
     * PUT with a model listener and timeout; maxRetries becomes -1.
     */
    public static <T> ApiResultRequest putRequest(String url, TypeToken<T> type, Object obj,
                                              ApiModelRequest.ResponseListener<ApiResult<T>> ml,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag,int timeoutMs) {
        return putRequest(url,type,obj,ml,l,el,tag,timeoutMs,-1);
    }
    /**
     * PUT with a model listener and -1 for both limits.
     */
    public static <T> ApiResultRequest putRequest(String url, TypeToken<T> type, Object obj,
                                              ApiModelRequest.ResponseListener<ApiResult<T>> ml,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag) {
        return putRequest(url,type,obj,ml,l,el,tag,-1,-1);
    }
    /**
     * PUT without a model listener; null is passed for ml.
     */
    public static <T> ApiResultRequest putRequest(String url, TypeToken<T> type, Object obj,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag,int timeoutMs,int maxRetries) {
        return putRequest(url,type,obj,null,l,el,tag,timeoutMs,maxRetries);
    }
    /**
     * PUT with null ml, the given timeout and -1 for maxRetries.
     */
    public static <T> ApiResultRequest putRequest(String url, TypeToken<T> type, Object obj,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag,int timeoutMs) {
        return putRequest(url,type,obj,null,l,el,tag,timeoutMs,-1);
    }
    /**
     * Shortest PUT form: null ml and -1 for both limits.
     */
    public static <T> ApiResultRequest putRequest(String url, TypeToken<T> type, Object obj,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag) {
        return putRequest(url,type,obj,null,l,el,tag,-1,-1);
    }
    /**
     * Helper functions to get a ApiResultRequest.
     *
     * @param url aURL
     * @param type type of object
     * @param l listener of server
     * @param el listener of error
     * @param <T> type
     * @return {ApiResultRequest}
     */
    public static <T> ApiResultRequest deleteRequest(String url, TypeToken<T> type,
                                              ApiModelRequest.ResponseListener<ApiResult<T>> ml,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag,
                                              int timeoutMs,int maxRetries) {
        // method 3 is DELETE
        ApiResultRequest<T> request = new ApiResultRequest<T>(3, url,type,ml, l, el);
        // The DELETE helpers take no obj parameter, so the constructor receives no body argument,
        // and no URL is logged.
        request.setHeaders(getHeaders());
        requestManager.addToRequestQueue(request, tag,timeoutMs,maxRetries);
        return request;
    }
    /**
     * DELETE with a model listener and timeout; maxRetries becomes -1.
     */
    public static <T> ApiResultRequest deleteRequest(String url, TypeToken<T> type,
                                              ApiModelRequest.ResponseListener<ApiResult<T>> ml,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag,int timeoutMs) {
        return deleteRequest(url,type,ml,l,el,tag,timeoutMs,-1);
    }
    /**
     * DELETE with a model listener and -1 for both limits.
     */
    public static <T> ApiResultRequest deleteRequest(String url, TypeToken<T> type,
                                              ApiModelRequest.ResponseListener<ApiResult<T>> ml,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag) {
        return deleteRequest(url,type,ml,l,el,tag,-1,-1);
    }
    /**
     * DELETE without a model listener; null is passed for ml.
     */
    public static <T> ApiResultRequest deleteRequest(String url, TypeToken<T> type,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag,int timeoutMs,int maxRetries) {
        return deleteRequest(url,type,null,l,el,tag,timeoutMs,maxRetries);
    }
    /**
     * DELETE with null ml, the given timeout and -1 for maxRetries.
     */
    public static <T> ApiResultRequest deleteRequest(String url, TypeToken<T> type,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag,int timeoutMs) {
        return deleteRequest(url,type,null,l,el,tag,timeoutMs,-1);
    }
    /**
     * Shortest DELETE form: null ml and -1 for both limits.
     */
    public static <T> ApiResultRequest deleteRequest(String url, TypeToken<T> type,
                                              Response.Listener<ApiResult<T>> l,
                                              Response.ErrorListener el,
                                              Object tag) {
        return deleteRequest(url,type,null,l,el,tag,-1,-1);
    }


    /**
     * Helper functions to get a ApiModelRequest.
     *
     * @param url aURL
     * @param type type of object
     * @param l listener of server
     * @param el listener of error
     * @param <T> type
     * @return {ApiModelRequest}
     */
    public static <T> ApiModelRequest getModelRequest(String url, TypeToken<T> type,
                                              ApiModelRequest.ResponseListener<T> ml,
                                              Response.Listener<T> l,
                                              Response.ErrorListener el,
                                              Object tag,
                                              int timeoutMs,int maxRetries) {
        // The model helpers mirror the ApiResult helpers, but their listeners receive T itself
        // instead of ApiResult<T>.
        LogUtils.warn(TAG, "getUrl=========>" + url);
        // The five-argument ApiModelRequest constructor uses method 0 (GET) and no body, which
        // selects the form content type and leaves getParams returning null.
        ApiModelRequest<T> request = new ApiModelRequest<T>(url,type, ml, l, el);
        request.setHeaders(getHeaders());
        // Queued with the same tag and limit handling as getRequest, so cancelRequests covers both
        // kinds of request.
        requestManager.addToRequestQueue(request, tag,timeoutMs,maxRetries);
        return request;
    }
    /**
     * Model GET with a listener and timeout; maxRetries becomes -1.
     */
    public static <T> ApiModelRequest getModelRequest(String url, TypeToken<T> type,
                                              ApiModelRequest.ResponseListener<T> ml,
                                              Response.Listener<T> l,
                                              Response.ErrorListener el,
                                              Object tag, int timeoutMs) {
        return getModelRequest(url,type,ml,l,el,tag,timeoutMs,-1);
    }
    /**
     * Model GET with a listener and -1 for both limits.
     */
    public static <T> ApiModelRequest getModelRequest(String url, TypeToken<T> type,
                                              ApiModelRequest.ResponseListener<T> ml,
                                              Response.Listener<T> l,
                                              Response.ErrorListener el,
                                              Object tag) {
        return getModelRequest(url,type,ml,l,el,tag,-1,-1);
    }
    /**
     * Model GET without a model listener; null is passed for ml.
     */
    public static <T> ApiModelRequest getModelRequest(String url, TypeToken<T> type,
                                              Response.Listener<T> l,
                                              Response.ErrorListener el,
                                              Object tag,int timeoutMs,int maxRetries) {
        return getModelRequest(url,type,null,l,el,tag,timeoutMs,maxRetries);
    }
    /**
     * Model GET with null ml, the given timeout and -1 for maxRetries.
     */
    public static <T> ApiModelRequest getModelRequest(String url, TypeToken<T> type,
                                              Response.Listener<T> l,
                                              Response.ErrorListener el,
                                              Object tag, int timeoutMs) {
        return getModelRequest(url,type,null,l,el,tag,timeoutMs,-1);
    }
    /**
     * Shortest model GET form: null ml and -1 for both limits.
     */
    public static <T> ApiModelRequest getModelRequest(String url, TypeToken<T> type,
                                              Response.Listener<T> l,
                                              Response.ErrorListener el,
                                              Object tag) {
        return getModelRequest(url,type,null,l,el,tag,-1,-1);

    }
    /**
     * Helper functions to get a ApiModelRequest.
     *
     * @param url aURL
     * @param type type of object
     * @param l listener of server
     * @param el listener of error
     * @param <T> type
     * @return {ApiModelRequest}
     */
    public static <T> ApiModelRequest postModelRequest(String url, TypeToken<T> type, Object obj,
                                               ApiModelRequest.ResponseListener<T> ml,
                                               Response.Listener<T> l,
                                               Response.ErrorListener el,
                                               Object tag, int timeoutMs,int maxRetries) {
        LogUtils.warn(TAG, "postUrl=========>" + url);
        // obj must be non-null here as well, since its toString is logged before construction.
        LogUtils.warn(TAG,"objRequest:"+ obj.toString());
        // method 1 is POST
        ApiModelRequest<T> request = new ApiModelRequest<T>(1,url,type,obj, ml, l, el);
        // The constructor above has already chosen the body encoding from obj's class: a
        // JSONObject, JSONArray or valid JSON text goes as JSON, a Map as form params, and
        // anything else as its toString under the form content type.
        request.setHeaders(getHeaders());
        requestManager.addToRequestQueue(request, tag,timeoutMs,maxRetries);
        return request;
    }
    /**
     * Model POST with a listener and timeout; maxRetries becomes -1.
     */
    public static <T> ApiModelRequest postModelRequest(String url, TypeToken<T> type, Object obj,
                                               ApiModelRequest.ResponseListener<T> ml,
                                               Response.Listener<T> l,
                                               Response.ErrorListener el,
                                               Object tag,int timeoutMs) {
        return postModelRequest(url,type,obj,ml,l,el,tag,timeoutMs,-1);
    }
    /**
     * Model POST with a listener and -1 for both limits.
     */
    public static <T> ApiModelRequest postModelRequest(String url, TypeToken<T> type, Object obj,
                                               ApiModelRequest.ResponseListener<T> ml,
                                               Response.Listener<T> l,
                                               Response.ErrorListener el,
                                               Object tag) {
        return postModelRequest(url,type,obj,ml,l,el,tag,-1,-1);
    }
    /**
     * Model POST without a model listener; null is passed for ml.
     */
    public static <T> ApiModelRequest postModelRequest(String url, TypeToken<T> type, Object obj,
                                               Response.Listener<T> l,
                                               Response.ErrorListener el,
                                               Object tag, int timeoutMs,int maxRetries) {
        return postModelRequest(url,type,obj,null,l,el,tag,timeoutMs,maxRetries);
    }
    /**
     * Model POST with null ml, the given timeout and -1 for maxRetries.
     */
    public static <T> ApiModelRequest postModelRequest(String url, TypeToken<T> type, Object obj,
                                               Response.Listener<T> l,
                                               Response.ErrorListener el,
                                               Object tag, int timeoutMs) {
        return postModelRequest(url,type,obj,null,l,el,tag,timeoutMs,-1);
    }
    /**
     * Shortest model POST form: null ml and -1 for both limits.
     */
    public static <T> ApiModelRequest postModelRequest(String url, TypeToken<T> type, Object obj,
                                               Response.Listener<T> l,
                                               Response.ErrorListener el,
                                               Object tag) {
        return postModelRequest(url,type,obj,null,l,el,tag,-1,-1);
    }


    /**
     * Helper functions to get a ApiModelRequest.
     *
     * @param url aURL
     * @param type type of object
     * @param l listener of server
     * @param el listener of error
     * @param <T> type
     * @return {ApiModelRequest}
     */
    public static <T> ApiModelRequest putModelRequest(String url, TypeToken<T> type, Object obj,
                                              ApiModelRequest.ResponseListener<T> ml,
                                              Response.Listener<T> l,
                                              Response.ErrorListener el,
                                              Object tag, int timeoutMs,int maxRetries) {
        // method 2 is PUT
        ApiModelRequest<T> request = new ApiModelRequest<T>(2,url,type,obj,ml, l, el);
        // obj may be null here; ApiModelRequest then uses the form content type, and since
        // getParams returns null, Volley sends no body.
        request.setHeaders(getHeaders());
        requestManager.addToRequestQueue(request, tag,timeoutMs,maxRetries);
        return request;
    }
    /**
     * Model PUT with a listener and timeout; maxRetries becomes -1.
     */
    public static <T> ApiModelRequest putModelRequest(String url, TypeToken<T> type, Object obj,
                                              ApiModelRequest.ResponseListener<T> ml,
                                              Response.Listener<T> l,
                                              Response.ErrorListener el,
                                              Object tag, int timeoutMs) {
        return putModelRequest(url,type,obj,ml,l,el,tag,timeoutMs,-1);
    }
    /**
     * Model PUT with a listener and -1 for both limits.
     */
    public static <T> ApiModelRequest putModelRequest(String url, TypeToken<T> type, Object obj,
                                              ApiModelRequest.ResponseListener<T> ml,
                                              Response.Listener<T> l,
                                              Response.ErrorListener el,
                                              Object tag) {
        return putModelRequest(url,type,obj,ml,l,el,tag,-1,-1);
    }
    /**
     * Model PUT without a model listener; null is passed for ml.
     */
    public static <T> ApiModelRequest putModelRequest(String url, TypeToken<T> type, Object obj,
                                              Response.Listener<T> l,
                                              Response.ErrorListener el,
                                              Object tag, int timeoutMs,int maxRetries) {
        return putModelRequest(url,type,obj,null,l,el,tag,timeoutMs,maxRetries);
    }
    /**
     * Model PUT with null ml, the given timeout and -1 for maxRetries.
     */
    public static <T> ApiModelRequest putModelRequest(String url, TypeToken<T> type, Object obj,
                                              Response.Listener<T> l,
                                              Response.ErrorListener el,
                                              Object tag, int timeoutMs) {
        return putModelRequest(url,type,obj,null,l,el,tag,timeoutMs,-1);
    }
    /**
     * Shortest model PUT form: null ml and -1 for both limits.
     */
    public static <T> ApiModelRequest putModelRequest(String url, TypeToken<T> type, Object obj,
                                              Response.Listener<T> l,
                                              Response.ErrorListener el,
                                              Object tag) {
        return putModelRequest(url,type,obj,null,l,el,tag,-1,-1);
    }
    /**
     * Helper functions to get a ApiModelRequest.
     *
     * @param url aURL
     * @param type type of object
     * @param l listener of server
     * @param el listener of error
     * @param <T> type
     * @return {ApiModelRequest}
     */
    public static <T> ApiModelRequest deleteModelRequest(String url, TypeToken<T> type,
                                              ApiModelRequest.ResponseListener<T> ml,
                                              Response.Listener<T> l,
                                              Response.ErrorListener el,
                                              Object tag,
                                              int timeoutMs,int maxRetries) {
        // method 3 is DELETE
        ApiModelRequest<T> request = new ApiModelRequest<T>(3,url,type,ml, l, el);
        // Built through the six-argument constructor with method 3 and no body, so the content
        // type falls back to form data.
        request.setHeaders(getHeaders());
        requestManager.addToRequestQueue(request, tag,timeoutMs,maxRetries);
        return request;
    }
    /**
     * Model DELETE with a listener and timeout; maxRetries becomes -1.
     */
    public static <T> ApiModelRequest deleteModelRequest(String url, TypeToken<T> type,
                                              ApiModelRequest.ResponseListener<T> ml,
                                              Response.Listener<T> l,
                                              Response.ErrorListener el,
                                              Object tag, int timeoutMs) {
        return deleteModelRequest(url,type,ml,l,el,tag,timeoutMs,-1);
    }
    /**
     * Model DELETE with a listener and -1 for both limits.
     */
    public static <T> ApiModelRequest deleteModelRequest(String url, TypeToken<T> type,
                                              ApiModelRequest.ResponseListener<T> ml,
                                              Response.Listener<T> l,
                                              Response.ErrorListener el,
                                              Object tag) {
        return deleteModelRequest(url, type, ml, l, el, tag, -1, -1);
    }

    /**
     * Model DELETE without a model listener; null is passed for ml.
     */
    public static <T> ApiModelRequest deleteModelRequest(String url,TypeToken<T> type,
                                                         Response.Listener<T> l,
                                                         Response.ErrorListener el,
                                                         Object tag,int timeoutMs,int maxRetries){
        return deleteModelRequest(url,type,null,l,el,tag,timeoutMs,maxRetries);
    }

    /**
     * Model DELETE with null ml, the given timeout and -1 for maxRetries.
     */
    public static <T> ApiModelRequest deleteModelRequest(String url, TypeToken<T> type,
                                                         Response.Listener<T> l,
                                                         Response.ErrorListener el,
                                                         Object tag, int timeoutMs) {
        return deleteModelRequest(url,type,null,l,el,tag,timeoutMs,-1);
    }

    /**
     * Shortest model DELETE form: null ml and -1 for both limits.
     */
    public static <T> ApiModelRequest deleteModelRequest(String url, TypeToken<T> type,
                                                         Response.Listener<T> l,
                                                         Response.ErrorListener el,
                                                         Object tag) {
        return deleteModelRequest(url, type, null, l, el, tag, -1, -1);
    }

    /**
     * Derives the id only while clientId is null; later calls return the cached string without
     * touching the system services.
     */
    private static String getClientId(Context mContext) {
        if (clientId == null) {
            // getDeviceId's result is turned into text by concatenation, so a null id becomes the
            // text "null" before it is hashed.
            String deviceId = "" + ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // When getMacAddress returns null, the four-letter text "null" is hashed in its
            // place.
            String macAddress = "" + getMacAddress(mContext);
            // The id is derived from the device serial, device id and MAC address,
            // so the same id is generated on every call for the same device.
            long randomId = android.os.Build.SERIAL.hashCode();
            // The device id's String hash fills the upper 32 bits; for example, a hash of 1
            // becomes 0x0000000100000000.
            long tmpId = (long) deviceId.hashCode() << 32;
            // The MAC text's int hash is widened to long, with sign extension, and OR-ed into the
            // combined value.
            tmpId |= macAddress.hashCode();
            // The serial's hash becomes the UUID's most significant half and the combined value
            // its least significant half; randomId holds no random value, only that hash.
            UUID uuid = new UUID(randomId, tmpId);
            // The UUID's text form goes through MD5Utils.md5, and the result is what the
            // X-Client-ID header carries.
            clientId = MD5Utils.md5(uuid.toString());
        }
        return clientId;
    }
    /**
     * Returns the MAC reported by WifiManager's connection info; public, so callers outside
     * getClientId can use it too.
     */
    public static String getMacAddress(Context context){
        String macAddress = null;
        try {
            // Any exception in these steps, such as a null WifiManager or WifiInfo causing
            // NullPointerException, is swallowed, and the method returns null.
            WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();

        } catch (Exception e) {
        }
        return macAddress;
    }

    /**
     * Sets the interceptor for headers.
     *
     * @param h the interceptor of http headers.
     */
    public static void setHeaderInterceptor(HeaderInterceptor h) {
        // A single static slot: each call replaces the previous interceptor, and null removes it.
        // Only requests built afterwards are affected, since getHeaders runs when each request is
        // created.
        headerInterceptor = h;
    }

}
