/*
 * A form field that carries only its label, parcelable so a list of fields can travel in an
 * intent's extras.
 */
package com.wellario.feedback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One field of a feedback form, shown as a labelled text box.
 */
public class FeedbackField implements Parcelable {
    public String label;

    public FeedbackField() {
    }

    /**
     * Reads back exactly the one string that writeToParcel writes; a null label round-trips as
     * null.
     */
    private FeedbackField(Parcel in) {
        label = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
    }

    public static final Parcelable.Creator<FeedbackField> CREATOR = new Parcelable.Creator<FeedbackField>() {
        public FeedbackField createFromParcel(Parcel in) {
            return new FeedbackField(in);
        }

        public FeedbackField[] newArray(int size) {
            return new FeedbackField[size];
        }
    };
}
