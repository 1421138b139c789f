/*
 * Volley request that sends an optional JSON or form body and parses the response text into T: the
 * raw string for String, org.json for JSONObject and JSONArray, and Gson for any other type. Every
 * constructor ends in the seven-argument one, which sets bodyJson, bodyParams and the content type
 * from the body's class; getBody and getParams then serve whichever was set. After a successful
 * parse, parseNetworkResponse calls the optional ResponseListener and saves any X-Long-Token
 * header into UserSession. It then returns the success that Volley hands to deliverResponse.
 * getHeaders adds cookies from static fields shared by all instances to the map given through
 * setHeaders.
 */
package api;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.utils.LogUtils;

import com.android.volley.toolbox.HttpHeaderParser;

import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request to get the JSON data from given URL and convert into the given Class.
 */
public class ApiModelRequest<T> extends Request<T> {
    private static final String TAG = "ApiModelRequest";
    /**
     * Interface listener for response.
     *
     * @param <T> type of the parsed model
     */
    public interface ResponseListener<T> {
        /**
         * Receives the parsed model inside parseNetworkResponse, which Volley runs on a network
         * thread, before the success listener is reached through deliverResponse.
         */
        void onResponse(T model);
    }
    /**
     * Used as the fallback charset when decoding responses and as the encoding for JSON bodies.
     */
    protected static final String PROTOCOL_CHARSET = "utf-8";
    private static final String COOKIE_HEADER = "Cookie";
    private static final String SESSION_COOKIE_NAME = "JSESSIONID";

