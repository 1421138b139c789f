/*
 * Turns a parsed JSON response of the form errorCode, errorMessage and data into a typed result
 * that callers read through getters. The constructor first reads errorCode; a non-zero code marks
 * the result failed and copies the message. Only when the code is zero does it convert the data
 * member, using the raw class of the given TypeToken: direct org.json getters for the boxed
 * primitives and String, and the shared Gson instance for objects and arrays. Any exception in
 * either stage turns the result into a parse failure instead of propagating.
 */
package api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.gallalia.expressway.R;
import com.gallalia.expressway.application.ExApplication;
import com.gallalia.expressway.login.ErrorNotifier;
import com.gallalia.expressway.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

/**
 * API返回结果
 */
public class ApiResult<T> {

    /**
     * 错误类型
     */
    public static final int ERROR_CODE_NETWORK = -1100;
    /**
     * Default errorCode. It equals the code the constructor treats as success, so a response with
     * no errorCode member counts as successful.
     */
    public static final int ERROR_CODE_SERVER = 0;
    public static final int ERROR_CODE_PARSE = -10002;
    public static final String PARSE_ERROR_MESSAGE = "错误的数据格式";
    // 用户异地登录
    public static final int ERROR_CODE_SIGNED_IN_ELSEWHERE = 4002;

    /**
     * Public and mutable. It starts true and is set false only for a non-zero errorCode or a parse
     * exception, so an object with neither errorCode nor data yields a success with null data.
     */
    public Boolean success = true;
    private Integer errorCode = ERROR_CODE_SERVER;
    private String errorMessage = "";
    private T data;

    /**
     * 服务器返回成功状态时，获取的数据
     */
    private String rawData;

    /**
     * Gson instances are thread-safe, so one shared instance serves every result parsed on network
     * threads.
     */
    private static Gson gson = new Gson();

    public ApiResult() {
    }

    private T parseData(String json) {
        data = new Gson().fromJson(json, new TypeToken<T>(){}.getType());
        return data;
    }

    private T parseDataAs(String json, TypeToken<T> type) {
        data = new Gson().fromJson(json, type.getType());
        return data;
    }

    public ApiResult(JSONObject jsonObject, TypeToken<T> typeToken) {
        try {
            Log.w("OMG", "==jsonObject==");
            // A missing errorCode leaves the default 0, which lets the data branch below run.
            if (jsonObject.has("errorCode")) {
                // getInt throws for a non-numeric value, and the outer catch then reports a parse
                // error.
                errorCode = jsonObject.getInt("errorCode");
                if (errorCode != 0) {
                    success = false;
                    if (jsonObject.has("errorMessage")) {
                        errorMessage = jsonObject.getString("errorMessage");
                    }

                    //处理用户在其他设备上登录 (解析在网络线程, 通知交给主线程)
                    if (errorCode == ERROR_CODE_SIGNED_IN_ELSEWHERE) {
                        errorMessage = ExApplication.getInstance().getResources().getString(R.string.account_sign_in_another_device);
                        final String message = errorMessage;
                        // The message is copied into a final local so the Runnable can capture it
                        // after the constructor returns.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                new ErrorNotifier().reportError(message);
                            }
                        });
                    }
                }
            }
            try {
                // A failed response skips this branch, so data stays null and rawData stays unset.
                if (errorCode == 0 ) {
                    // getRawType drops generic arguments. For example, a token for a list of
                    // models yields List.class, which falls to the Gson branch, and that branch
                    // still uses the full generic type.
                    final Class<? super T> dataClass = typeToken.getRawType();
                    // When the target class is Object, data parsing is skipped entirely, so
                    // neither data nor rawData is set.
                    if (jsonObject.has("data") && Object.class != dataClass) {
                        Object obj = null;
                        final Object objData = jsonObject.get("data");
                        // Set before the type checks so rawData holds the text even when no typed
                        // value is produced. For converted values the later obj check rewrites it
                        // with the same text.
                        rawData = objData.toString();
                        if (Boolean.class == dataClass) {
                            // org.json coerces here: the strings true and false are accepted, and
                            // any other non-boolean value throws into the inner catch.
                            obj = jsonObject.getBoolean("data");
                            data = (T) obj;
                        } else if (String.class == dataClass) {
                            obj = jsonObject.getString("data");
                            // An empty string leaves data null while rawData stays empty.
                            if(obj != null && !"".equals(obj.toString())){
                                data = (T) obj;
                            }
                        } else if (Integer.class == dataClass) {
                            // getInt truncates a non-integer number, for example 3.7 gives 3, and
                            // throws for text that is not numeric.
                            obj = jsonObject.getInt("data");
                            data = (T) obj;
                        } else if (Double.class == dataClass) {
                            obj = jsonObject.getDouble("data");
                            data = (T) obj;
                        } else if (Long.class == dataClass) {
                            obj = jsonObject.getLong("data");
                            data = (T) obj;
                        } else {

                            // Only objects and arrays reach Gson. A scalar or JSON null here
                            // leaves obj and data null, and rawData keeps its text, for example
                            // null.
                            if (objData instanceof JSONObject) {
                                obj = jsonObject.getJSONObject("data");
                            } else if (objData instanceof JSONArray) {
                                obj = jsonObject.getJSONArray("data");
                            }

                            if (typeToken != null && obj != null ) {
                                data = gson.fromJson(obj.toString(), typeToken.getType());
                            }
                        }
                        if(obj != null){
                            rawData = obj.toString();
                        }
                    }
                }
            } catch (Exception ex) {
                // Conversion failures are logged and then overwrite errorCode, so callers cannot
                // tell a data failure apart from an errorCode failure.
                LogUtils.error("ApiResult", ex.getMessage());
                success = false;
                errorCode = ERROR_CODE_PARSE;
                errorMessage = PARSE_ERROR_MESSAGE;
            }

        } catch (Exception ex) {
            // Reached for failures while reading errorCode or preparing the notification. Unlike
            // the inner handler, it logs nothing.
            success = false;
            errorCode = ERROR_CODE_PARSE;
            errorMessage = PARSE_ERROR_MESSAGE;
        }
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * Text of the data member as received, or null when data was absent or skipped.
     */
    public String getRawData() {
        return rawData;
    }
}
