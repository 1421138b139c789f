/*
 * A name and unit pair, stored as the constructor receives them with no checks.
 */
package com.gallalia.expressway.model;

public class ServiceMainContentItem{
    public String name;
    public String unit;

    public ServiceMainContentItem(String name, String unit) {
        this.name = name;
        this.unit = unit;
    }
}
