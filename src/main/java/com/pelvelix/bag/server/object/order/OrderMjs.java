/*
 * Carries a single nickname string and parcels it as one string. CREATOR calls the Parcel
 * constructor to read it back, and OrderObject uses that CREATOR to rebuild its mjs list.
 */
package com.pelvelix.bag.server.object.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderMjs implements Parcelable {

	private String nickname;

	public OrderMjs() {
		super();
	}

	public OrderMjs(String nickname) {
		super();
		this.nickname = nickname;
	}

	public String GetNickname() {
		return nickname;
	}

	public void SetNickname(String nickname) {
		this.nickname = nickname;
	}

	@Override
	public String toString() {
		return "OrderMjs [nickname=" + nickname + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nickname);
	}

	public OrderMjs(Parcel source) {
		// Reads the one string writeToParcel wrote; a null nickname comes back as null.
		this.nickname = source.readString();
	}

	// 用来创建自定义的Parcelable的cREATOR实例
	public static final Creator<OrderMjs> CREATOR = new Creator<OrderMjs>() {

		@Override
		public OrderMjs createFromParcel(Parcel source) {
			return new OrderMjs(source);
		}

		@Override
		public OrderMjs[] newArray(int size) {
			return new OrderMjs[size];
		}

	};

}
