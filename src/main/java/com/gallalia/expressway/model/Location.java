package com.gallalia.expressway.model;

/**
 * A coordinate pair as sent to the server in route requests.
 */
public class Location {

    public double latitude;

    public double longitude;
}
