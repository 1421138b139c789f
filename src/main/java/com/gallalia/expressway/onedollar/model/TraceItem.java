/*
 * One logistics trace step: accept time and station, both strings.
 */
package com.gallalia.expressway.onedollar.model;

public class TraceItem {
    public String AcceptTime;
    public String AcceptStation;
}
