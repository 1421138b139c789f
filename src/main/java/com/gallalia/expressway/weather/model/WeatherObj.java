package com.gallalia.expressway.weather.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Weather for one place: current conditions, the daily forecast (today first) and the life
 * suggestions.
 */
public class WeatherObj implements Serializable {

    private static final long serialVersionUID = 1L;

    public WeatherCurrentObj now;

    public ArrayList<DailyWeatherObj> daily;

    public DailySuggestion suggestion;

    /**
     * Wrapper around the day's life suggestions.
     */
    public static class DailySuggestion implements Serializable {

        private static final long serialVersionUID = 1L;

        public LifeSuggestion suggestion;
    }
}
