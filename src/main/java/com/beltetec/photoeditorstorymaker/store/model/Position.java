/*
 * Carries a latitude and longitude pair that Gson fills from JSON and that Android can pass
 * between components as a Parcelable; both values are boxed Doubles, so either may be null.
 */
package com.beltetec.photoeditorstorymaker.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Position implements Parcelable
{
    public static final Creator<Position> CREATOR = new Creator<Position>() {
        @Override
        public Position createFromParcel(Parcel parcel) {
            Position position = new Position();
            // Reads latitude then longitude, the same order writeToParcel writes them; readValue
            // restores a null written for either one.
            position.latitude = (Double) parcel.readValue(Double.class.getClassLoader());
            position.longitude = (Double) parcel.readValue(Double.class.getClassLoader());
            return position;
        }

        @Override
        public Position[] newArray(int i) {
            return new Position[i];
        }
    };
    @Expose
    @SerializedName("latitude")
    public Double latitude;
    @Expose
    @SerializedName("longitude")
    public Double longitude;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order is the wire format that createFromParcel relies on.
        parcel.writeValue(this.latitude);
        parcel.writeValue(this.longitude);
    }
}
