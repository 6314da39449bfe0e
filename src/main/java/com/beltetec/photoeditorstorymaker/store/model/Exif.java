/*
 * Gson-mapped camera settings of a photo, written to a Parcel with writeValue and read back by
 * CREATOR in the same order.
 */
package com.beltetec.photoeditorstorymaker.store.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Exif implements Parcelable {

    @SerializedName("make")
    @Expose
    public String make;
    @SerializedName("model")
    @Expose
    public String model;
    /**
     * Exposure time, aperture and focal length stay as the strings the JSON holds; only iso is
     * numeric.
     */
    @SerializedName("exposure_time")
    @Expose
    public String exposureTime;
    @SerializedName("aperture")
    @Expose
    public String aperture;
    @SerializedName("focal_length")
    @Expose
    public String focalLength;
    @SerializedName("iso")
    @Expose
    public Integer iso;

    /**
     * Six values are written in declaration order; createFromParcel reads them in that same order,
     * so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(make);
        dest.writeValue(model);
        dest.writeValue(exposureTime);
        dest.writeValue(aperture);
        dest.writeValue(focalLength);
        dest.writeValue(iso);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Exif> CREATOR = new Creator<Exif>() {
        @Override
        public Exif createFromParcel(Parcel in) {
            // Fields left null by the JSON are written as null and come back as null, since
            // writeValue and readValue both accept null.
            Exif exif = new Exif();
            exif.make = ((String) in.readValue((String.class.getClassLoader())));
            exif.model = ((String) in.readValue((String.class.getClassLoader())));
            exif.exposureTime = ((String) in.readValue((String.class.getClassLoader())));
            exif.aperture = ((String) in.readValue((String.class.getClassLoader())));
            exif.focalLength = ((String) in.readValue((String.class.getClassLoader())));
            exif.iso = ((Integer) in.readValue((Integer.class.getClassLoader())));
            return exif;
        }

        @Override
        public Exif[] newArray(int size) {
            return new Exif[size];
        }
    };
}
