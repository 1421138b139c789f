/*
 * One fuel grade name and its price, both kept as strings.
 */
package com.gallalia.expressway.model;

public class GasItem {

    /**
     * 油标号
     */
    public String oilsName;

    /**
     * 油价
     */
    public String oilsPrice;
}
