/*
 * A page location that can be parceled, so FeedbackActivity can pass sorted lists of them to the
 * list and map screens.
 */
package com.wellario.feedback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One location of a page: its position, name, description and the page it links to.
 */
public class LocationModel implements Parcelable {
    public double latitude;
    public double longitude;
    public String locationName;
    public String locationDescription;
    public String locationTarget;

    public LocationModel() {
    }

    /**
     * The read order must match writeToParcel field for field: two doubles, then three strings;
     * swapping any pair would load values into the wrong fields.
     */
    private LocationModel(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        locationName = in.readString();
        locationDescription = in.readString();
        locationTarget = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here has to be read at the same position in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(locationName);
        dest.writeString(locationDescription);
        dest.writeString(locationTarget);
    }

    public static final Parcelable.Creator<LocationModel> CREATOR = new Parcelable.Creator<LocationModel>() {
        public LocationModel createFromParcel(Parcel in) {
            return new LocationModel(in);
        }

        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };
}
