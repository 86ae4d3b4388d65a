/*
 * Wraps a page of results: the strings content, start, end and apiname, plus a list of
 * CollectMjObject entries, and parcels the whole tree in one pass. writeToParcel writes the four
 * strings and then the list. writeTypedList calls each element's own writeToParcel, which in turn
 * writes its nested CollectMjUser list, so one call serializes every level.
 */
package com.pelvelix.bag.server.object.collect;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CollectMeiJia implements Parcelable {
	private String content;
	private String start;
	private String end;
	private String apiname;
	private ArrayList<CollectMjObject> object;
	
	public CollectMeiJia(){
		
	}

	/**
	 * apiname is not a parameter here, so it stays null until setApiname runs or the object is
	 * rebuilt from a parcel.
	 */
	public CollectMeiJia(String content, String start, String end,
			ArrayList<CollectMjObject> object) {
		super();
		this.content = content;
		this.start = start;
		this.end = end;
		this.object = object;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}
	
	
	public String getApiname() {
		return apiname;
	}

	public void setApiname(String apiname) {
		this.apiname = apiname;
	}

	public ArrayList<CollectMjObject> getObject() {
		return object;
	}

	public void setObject(ArrayList<CollectMjObject> object) {
		this.object = object;
	}
	@Override
	public String toString() {
		return "MeiJiaShi [content=" + content + ", start=" + start + ", end="
				+ end + ", object=" + object + "], apiname"+apiname;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(content);
		parcel.writeString(start);
		parcel.writeString(end);
		parcel.writeString(apiname);
		// writeTypedList writes the element count and then each element. A null list is written as
		// -1, which createTypedArrayList turns back into null, while an empty list comes back as
		// an empty ArrayList.
		parcel.writeTypedList(object);
	}
	public static final Parcelable.Creator<CollectMeiJia> CREATOR
			= new Parcelable.Creator<CollectMeiJia> (){

		@Override
		public CollectMeiJia createFromParcel(Parcel source) {
			CollectMeiJia _user = new CollectMeiJia();
			_user.content = source.readString();
			_user.start = source.readString();
			_user.end= source.readString();
			_user.apiname = source.readString();
			_user.object = source.createTypedArrayList(CollectMjObject.CREATOR);
			return _user;
		}

		@Override
		public CollectMeiJia[] newArray(int size) {
			return new CollectMeiJia[size];
		}
		
	};

}
