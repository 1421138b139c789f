/*
 * A parcelable record for one service area: ID, name, coordinates, expressway name, direction,
 * distance, image URL and drive time, so it can travel between Android components inside an Intent
 * or Bundle. writeToParcel and the Parcel constructor handle the nine fields in one fixed order,
 * and CREATOR gives the platform access to that constructor.
 */
package com.gallalia.expressway.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceDistrictItem implements Parcelable {
    public int id;
    public String serviceName;
    public double longitude;
    public double latitude;
    public String expressWayName;
    public String direction;
    public float distance;
    public String imageUrl;
    public String driveTime;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field in one place but not the other misaligns every value after it.
     */
    public ServiceDistrictItem(Parcel source) {
        this.id = source.readInt();
        this.serviceName = source.readString();
        this.longitude = source.readDouble();
        this.latitude = source.readDouble();
        this.expressWayName = source.readString();
        this.direction = source.readString();
        this.distance = source.readFloat();
        this.imageUrl = source.readString();
        this.driveTime = source.readString();
    }

    public ServiceDistrictItem() {

    }

    /**
     * The platform uses this to rebuild single instances and arrays when it reads a parcel.
     */
    public static final Creator<ServiceDistrictItem> CREATOR = new Creator<ServiceDistrictItem>() {
        @Override
        public ServiceDistrictItem createFromParcel(Parcel source) {
            return new ServiceDistrictItem(source);
        }

        @Override
        public ServiceDistrictItem[] newArray(int size) {
            return new ServiceDistrictItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(serviceName);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(expressWayName);
        dest.writeString(direction);
        dest.writeFloat(distance);
        dest.writeString(imageUrl);
        dest.writeString(driveTime);
    }
}