    private static final String SERVER_ID_COOKIE_NAME = "SERVERID";
    private static final String JSON_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);
    private static final String FORM_CONTENT_TYPE =
            String.format("application/x-www-form-urlencoded; charset=%s", PROTOCOL_CHARSET);
    /**
     * One Gson instance is shared by every request for parsing non-JSON, non-String result types.
     */
    private static Gson gson = new Gson();

    /**
     * Static, so a value here is shared by every request instance and goes into each outgoing
     * Cookie header when non-empty.
     */
    private static String sessionCookie;
    private static String serverCookie;

    /**
     * Set only for Map bodies; when bodyJson is null, Volley's default getBody encodes these as
     * form parameters.
     */
    private Map bodyParams;
    private String bodyContentType;
    private String bodyJson;
    /**
     * Stored by reference; getHeaders writes the Cookie entry into this same map.
     */
    private Map<String, String> headers;
    private TypeToken<T> mType;
    protected final Response.Listener<T> successListener;
    protected final ResponseListener<T> modelListener;

    // method 0 is GET
    public ApiModelRequest(String url,
                         TypeToken<T> type,
                         Response.Listener<T> l,
                         Response.ErrorListener e) {
        // GET with no body, so the content type is form data and no body bytes are produced.
        this(0, url, type, null, null, l, e);
    }

    public ApiModelRequest(String url,
                         TypeToken<T> type,
                         ResponseListener<T> m,
                         Response.Listener<T> l,
                         Response.ErrorListener e) {
        this(0, url, type, null, m, l, e);
    }

    public ApiModelRequest(int method,
                         String url,
                         TypeToken<T> type,
                         Response.Listener<T> l,
                         Response.ErrorListener e) {
        this(method, url, type, null, null, l, e);
    }

    public ApiModelRequest(int method,
                         String url,
                         TypeToken<T> type,
                         ResponseListener<T> modelListener,
                         Response.Listener<T> l,
                         Response.ErrorListener e) {
        this(method, url, type, null, modelListener, l, e);
    }

    public ApiModelRequest(int method,
                         String url,
                         TypeToken<T> type,
                         Object body,
                         ResponseListener<T> modelListener,
                         Response.Listener<T> l,
                         Response.ErrorListener e) {
        // The error listener goes to Volley's base class; the success and model listeners are kept
        // here.
        super(method, url, e);
        mType = type;
        successListener = l;
        this.modelListener = modelListener;
        if (body != null) {
            // Default content type is json
            bodyContentType = JSON_CONTENT_TYPE;
            if (body instanceof JSONObject) {
                bodyJson = body.toString();
            } else if (body instanceof JSONArray) {
                bodyJson = body.toString();
            } else if (body instanceof Map) {
                // Set the form data if it's a Map
                bodyParams = (Map) body;
                // Map keys and values are sent as form parameters through getParams instead of
                // bodyJson.
                bodyContentType = FORM_CONTENT_TYPE;
            } else if (body instanceof String) {
                // For JSON string, add it directly
                bodyJson = (String) body;
                // If it's not a valid JSON string, change it to non-JSON type.
                try {
                    // The string stays JSON-typed if it parses as an object or, failing that, as
                    // an array.
                    new JSONObject(bodyJson);
                } catch (JSONException e1) {
                    try {
                        new JSONArray(bodyJson);
                    } catch (JSONException e2) {
                        // Text that parses as neither, such as a=1&b=2, is still sent raw from
                        // bodyJson but labelled as form data; "[1,2]" fails the object check,
                        // passes the array check and stays JSON.
                        bodyContentType = FORM_CONTENT_TYPE;
                    }
                }
            } else {
                // Any other object is sent as its toString, not serialised through Gson.
                bodyJson = body.toString();
                bodyContentType = FORM_CONTENT_TYPE; //Content type is changed to form data
            }
        } else {
            bodyContentType = FORM_CONTENT_TYPE;
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (successListener != null) {
            successListener.onResponse(response);
        }
    }
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response responseResult = null;
        // Without a TypeToken there is no target type, so the response becomes a ParseError.
        if (mType == null) {
            responseResult = Response.error(new ParseError(new IllegalArgumentException("result type is null")));
        } else {
            try {
                // The charset comes from the response's Content-Type header, defaulting to utf-8.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
                Object result = json;
                Class<? super T> rawType = mType.getRawType();
                // A String result type keeps the raw body
                if (String.class != rawType) {
                    if (JSONObject.class == rawType) {
                        result = new JSONObject(json);
                    } else if (JSONArray.class == rawType) {
                        result = new JSONArray(json);
                    } else {
                        // getType keeps generic arguments, so a TypeToken for a list of models
                        // parses each element.
                        result = gson.fromJson(json, mType.getType());
                    }
                }

                if (modelListener != null) {
                    modelListener.onResponse((T) result);
                }

                // The token is saved before success is returned, so UserSession already holds it
                // when deliverResponse runs.
                updateTokenFromHeaders(response);
                return Response.success((T) result, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                responseResult = Response.error(new ParseError(e));
            } catch (JSONException je) {
                responseResult = Response.error(new ParseError(je));
            }
        }
        return responseResult;
    }

    @Override
    public String getBodyContentType() {
        return bodyContentType;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // With bodyJson null, super.getBody encodes getParams and returns null when there are
            // no params.
            return bodyJson == null ? super.getBody() : bodyJson.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.d("Unsupported Encoding while trying to get the bytes of %s using %s",
                    bodyJson, PROTOCOL_CHARSET);
            // Reached only if utf-8 is unsupported, which the Java platform requires it never is.
            return null;
        }
    }

    /**
     * Returns the form parameters sent in the request body.
     *
     * @throws AuthFailureError in the event of auth failure
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return bodyParams;
    }

    public void setHeaders(Map<String, String> h) {
        headers = h;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With no map set, Volley's default headers are used instead.
        if (headers == null) {
            headers = super.getHeaders();
        }
        // With both cookies set to values s and v, the header becomes "s;v;", each with a trailing
        // semicolon.
        StringBuilder cookies = new StringBuilder();
        if (!TextUtils.isEmpty(sessionCookie)) {
            cookies.append(sessionCookie).append(';');
        }
        if (!TextUtils.isEmpty(serverCookie)) {
            cookies.append(serverCookie).append(';');
        }

        if (cookies.length() > 0) {
            // Overwrites any Cookie entry already in the map.
            headers.put(COOKIE_HEADER, cookies.toString());
        }
        return headers;
    }

    /**
     * Checks if the token is in the header, and save it to UserSession for future HTTP requests.
     * @param response the network response
     */
    public void updateTokenFromHeaders(NetworkResponse response) {
        if (response == null || response.headers == null || response.headers.size() == 0)
            return;

        Map<String, String> responseHeaders = response.headers;
        // Matches the key case-sensitively, so only the exact spelling X-Long-Token is read.
        for (String key : response.headers.keySet()) {
            if ("X-Long-Token".contentEquals(key)) {
                String value = responseHeaders.get("X-Long-Token");
                saveLongToken(value);
            }
        }
    }

    // Save the long token for future usage.
    private void saveLongToken(String token){
        // Null or empty tokens are ignored, leaving the stored token unchanged.
        if (token == null || token.length() == 0)
            return;
        // Writes and logs only when the token differs from the one already held.
        if (!token.equals(UserSession.getToken())){
            LogUtils.info(TAG, "Long token is updated");
            UserSession.setToken(token);
        }
    }

}
