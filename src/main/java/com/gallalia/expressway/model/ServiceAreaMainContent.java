package com.gallalia.expressway.model;

public class ServiceAreaMainContent extends ServiceRecyclerBean {

    /**
     * 34965 is 0x8895 written in decimal.
     */
    public ServiceAreaMainContent( String picUrl) {
        this.gasImage = picUrl;
    }

    @Override
    public int getItemViewType() {
        return 34965;
    }


    /**
     * 加油站图片
     */
    public String gasImage;


}
