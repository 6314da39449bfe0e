/*
 * Gson-mapped place of a photo: city, country and a nested Position, parcelled as three writeValue
 * entries that CREATOR reads back in order.
 */
package com.beltetec.photoeditorstorymaker.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location implements Parcelable {

    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("position")
    @Expose
    public Position position;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(city);
        dest.writeValue(country);
        dest.writeValue(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            // Uses the implicit no-arg constructor and reads city, country, then position,
            // matching writeToParcel.
            Location location = new Location();
            location.city = ((String) in.readValue((String.class.getClassLoader())));
            location.country = ((String) in.readValue((String.class.getClassLoader())));
            location.position = ((Position) in.readValue((Position.class.getClassLoader())));
            return location;
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
