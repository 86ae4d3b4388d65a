/*
 * Describes one collected entry (id, user_id, collect_id, collect_time and action) together with a
 * list of CollectMjUser records, and parcels it as a node inside CollectMeiJia's list. The five
 * strings go first and the user list last. createFromParcel reads them in that same order and
 * hands the list to CollectMjUser.CREATOR.
 */
package com.pelvelix.bag.server.object.collect;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CollectMjObject implements Parcelable{
	private String id;
	private String user_id;
	private String collect_id;
	private String collect_time;
	private String action;
	private ArrayList<CollectMjUser> user;
	
	public CollectMjObject(){
		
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


	public String getCollectId() {
		return collect_id;
	}


	public void setCollectId(String collectId) {
		this.collect_id = collectId;
	}


	public String getCollectTime() {
		return collect_time;
	}


	public void setCollectTime(String collectTime) {
		this.collect_time = collectTime;
	}


	public String getAction() {
		return action;
	}


	public void setAction(String action) {
		this.action = action;
	}


	/**
	 * Despite the name, getObject and setObject read and replace the user list. The list is
	 * returned and stored by reference, so changes a caller makes to it show up in this object.
	 */
	public ArrayList<CollectMjUser> getObject() {
		return user;
	}


	public void setObject(ArrayList<CollectMjUser> user) {
		this.user = user;
	}


	@Override
	public String toString() {
		return "MeiJiaShi [id=" + id + ", user_id=" + user_id + ", collect_id="
				+ collect_id + ", collect_time=" + collect_time + ", action="
				+ action + ", user=" + user + "]";
	}


	public CollectMjObject(String id, String user_id, String collect_id,
			String collect_time, String action, ArrayList<CollectMjUser> user) {
		super();
		this.id = id;
		this.user_id = user_id;
		this.collect_id = collect_id;
		this.collect_time = collect_time;
		this.action = action;
		this.user = user;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(user_id);
		parcel.writeString(collect_id);
		parcel.writeString(collect_time);
		parcel.writeString(action);
		// For a list of two users, this writes the count 2 and then each user's fields in full,
		// including that user's images list.
		parcel.writeTypedList(user);
	}
	public static final Parcelable.Creator<CollectMjObject> CREATOR
			= new Parcelable.Creator<CollectMjObject> (){

		@Override
		public CollectMjObject createFromParcel(Parcel source) {
			CollectMjObject _user = new CollectMjObject();
			_user.id = source.readString();
			_user.user_id = source.readString();
			_user.collect_id = source.readString();
			_user.collect_time = source.readString();
			_user.action = source.readString();
			// The list is read last to match the write order; reading it earlier would consume
			// string slots as list data.
			_user.user = source.createTypedArrayList(CollectMjUser.CREATOR);
			return _user;
		}

		@Override
		public CollectMjObject[] newArray(int size) {
			return new CollectMjObject[size];
		}
		
	};

}
