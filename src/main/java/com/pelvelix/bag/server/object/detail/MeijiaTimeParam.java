/*
 * Groups MeiJiaObject entries into four lists, one for each of four days starting with today, and
 * moves them through Android Parcels. writeToParcel writes the lists in the fixed order jintian,
 * mingtian, houtian, dahoutian. Both the Parcel constructor and CREATOR read them back in that
 * order, each with its own code, so a change to the order or to the set of lists must be made in
 * all three places.
 */
package com.pelvelix.bag.server.object.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 时间对象 4个列表 分别为今天 明天 后天，大后天
 */
public class MeijiaTimeParam implements Parcelable {

	private ArrayList<MeiJiaObject> jintian;
	private ArrayList<MeiJiaObject> mingtian;
	private ArrayList<MeiJiaObject> houtian;
	private ArrayList<MeiJiaObject> dahoutian;

	/**
	 * Leaves all four lists null; only the Parcel paths and the four-argument constructor give
	 * them values.
	 */
	public MeijiaTimeParam() {
		super();
	}

	public MeijiaTimeParam(ArrayList<MeiJiaObject> jintian,
			ArrayList<MeiJiaObject> mingtian, ArrayList<MeiJiaObject> houtian,
			ArrayList<MeiJiaObject> dahoutian) {
		super();
		this.jintian = jintian;
		this.mingtian = mingtian;
		this.houtian = houtian;
		this.dahoutian = dahoutian;
	}

	public ArrayList<MeiJiaObject> getJintian() {
		return jintian;
	}

	public void setJintian(ArrayList<MeiJiaObject> jintian) {
		this.jintian = jintian;
	}

	public ArrayList<MeiJiaObject> getMingtian() {
		return mingtian;
	}

	public void setMingtian(ArrayList<MeiJiaObject> mingtian) {
		this.mingtian = mingtian;
	}

	public ArrayList<MeiJiaObject> getHoutian() {
		return houtian;
	}

	public void setHoutian(ArrayList<MeiJiaObject> houtian) {
		this.houtian = houtian;
	}

	public ArrayList<MeiJiaObject> getDahoutian() {
		return dahoutian;
	}

	public void setdahoutian(ArrayList<MeiJiaObject> dahoutian) {
		this.dahoutian = dahoutian;
	}

	@Override
	public String toString() {
		return "TimeName [jintian=" + jintian + ", mingtian=" + mingtian
				+ ", houtian=" + houtian + ", dahoutian=" + dahoutian + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Each list is written as its length followed by its elements; a null list is written as -1
	 * and comes back as an empty list.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeTypedList(jintian);
		parcel.writeTypedList(mingtian);
		parcel.writeTypedList(houtian);
		parcel.writeTypedList(dahoutian);
	}

	/**
	 * Reads the same four lists as createFromParcel, but CREATOR does not call this constructor,
	 * so it only runs when called directly.
	 */
	public MeijiaTimeParam(Parcel source) {
		// readTypedList needs existing lists to fill
		jintian = new ArrayList<MeiJiaObject>();
		mingtian = new ArrayList<MeiJiaObject>();
		houtian = new ArrayList<MeiJiaObject>();
		dahoutian = new ArrayList<MeiJiaObject>();
		source.readTypedList(jintian, MeiJiaObject.CREATOR);
		source.readTypedList(mingtian, MeiJiaObject.CREATOR);
		source.readTypedList(houtian, MeiJiaObject.CREATOR);
		source.readTypedList(dahoutian, MeiJiaObject.CREATOR);
	}

	public static final Parcelable.Creator<MeijiaTimeParam> CREATOR = new Parcelable.Creator<MeijiaTimeParam>() {

		@Override
		public MeijiaTimeParam createFromParcel(Parcel source) {
			// Builds through the no-argument constructor and creates the four empty lists itself
			// before reading, because readTypedList fills an existing list and the lists start
			// null.
			MeijiaTimeParam mParams = new MeijiaTimeParam();
			mParams.jintian = new ArrayList<MeiJiaObject>();
			mParams.mingtian = new ArrayList<MeiJiaObject>();
			mParams.houtian = new ArrayList<MeiJiaObject>();
			mParams.dahoutian = new ArrayList<MeiJiaObject>();
			source.readTypedList(mParams.jintian, MeiJiaObject.CREATOR);
			source.readTypedList(mParams.mingtian, MeiJiaObject.CREATOR);
			source.readTypedList(mParams.houtian, MeiJiaObject.CREATOR);
			source.readTypedList(mParams.dahoutian, MeiJiaObject.CREATOR);
			return mParams;
		}

		@Override
		public MeijiaTimeParam[] newArray(int size) {
			return new MeijiaTimeParam[size];
		}

	};

}
