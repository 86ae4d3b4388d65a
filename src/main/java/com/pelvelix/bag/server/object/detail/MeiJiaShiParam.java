/*
 * Carries the request parameters for the nail artist list as five strings and moves them through
 * Android Parcels. writeToParcel writes m, a, production_id, time and elapsed in that order, and
 * CREATOR reads them back in the same order into a new instance through the no-argument
 * constructor. The accessors for production_id use the name ProductionId.
 */
package com.pelvelix.bag.server.object.detail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * MeiJiaShiParam(美甲师列表请求参数)
 */
public class MeiJiaShiParam implements Parcelable {
	private String m;
	private String a;
	private String production_id;
	private String time;
	private String elapsed;

	public MeiJiaShiParam() {
		super();
	}

	public MeiJiaShiParam(String m, String a, String production_id,
			String time, String elapsed) {
		super();
		this.m = m;
		this.a = a;
		this.production_id = production_id;
		this.time = time;
		this.elapsed = elapsed;
	}

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
	}

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	public String getProductionId() {
		return production_id;
	}

	public void setProductionId(String production_id) {
		this.production_id = production_id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getElapsed() {
		return elapsed;
	}

	public void setElapsed(String elapsed) {
		this.elapsed = elapsed;
	}

	@Override
	public String toString() {
		return "MeiJiaShiParams [m=" + m + ", a=" + a
				+ ", production_id=" + production_id + ", time=" + time
				+ ", elapsed=" + elapsed + "]";
	}

	/**
	 * Returns 0 because only strings are written, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Order here must match the reads in createFromParcel; a swap silently moves values
		// between fields, since all five are strings.
		parcel.writeString(m);
		parcel.writeString(a);
		parcel.writeString(production_id);
		parcel.writeString(time);
		parcel.writeString(elapsed);
	}

	public static final Parcelable.Creator<MeiJiaShiParam> CREATOR = new Parcelable.Creator<MeiJiaShiParam>() {

		@Override
		public MeiJiaShiParam createFromParcel(Parcel source) {
			// Fills the private fields directly, in write order, on an instance from the
			// no-argument constructor.
			MeiJiaShiParam mp = new MeiJiaShiParam();
			mp.m = source.readString();
			mp.a = source.readString();
			mp.production_id = source.readString();
			mp.time = source.readString();
			mp.elapsed = source.readString();
			return mp;
		}

		@Override
		public MeiJiaShiParam[] newArray(int size) {
			return new MeiJiaShiParam[size];
		}

	};

}
