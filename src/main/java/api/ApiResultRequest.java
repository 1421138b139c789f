/*
 * A Volley request that turns an HTTP response body into an ApiResult for a caller-supplied
 * TypeToken. The shorter constructors chain down to the widest one, defaulting to GET, a null body
 * and a null model listener, and pass everything except the token to ApiModelRequest.
 * parseNetworkResponse decodes and parses the body and wraps it in an ApiResult. It then notifies
 * the model listener, refreshes the token from the response headers and returns a cacheable Volley
 * success.
 */
package api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步 http 请求
 *
 */
public class ApiResultRequest<T> extends ApiModelRequest<ApiResult<T>> {
    private static final String TAG = "ApiResultRequest";
    /**
     * Read by parseNetworkResponse; when it is null, every response becomes a ParseError.
     */
    private TypeToken<T> typeToken;

    public ApiResultRequest(String url, TypeToken<T> modelType, Response.Listener<ApiResult<T>> listener,
                            Response.ErrorListener errorListener) {
        this(Method.GET, url, modelType, listener, errorListener);
    }

    public ApiResultRequest(String url, TypeToken<T> modelType, ResponseListener<ApiResult<T>> modelListener, Response.Listener<ApiResult<T>> listener,
                            Response.ErrorListener errorListener) {
        this(Method.GET, url, modelType, modelListener, listener, errorListener);
    }

    public ApiResultRequest(int method, String url, TypeToken<T> typeToken, Response.Listener<ApiResult<T>> listener,
                            Response.ErrorListener errorListener) {
        this(method, url, typeToken, null, listener, errorListener);
    }

    public ApiResultRequest(int method, String url, TypeToken<T> typeToken, ResponseListener<ApiResult<T>> modelListener, Response.Listener<ApiResult<T>> listener,
                            Response.ErrorListener errorListener) {
        this(method, url, typeToken, null, modelListener, listener, errorListener);
    }

    public ApiResultRequest(int method, String url, TypeToken<T> typeToken, Object requestBody, ResponseListener<ApiResult<T>> modelListener, Response.Listener<ApiResult<T>> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, null, requestBody, modelListener, listener, errorListener);
        // Stored here because parseNetworkResponse needs it to build the ApiResult.
        this.typeToken = typeToken;
    }


    @Override
    protected Response<ApiResult<T>> parseNetworkResponse(NetworkResponse response) {

        Response<ApiResult<T>> result = null;
        try {
            // The charset comes from the Content-Type header and falls back to utf-8 when the
            // header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            if (typeToken == null) {
                result = Response.error(new ParseError(new IllegalArgumentException("result type is null")));
            } else {
                // A body that is not a JSON object throws JSONException and becomes a ParseError.
                // A server-side errorCode still produces a Volley success, so listeners must check
                // ApiResult.success.
                ApiResult<T> model = new ApiResult<T>(new JSONObject(json), typeToken);
                if (null != modelListener) {
                    // Runs on the thread doing the parsing, before the main listener receives the
                    // result.
                    modelListener.onResponse(model);
                }
                // Headers are read only on this successful-parse path; the error paths return
                // without touching them.
                updateTokenFromHeaders(response);
                result = Response.success(model, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }



}
