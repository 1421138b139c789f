package com.gallalia.expressway.weather.model;

import java.io.Serializable;

/**
 * Forecast for one day. date is "yyyy-MM-dd"; low and high are degrees Celsius as text.
 */
public class DailyWeatherObj implements Serializable {

    private static final long serialVersionUID = 1L;

    public String date;

    /**
     * Daytime weather text, e.g. "多云".
     */
    public String text_day;

    /**
     * Daytime weather code.
     */
    public int code_day;

    public String high;

    public String low;
}
