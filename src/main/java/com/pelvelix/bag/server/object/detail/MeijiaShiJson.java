/*
 * Holds a list of MeiJiaShiObject entries in the field object, with getters, setters and toString;
 * it declares Parcelable, and describeContents returns 0.
 */
package com.pelvelix.bag.server.object.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MeijiaShiJson implements Parcelable {
	private ArrayList<MeiJiaShiObject> object; // 数组中包含多个美甲师

	public MeijiaShiJson() {
		super();
	}

	public MeijiaShiJson(ArrayList<MeiJiaShiObject> object) {
		super();
		this.object = object;
	}

	public ArrayList<MeiJiaShiObject> getObject() {
		return object;
	}

	public void setObject(ArrayList<MeiJiaShiObject> object) {
		this.object = object;
	}

	@Override
	public String toString() {
		return "MeiJiaShi [object=" + object + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {

	}

}
