/*
 * Groups three lists of province, city and county models from the address selector widget; each
 * list stays null until something assigns it.
 */
package com.gallalia.expressway.onedollar.model;

import com.gallalia.expressway.onedollar.widget.addressselector.model.City;
import com.gallalia.expressway.onedollar.widget.addressselector.model.County;
import com.gallalia.expressway.onedollar.widget.addressselector.model.Province;

import java.util.List;

public class AddressObj {
    public List<Province> provinceAssemble;
    public List<City> cityAssemble;
    public List<County> countyAssemble;
}
