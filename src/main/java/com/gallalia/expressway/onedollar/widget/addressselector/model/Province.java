package com.gallalia.expressway.onedollar.widget.addressselector.model;

import com.gallalia.expressway.onedollar.model.AddressItem;

/** 省份
 */
public class Province extends AddressItem{
}
