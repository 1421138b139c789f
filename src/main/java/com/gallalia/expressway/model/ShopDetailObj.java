/*
 * A plain shop record with id, name, status, logo, business scope, phone, opening start and end
 * times as strings, and a remark. The constructor leaves every field unset.
 */
package com.gallalia.expressway.model;

public class ShopDetailObj {
    public int id;
    public String shopName;
    public String shopStatus;
    public String logoUrl;
    public String businessScope;
    public String contactPhone;
    public String businessStartTime;
    public String businessEndTime;
    public String remark;

    public ShopDetailObj() {

    }
}
