package com.gallalia.expressway.onedollar.widget.addressselector.model;

import com.gallalia.expressway.onedollar.model.AddressItem;

/** 城市
 */
public class City extends AddressItem{
}
