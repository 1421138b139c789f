/*
 * Stand-in for the AMap search SDK (not served by any registry). Place tips come from a small
 * list of places shipped here (PLACES); a test can replace it with setPlaces(list) (null brings
 * the shipped list back). A tip matches when its name or district contains the keyword (and
 * its district the query's city, if one is given). The result goes to the listener on the
 * main looper with CODE_AMAP_SUCCESS, or CODE_AMAP_CLIENT_INVALID_PARAMETER for an empty keyword.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    /** name, district, latitude, longitude */
    private static final Object[][] PLACES = {
            {"北京南站", "北京市丰台区", 39.8652, 116.3786},
            {"上海虹桥站", "上海市闵行区", 31.1942, 121.3203},
            {"杭州东站", "浙江省杭州市上城区", 30.2906, 120.2131},
            {"南京南站", "江苏省南京市雨花台区", 31.9684, 118.7977},
            {"武汉站", "湖北省武汉市洪山区", 30.6070, 114.4247},
            {"长沙南站", "湖南省长沙市雨花区", 28.1475, 113.0647},
            {"广州南站", "广东省广州市番禺区", 22.9886, 113.2693},
            {"广州白云国际机场", "广东省广州市白云区", 23.3924, 113.2988},
            {"深圳北站", "广东省深圳市龙华区", 22.6097, 114.0293},
    };

    private static List<Tip> places;

    /** Replaces the places searched by every Inputtips; null restores the shipped list. */
    public static void setPlaces(List<Tip> list) {
        places = list;
    }

    private static List<Tip> getPlaces() {
        if (places != null) {
            return places;
        }
        List<Tip> shipped = new ArrayList<>();
        for (Object[] place : PLACES) {
            shipped.add(new Tip((String) place[0], (String) place[1],
                    new LatLonPoint((Double) place[2], (Double) place[3])));
        }
        return shipped;
    }

    private InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> result = new ArrayList<>();
        final int code;
        String keyword = query == null ? null : query.getKeyword();
        if (TextUtils.isEmpty(keyword)) {
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else {
            code = AMapException.CODE_AMAP_SUCCESS;
            String city = query.getCity();
            for (Tip tip : getPlaces()) {
                String district = tip.getDistrict() == null ? "" : tip.getDistrict();
                boolean inCity = TextUtils.isEmpty(city) || district.contains(city);
                boolean named = (tip.getName() != null && tip.getName().contains(keyword))
                        || district.contains(keyword);
                if (inCity && named) {
                    result.add(tip);
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(result, code);
                }
            }
        });
    }
}
