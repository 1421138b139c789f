/*
 * Server wrapper for the list of nearby user rows.
 */
package com.gallalia.expressway.model;

import java.util.List;

public class NearbyCarFansObj {

    public List<NearbyCarFansItem> nearbyCyclistsVos;
}
