/*
 * Pairs an image URL with a fallback drawable. Both stay null until their setter is called, so
 * anyone reading them has to allow for null.
 */
package com.gallalia.expressway.model;

import android.graphics.drawable.Drawable;

/**
 * 图片相关信息
 */
public class ImageObj {

    // 图片Url
    private String imageUrl;
    // 默认图片
    private Drawable defaultDrawable;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Drawable getDefaultDrawable() {
        return defaultDrawable;
    }
}
