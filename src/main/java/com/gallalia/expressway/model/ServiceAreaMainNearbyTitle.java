/*
 * Header row for the nearby section, typed SERVICE_NEARBY_HEADER. It stores the start name, the
 * end name and a title format string, all unformatted.
 */
package com.gallalia.expressway.model;

public class ServiceAreaMainNearbyTitle extends ServiceRecyclerBean {

    public ServiceAreaMainNearbyTitle(String starName, String endName, String format) {

        this.starCity = starName;
        this.endCity = endName;
        this.titleFormat = format;
    }

    /**
     * 格式化的title
     */
    public String titleFormat;

    /**
     * 起点站名称
     */
    public String starCity;

    /**
     * 终点站名称
     */
    public String endCity;


    @Override
    public int getItemViewType() {
        return SERVICE_NEARBY_HEADER;
    }
}
