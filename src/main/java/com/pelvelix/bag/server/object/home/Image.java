package com.pelvelix.bag.server.object.home;

import android.os.Parcel;
import android.os.Parcelable;

public class Image implements Parcelable {

	private String url;
	private String images_name;

	public String getUrl() {
		return url;
	}

	public String getName() {
		return images_name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(images_name);
	}

	public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {

		@Override
		public Image createFromParcel(Parcel source) {
			Image image = new Image();
			image.url = source.readString();
			image.images_name = source.readString();
			return image;
		}

		@Override
		public Image[] newArray(int size) {
			return new Image[size];
		}
	};
}
