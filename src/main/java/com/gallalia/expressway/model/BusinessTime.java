/*
 * Holds opening and closing times as plain strings.
 */
package com.gallalia.expressway.model;

public class BusinessTime {

    /**
     * 营业开始时间
     */
    public String startTime;

    /**
     * 营业结束时间
     */
    public String entTime;
}
