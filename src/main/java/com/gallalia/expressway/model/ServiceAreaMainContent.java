/*
 * Main content row for a service area, holding one gas image URL and typed SERVICE_MAIN_CONTENT.
 */
package com.gallalia.expressway.model;

public class ServiceAreaMainContent extends ServiceRecyclerBean {

    public ServiceAreaMainContent( String picUrl) {
        this.gasImage = picUrl;
    }

    @Override
    public int getItemViewType() {
        return SERVICE_MAIN_CONTENT;
    }


    /**
     * 加油站图片
     */
    public String gasImage;


}
