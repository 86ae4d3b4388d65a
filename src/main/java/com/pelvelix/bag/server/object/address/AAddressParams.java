/*
 * Holds five strings (m, a, user_id, token and address_info) and moves them through an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel must keep the same field order, because a
 * Parcel carries values by position with no names. The creator builds an empty instance with the
 * no-argument constructor and then fills its fields directly.
 */
package com.pelvelix.bag.server.object.address;

import android.os.Parcel;
import android.os.Parcelable;

public class AAddressParams implements Parcelable {

	private String m;
	private String a;
	private String user_id;
	private String token;
	private String address_info;
	
	public AAddressParams(){
		
	}
	
	/**
	 * The AddressInfo argument is stored in address_info. Arguments are stored as given with no
	 * checks, so any of them may be null.
	 */
	public AAddressParams(String m, String a, String user_id,
			String token,String AddressInfo) {
		super();
		this.m = m;
		this.a = a;
		this.user_id = user_id;
		this.token = token;
		this.address_info = AddressInfo;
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

	public String getUserId() {
		return user_id;
	}

	public void setUserId(String userId) {
		this.user_id = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	public String getAddressInfo() {
		return address_info;
	}

	public void setAddressInfo(String addressInfo) {
		this.address_info = addressInfo;
	}
	@Override
	public String toString() {
		return "AAddressParams [m=" + m + ", a=" + a + ", user_id="
				+ user_id + ", token=" + token + ", address_info=" + address_info
				+ "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(m);
		parcel.writeString(a);
		parcel.writeString(user_id);
		parcel.writeString(token);
		parcel.writeString(address_info);
	}
	public static final Parcelable.Creator<AAddressParams> CREATOR
			= new Parcelable.Creator<AAddressParams> (){

		@Override
		public AAddressParams createFromParcel(Parcel source) {
			AAddressParams _user = new AAddressParams();
			_user.m = source.readString();
			_user.a = source.readString();
			_user.user_id = source.readString();
			_user.token = source.readString();
			_user.address_info = source.readString();
	
			return _user;
		}

		@Override
		public AAddressParams[] newArray(int size) {
			return new AAddressParams[size];
		}
	};
}
