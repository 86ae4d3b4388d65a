/*
 * Describes one stored address record with id, user_id, address_info, add_time and use, and lets
 * it travel between Android components as a Parcel. Every field, including add_time and use, is
 * kept as text exactly as received, with no parsing or validation. Writing and reading follow the
 * order id, user_id, address_info, add_time, use, and both sides must keep that order.
 */
package com.pelvelix.bag.server.object.address;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAddressObject implements Parcelable { 

	private String id;
	private String user_id;
	private String address_info;
	private String add_time;
	private String use;
	
	public UserAddressObject(){
		
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	
	
	public String getUserId() {
		return user_id;
	}

	public void setUserId(String userId) {
		this.user_id = userId;
	}

	public String getAddressInfo() {
		return address_info;
	}

	public void setAddressInfo(String addressinfo) {
		this.address_info = addressinfo;
	}

	public String getAddTime() {
		return add_time;
	}

	public void setAddTime(String addtime) {
		this.add_time = addtime;
	}

	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use = use;
	}

	
	

	@Override
	public String toString() {
		return "Address [id=" + id + ", user_id=" + user_id
				+ ", address_info=" + address_info + ", add_time=" + add_time
				+ ", use=" + use + "]";
	}

	/**
	 * Stores each argument as passed. The empty constructor above is the one CREATOR uses before
	 * it fills the fields one by one.
	 */
	public UserAddressObject(String id, String user_id, String address_info,
			String add_time, String use){
		super();
		this.id = id;
		this.user_id = user_id;
		this.address_info = address_info;
		this.add_time = add_time;
		this.use = use;
	}
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(user_id);
		parcel.writeString(address_info);
		parcel.writeString(add_time);
		parcel.writeString(use);
	}
	public static final Parcelable.Creator<UserAddressObject> CREATOR
			= new Parcelable.Creator<UserAddressObject> (){

		@Override
		public UserAddressObject createFromParcel(Parcel source) {
			UserAddressObject _user = new UserAddressObject();
			_user.id = source.readString();
			_user.user_id= source.readString();
			_user.address_info = source.readString();
			_user.add_time = source.readString();
			_user.use = source.readString();
			return _user;
		}

		@Override
		public UserAddressObject[] newArray(int size) {
			return new UserAddressObject[size];
		}
	};
	
}
