/*
 * Holds one resolved location: latitude, longitude, a fix time, a full address, and its province,
 * city, district and street parts. It crosses Android component boundaries as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order. It
 * can be copied with a shallow clone, and two helpers build display strings from whichever parts
 * are present.
 */
package com.gallalia.expressway.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 定位信息的描述类
 *
 */
public class LocationInfo implements Parcelable, Cloneable {

    private String address;

    /** 纬度 */
    private double latitude;

    /** 经度 */
    private double longitude;

    /** 时间戳 */
    private long locTime;

    //省
    private String province;
    //市
    private String city;
    //区
    private String district;
    //街道
    private String street;

    /**
     * Leaves every string null and every number zero, to be filled in through the setters.
     */
    public LocationInfo() {

    }

    /**
     * Province, city, district, street and locTime stay unset here and must be set separately.
     */
    public LocationInfo(String addr, double latitude, double longitude) {
        this.address = addr;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here must match the Parcel constructor exactly; a new field has to be
        // added at the same position in both.
        parcel.writeString(address);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeLong(locTime);
        parcel.writeString(province);
        parcel.writeString(city);
        parcel.writeString(district);
        parcel.writeString(street);
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            return new LocationInfo(in);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    private LocationInfo(Parcel parcel) {
        address = parcel.readString();
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        locTime = parcel.readLong();
        province = parcel.readString();
        city = parcel.readString();
        district = parcel.readString();
        street = parcel.readString();
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getLocTime() {
        return locTime;
    }

    public void setLocTime(long locTime) {
        this.locTime = locTime;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * Joins the non-empty parts with spaces. Province "A", empty city and district "C" give "A C",
     * while an empty district leaves a trailing space after the city. If all three parts are
     * empty, the result is "".
     */
    public String getRegionText(){
        StringBuilder stringBuilder = new StringBuilder();
        if(!TextUtils.isEmpty(province)){
            stringBuilder.append(province).append(" ");
        }
        if (!TextUtils.isEmpty(city)){
            stringBuilder.append(city).append(" ");
        }
        if (!TextUtils.isEmpty(district)){
            stringBuilder.append(district);
        }
        return stringBuilder.toString();
    }

    public String getCoordinateText(){
        StringBuilder stringBuilder = new StringBuilder();
        // A coordinate is included only when it is zero or positive. Latitude 30.5, longitude -1.0
        // and address "X" give "30.5 X", and an unset object gives "0.0 0.0 ".
        if(latitude >= 0){
            stringBuilder.append(latitude).append(" ");
        }
        if (longitude >= 0){
            stringBuilder.append(longitude).append(" ");
        }
        if(!TextUtils.isEmpty(address)){
            stringBuilder.append(address);
        }
        return stringBuilder.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the field values, so the strings are shared references and the
        // numbers are copied.
        LocationInfo cloneLocInfo = (LocationInfo)super.clone();
        return cloneLocInfo;
    }

    @Override
    public String toString() {
        // Prints every field, nulls included, under the key "addr" for the address.
        return "LocationInfo{" +
                "addr='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", locTime=" + locTime +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                '}';
    }
}
