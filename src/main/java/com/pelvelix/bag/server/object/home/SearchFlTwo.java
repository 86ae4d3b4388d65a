package com.pelvelix.bag.server.object.home;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchFlTwo implements Parcelable {

	private String id;
	private String name;
	private String pid;

	public SearchFlTwo(String id, String name, String pid) {
		super();
		this.id = id;
		this.name = name;
		this.pid = pid;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(pid);
	}

	public static final Parcelable.Creator<SearchFlTwo> CREATOR = new Parcelable.Creator<SearchFlTwo>() {

		@Override
		public SearchFlTwo createFromParcel(Parcel source) {
			return new SearchFlTwo(source.readString(), source.readString(), source.readString());
		}

		@Override
		public SearchFlTwo[] newArray(int size) {
			return new SearchFlTwo[size];
		}
	};
}
