/*
 * Carries m, a, user_id, address_id and token as strings and parcels them for Android. address_id
 * sits between user_id and token in the constructor, in writeToParcel and in createFromParcel, and
 * all three must keep that order. A Parcel is read strictly by position, so swapping two writes
 * would silently swap the values on the other side.
 */
package com.pelvelix.bag.server.object.address;

import android.os.Parcel;
import android.os.Parcelable;

public class DAddressParams implements Parcelable {

	private String m;
	private String a;
	private String user_id;
	private String address_id;
	private String token;
	
	public DAddressParams(){
		
	}
	
	public DAddressParams(String m, String a, String user_id,
			String address_id,String token) {
		super();
		this.m = m;
		this.a = a;
		this.user_id = user_id;
		this.address_id = address_id;
		this.token = token;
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

	public String getAddressId() {
		return address_id;
	}

	public void setAddressId(String addressId) {
		this.address_id = addressId;
	}

	@Override
	public String toString() {
		return "AAddressParams [m=" + m + ", a=" + a + ", user_id="
				+ user_id + ", address_id=" + address_id + ", token=" + token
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
		parcel.writeString(address_id);
		parcel.writeString(token);
	}
	public static final Parcelable.Creator<DAddressParams> CREATOR
			= new Parcelable.Creator<DAddressParams> (){

		@Override
		public DAddressParams createFromParcel(Parcel source) {
			DAddressParams _user = new DAddressParams();
			_user.m = source.readString();
			_user.a = source.readString();
			_user.user_id = source.readString();
			_user.address_id = source.readString();
			_user.token = source.readString();
			return _user;
		}

		@Override
		public DAddressParams[] newArray(int size) {
			return new DAddressParams[size];
		}
	};
}
