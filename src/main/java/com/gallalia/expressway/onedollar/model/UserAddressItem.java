package com.gallalia.expressway.onedollar.model;

import java.io.Serializable;

/**
 * A saved delivery address. isDefault is 1 for the user's default address, otherwise 0. selected
 * is local list state only.
 */
public class UserAddressItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public long recordId;

    public String consigneeName;

    public String consigneePhone;

    public String province;

    public String city;

    public String area;

    public String address;

    public long isDefault;

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Province, city and area run together, e.g. "广东省深圳市南山区"; missing parts are left out.
     */
    public String toAreaString() {
        StringBuilder builder = new StringBuilder();
        if (province != null) {
            builder.append(province);
        }
        if (city != null) {
            builder.append(city);
        }
        if (area != null) {
            builder.append(area);
        }
        return builder.toString();
    }

    /**
     * The full address: the area followed by the street address.
     */
    @Override
    public String toString() {
        return address == null ? toAreaString() : toAreaString() + address;
    }
}
