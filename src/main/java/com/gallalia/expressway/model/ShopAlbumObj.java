/*
 * Wraps the image list for a shop album. The list is null until it is assigned.
 */
package com.gallalia.expressway.model;

import java.util.List;

public class ShopAlbumObj {
    public List<ImageItem> mapDepotVos;

    public ShopAlbumObj() {

    }
}
