/*
 * Builds chat answers from server data: each request method posts a JSON body through
 * ApiClientHelper.postRequest and parses the reply into an ApiResult of the type given by its
 * TypeToken. The success listener turns the data into one ChatContentObj and passes it to the
 * ResultCallback. A network error, an unsuccessful result or missing or empty data all produce
 * onResult(null), so callers must treat null as "no answer". splitRoute is the only method that
 * runs synchronously and makes no request.
 */
package app.chat;

import com.google.gson.reflect.TypeToken;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.customService.model.ChatContentObj;
import com.gallalia.expressway.customService.model.HighWayInfoListObj;
import com.gallalia.expressway.customService.model.HighWayInfoObj;
import com.gallalia.expressway.location.LocationInfo;
import com.gallalia.expressway.model.ServiceDistrictItem;
import com.gallalia.expressway.weather.model.DailyWeatherObj;
import com.gallalia.expressway.weather.model.WeatherObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChatRequests {

    /**
     * Posts {"location": tourName} and, on success, reads only the first day of the daily list.
     * The text becomes tourName + "天气: " + text_day, and the secondary text the low/high range.
     * The whole WeatherObj and the day's code are kept on the result.
     */
    public static void requestWeather(final String tourName, final ResultCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("location", tourName);
        ApiClientHelper.postRequest(ApiUrls.getWeatherInfoUrl(), new TypeToken<WeatherObj>() {
        }, new JSONObject(param), new Response.Listener<ApiResult<WeatherObj>>() {
            @Override
            public void onResponse(ApiResult<WeatherObj> response) {
                if (!response.success) {
                    callback.onResult(null);
                } else {
                    WeatherObj data = response.getData();
                    if (null != data) {
                        ArrayList<DailyWeatherObj> dailyList = data.daily;
                        // The list must hold at least one day, because get(0) below would fail on
                        // an empty list.
                        if (null != dailyList && dailyList.size() > 0) {
                            ChatContentObj chatContentObj = new ChatContentObj();
                            chatContentObj.setWeatherObj(data);
                            DailyWeatherObj daily = dailyList.get(0);
                            StringBuilder text = new StringBuilder(tourName);
                            text.append("天气").append(": ").append(daily.text_day);
                            chatContentObj.setText(text.toString());
                            chatContentObj.setWeatherCity(tourName);
                            // With low "12" and high "20" the secondary text reads "12/20℃".
                            StringBuilder tempRange = new StringBuilder(daily.low);
                            tempRange.append("/").append(daily.high).append("℃");
                            chatContentObj.setSecondaryText(tempRange.toString());
                            chatContentObj.setWeatherCode(daily.code_day);
                            chatContentObj.setQuestionType(14);
                            callback.onResult(chatContentObj);
                            // Returning here keeps the null callback below from firing after a
                            // successful answer.
                            return;
                        }
                    }

                    // Reached when the data or its daily list is null or empty, so the callback
                    // still fires exactly once.
                    callback.onResult(null);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onResult(null);
            }
        }, "get_weather");
    }

    /**
     * Posts {"levelId": levelId}. A multi-level reply echoes the user's question and attaches the
     * whole list. A single plain answer shows the first entry's answer text directly. The header
     * flag matches which of the two was chosen.
     */
    public static void requestHighWayInfo(int levelId, final String question, final ResultCallback callback) {
        Map<String, Integer> param = new HashMap<>();
        param.put("levelId", levelId);
        ApiClientHelper.postRequest(ApiUrls.getVoiceAutoQuestionUrl(), new TypeToken<HighWayInfoListObj>() {
        }, new JSONObject(param), new Response.Listener<ApiResult<HighWayInfoListObj>>() {
            @Override
            public void onResponse(ApiResult<HighWayInfoListObj> response) {
                if (!response.success) {
                    callback.onResult(null);
                } else {
                    HighWayInfoListObj data = response.getData();

                    if (null == data || null == data.voiceAutoQuestionVos || data.voiceAutoQuestionVos.isEmpty()) {
                        callback.onResult(null);
                    } else {
                        ChatContentObj chatContentObj = new ChatContentObj();
                        ArrayList<HighWayInfoObj> dataVoiceAutoQuestionVos = data.voiceAutoQuestionVos;
                        final HighWayInfoObj firstInfo = dataVoiceAutoQuestionVos.get(0);
                        //下面是判断是否有多个一级答案或者一个一级答案有多级答案
                        boolean multiLevel = dataVoiceAutoQuestionVos.size() > 1;
                        // For example, one entry with isHaveSubordinate 0 leaves this false and
                        // the answer is shown directly; two entries make it true whatever the
                        // first entry's flag is.
                        multiLevel |= firstInfo.isHaveSubordinate == 1;
                        chatContentObj.setHeader(multiLevel);
                        if (multiLevel) {
                            chatContentObj.setQuestionType(18);
                            chatContentObj.setText(question);
                            chatContentObj.setHighWayInfoList(data.voiceAutoQuestionVos);
                        } else {
                            chatContentObj.setText(firstInfo.answer);
                            chatContentObj.setQuestionType(0);
                        }
                        callback.onResult(chatContentObj);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onResult(null);
            }
        }, "get_highWay_info");
    }

    /**
     * Posts the current longitude and latitude. A non-empty list is attached whole, with a fixed
     * heading text and the header flag set.
     */
    public static void requestDistrictList(LocationInfo locationInfo, final ResultCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("longitude", locationInfo.getLongitude());
        param.put("latitude", locationInfo.getLatitude());
        ApiClientHelper.postRequest(ApiUrls.getServiceAreaListUrl(), new TypeToken<ArrayList<ServiceDistrictItem>>() {
        }, new JSONObject(param), new Response.Listener<ApiResult<ArrayList<ServiceDistrictItem>>>() {
            @Override
            public void onResponse(ApiResult<ArrayList<ServiceDistrictItem>> response) {
                if (!response.success) {
                    callback.onResult(null);
                } else {
                    ArrayList<ServiceDistrictItem> data = response.getData();
                    if (null == data || data.size() == 0) {
                        callback.onResult(null);
                    } else {
                        ChatContentObj chatContentObj = new ChatContentObj();
                        chatContentObj.setDistrictItemList(data);
                        chatContentObj.setQuestionType(15);
                        chatContentObj.setText("您附近的服务区");
                        chatContentObj.setHeader(true);
                        callback.onResult(chatContentObj);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onResult(null);
            }
        }, "get_district_list");
    }

    /**
     * Separators are tried in this order, and the first one that splits the query into exactly two
     * parts wins.
     */
    private static String[] ROUTE_SEPARATORS = {"到", "去", "往", "至"};

    // Splits a route query into start and end at the first separator that yields exactly two parts
    public static void splitRoute(String queryRoute, RouteCallback callback) {
        // String.split treats each separator as a regex, and these single characters match
        // literally. Trailing empty strings are dropped, so "A到" gives one part and fails. "到B"
        // gives ["", "B"] and passes with an empty start.
        String[] result = null;
        for (int i = 0; i < ROUTE_SEPARATORS.length; i++) {
            // "A到B至C" splits on "到" into ["A", "B至C"] and stops there. "A到B到C" gives three parts,
            // so the next separators are tried.
            result = queryRoute.split(ROUTE_SEPARATORS[i]);
            if (result != null && result.length == 2) break;
        }

        // If no separator matched, result holds the split from the last separator tried, so its
        // length is checked again. Both values are null on failure, never just one.
        if (null == result || result.length != 2) {
            callback.onRoute(null, null);
        } else {
            callback.onRoute(result[0], result[1]);
        }
    }

    /**
     * Posts the location plus the keyword. The first item in the returned list gives the text, the
     * distance line and the selected district, and the full list is also attached.
     */
    public static void searchDistrict(LocationInfo locationInfo, String queryString, final ResultCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("longitude", locationInfo.getLongitude());
        param.put("latitude", locationInfo.getLatitude());
        param.put("keyword", queryString);
        ApiClientHelper.postRequest(ApiUrls.getSearchServiceAreaUrl(), new TypeToken<ArrayList<ServiceDistrictItem>>() {
        }, new JSONObject(param), new Response.Listener<ApiResult<ArrayList<ServiceDistrictItem>>>() {
            @Override
            public void onResponse(ApiResult<ArrayList<ServiceDistrictItem>> response) {
                if (!response.success) {
                    callback.onResult(null);
                } else {
                    ArrayList<ServiceDistrictItem> data = response.getData();
                    if (null == data || data.size() == 0) {
                        callback.onResult(null);
                    } else {
                        ServiceDistrictItem firstItem = data.get(0);
                        ChatContentObj chatContentObj = new ChatContentObj();
                        chatContentObj.setDistrictItemList(data);
                        chatContentObj.setQuestionType(19);
                        chatContentObj.setText(firstItem.serviceName);
                        chatContentObj.setServiceDistrictItem(firstItem);
                        StringBuilder disText = new StringBuilder("距离:");
                        // A distance of 3.5 yields "距离:3.5 公里".
                        disText.append(firstItem.distance).append(" 公里");
                        chatContentObj.setSecondaryText(disText.toString());
                        callback.onResult(chatContentObj);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onResult(null);
            }
        }, "search_district");
    }

    /**
     * The four type codes are consecutive: 10000001, 10000002, 10000003 and 10000004.
     */
    public static final int TYPE_WEATHER = 10000001;
    public static final int TYPE_HIGHWAY = TYPE_WEATHER + 1;
    public static final int TYPE_DISTRICT = TYPE_WEATHER + 2;
    public static final int TYPE_SEARCH = TYPE_WEATHER + 3;

    /**
     * Latitude comes before longitude in the parameter order.
     */
    public interface LocationCallback {
        void onLocation(double lat, double lng);
    }

    /**
     * Receives null for every failure path of the request methods above.
     */
    public interface ResultCallback {
        void onResult(ChatContentObj result);
    }

    /**
     * Receives either two non-null parts or two nulls.
     */
    public interface RouteCallback {
        void onRoute(String start, String end);
    }
}
