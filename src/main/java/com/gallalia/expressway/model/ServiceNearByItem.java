/*
 * A nearby-place row for a service list: image path, name, distance, content and road name, all
 * kept as strings.
 */
package com.gallalia.expressway.model;

public class ServiceNearByItem extends ServiceRecyclerBean {
    public String imagePath;
    public String name;
    public String distance;
    public String content;
    public String roadName;

    public ServiceNearByItem(String imagePath, String name, String distance, String content, String roadName) {
        this.imagePath = imagePath;
        this.name = name;
        this.distance = distance;
        this.content = content;
        this.roadName = roadName;
    }

    /**
     * Every instance returns the fixed SERVICE_NEARBY_ITEM, which marks this row kind among
     * ServiceRecyclerBean rows.
     */
    @Override
    public int getItemViewType() {
        return SERVICE_NEARBY_ITEM;
    }
}
