package com.gallalia.expressway.onedollar.widget.addressselector.model;

import com.gallalia.expressway.onedollar.model.AddressItem;

/** 县
 */
public class County extends AddressItem{
}
