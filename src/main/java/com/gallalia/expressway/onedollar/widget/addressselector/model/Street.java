package com.gallalia.expressway.onedollar.widget.addressselector.model;

import com.gallalia.expressway.onedollar.model.AddressItem;

/** 街道
 */
public class Street extends AddressItem{
}
