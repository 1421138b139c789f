package com.gallalia.expressway.weather.model;

import java.io.Serializable;

/**
 * Current conditions; the values are in the nested now object.
 */
public class WeatherCurrentObj implements Serializable {

    private static final long serialVersionUID = 1L;

    public Now now;

    public static class Now implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Weather text, e.g. "晴".
         */
        public String text;

        /**
         * Temperature in degrees Celsius, e.g. "26".
         */
        public String temperature;
    }
}
