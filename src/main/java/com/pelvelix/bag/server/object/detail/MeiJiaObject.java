package com.pelvelix.bag.server.object.detail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一天中10点到21点各时段，"0"可预约 "1"忙碌
 */
public class MeiJiaObject implements Parcelable {

	private String t10;
	private String t11;
	private String t12;
	private String t13;
	private String t14;
	private String t15;
	private String t16;
	private String t17;
	private String t18;
	private String t19;
	private String t20;
	private String t21;

	public String getT10() {
		return t10;
	}

	public String getT11() {
		return t11;
	}

	public String getT12() {
		return t12;
	}

	public String getT13() {
		return t13;
	}

	public String getT14() {
		return t14;
	}

	public String getT15() {
		return t15;
	}

	public String getT16() {
		return t16;
	}

	public String getT17() {
		return t17;
	}

	public String getT18() {
		return t18;
	}

	public String getT19() {
		return t19;
	}

	public String getT20() {
		return t20;
	}

	public String getT21() {
		return t21;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(t10);
		dest.writeString(t11);
		dest.writeString(t12);
		dest.writeString(t13);
		dest.writeString(t14);
		dest.writeString(t15);
		dest.writeString(t16);
		dest.writeString(t17);
		dest.writeString(t18);
		dest.writeString(t19);
		dest.writeString(t20);
		dest.writeString(t21);
	}

	public static final Parcelable.Creator<MeiJiaObject> CREATOR = new Parcelable.Creator<MeiJiaObject>() {

		@Override
		public MeiJiaObject createFromParcel(Parcel source) {
			MeiJiaObject o = new MeiJiaObject();
			o.t10 = source.readString();
			o.t11 = source.readString();
			o.t12 = source.readString();
			o.t13 = source.readString();
			o.t14 = source.readString();
			o.t15 = source.readString();
			o.t16 = source.readString();
			o.t17 = source.readString();
			o.t18 = source.readString();
			o.t19 = source.readString();
			o.t20 = source.readString();
			o.t21 = source.readString();
			return o;
		}

		@Override
		public MeiJiaObject[] newArray(int size) {
			return new MeiJiaObject[size];
		}
	};
}
