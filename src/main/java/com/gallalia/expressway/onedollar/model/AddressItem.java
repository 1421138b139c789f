/*
 * Plain data holder pairing an integer area code with its area name.
 */
package com.gallalia.expressway.onedollar.model;

public class AddressItem {
    public int areaCode;
    public String areaName;
}
