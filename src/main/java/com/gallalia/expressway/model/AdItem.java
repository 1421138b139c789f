package com.gallalia.expressway.model;

/**
 * An advertising image. imageUrl is a remote URL, or for local banners a drawable resource id
 * written as a decimal string.
 */
public class AdItem {

    public int id;

    public String imageUrl;

    public AdItem(int id, String imageUrl) {
        this.id = id;
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
