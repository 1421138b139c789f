package com.gallalia.expressway.weather.model;

import java.io.Serializable;

/**
 * One life index. brief comes from the service; title and iconResId are filled in locally.
 */
public class SuggestionObj implements Serializable {

    private static final long serialVersionUID = 1L;

    public String brief;

    public String title;

    public int iconResId;
}
