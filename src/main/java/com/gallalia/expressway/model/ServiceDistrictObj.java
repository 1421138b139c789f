/*
 * Holds the detail of a service area: the area itself with lists of view spots, fuel entries,
 * shops, available services and products, plus a list of banners. The nested types are inner
 * classes, not static ones, so creating one with new needs an enclosing ServiceDistrictObj
 * instance.
 */
package com.gallalia.expressway.model;

import java.util.ArrayList;

public class ServiceDistrictObj {
    public class ServiceDistrictDetail {
        public int id;
        public String serviceName;
        public double longitude;
        public double latitude;
        public String expressWayName;
        public String direction;
        public ArrayList<ViewSpotItemObj> viewSpotList;
        public ArrayList<GasInfoObj> gasList;
        public ArrayList<ShopItemObj> shopList;
        public ArrayList<AvailableServiceObj> serviceItemList;
        public ArrayList<ProductItem> productList;
    }

    public class ViewSpotItemObj {
        public int id;
        public String imageUrl;
        public String mainTitle;
        public String subTitle;
    }

    public class GasInfoObj {
        public String gasName;
        public String gasNumber;
        public int gasStatus;
    }

    public class ShopItemObj {
        public int id;
        public String shopName;
        public String shopStatus;
        public String logoUrl;
    }

    public class AvailableServiceObj {
        public int itemType;
        public String itemName;
        public String itemDesc;
    }

    /**
     * No initializer, so it stays null until it is assigned, as do the lists inside it.
     */
    public ServiceDistrictDetail serviceAreaDetail;
    public ArrayList<BannerItem> bannerList;

    public ServiceDistrictObj() {

    }
}
