package com.gallalia.expressway.weather.model;

import java.io.Serializable;

/**
 * The day's life indexes. Any of them may be absent.
 */
public class LifeSuggestion implements Serializable {

    private static final long serialVersionUID = 1L;

    public SuggestionObj dressing;

    public SuggestionObj car_washing;

    public SuggestionObj sport;

    public SuggestionObj uv;

    public SuggestionObj flu;

    public SuggestionObj travel;
}
