package com.wellario.seattleclouds.mosaic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a mosaic page: an asset image and the page that it links to.
 */
public class MosaicImage implements Parcelable {
	public String image;
	public String link;

	public MosaicImage() {
	}

	private MosaicImage(Parcel in) {
		image = in.readString();
		link = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(image);
		dest.writeString(link);
	}

	public static final Parcelable.Creator<MosaicImage> CREATOR = new Parcelable.Creator<MosaicImage>() {
		public MosaicImage createFromParcel(Parcel in) {
			return new MosaicImage(in);
		}

		public MosaicImage[] newArray(int size) {
			return new MosaicImage[size];
		}
	};
}
