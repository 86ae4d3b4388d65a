/*
 * Wraps a page of results: content, start and end strings with a list of CollectZpObject entries.
 * It is the top of the parcel tree formed by CollectZpObject, CollectZpPro and CollectZpImages.
 * One writeToParcel call writes the three strings and then the whole nested list, and
 * createFromParcel rebuilds every level in the same order.
 */
package com.pelvelix.bag.server.object.collect;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CollectZuoPin implements Parcelable {
	private String content;
	private String start;
	private String end;
	private ArrayList<CollectZpObject> object;
	
	public CollectZuoPin(){
		
	}

	/**
	 * Unlike CollectMeiJia, there is no apiname field. The list is stored by reference as passed.
	 */
	public CollectZuoPin(String content, String start, String end,
			ArrayList<CollectZpObject> object) {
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

	public ArrayList<CollectZpObject> getObject() {
		return object;
	}

	public void setObject(ArrayList<CollectZpObject> object) {
		this.object = object;
	}

	@Override
	public String toString() {
		return "Shop [content=" + content + ", start=" + start + ", end=" + end
				+ ", object=" + object + "]";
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
		parcel.writeTypedList(object);
	}
	public static final Parcelable.Creator<CollectZuoPin> CREATOR
			= new Parcelable.Creator<CollectZuoPin> (){

		@Override
		public CollectZuoPin createFromParcel(Parcel source) {
			CollectZuoPin _user = new CollectZuoPin();
			_user.content = source.readString();
			_user.start = source.readString();
			_user.end= source.readString();
			// The typed list is read last because it was written last. Each
			// CollectZpObject.CREATOR call reads its own pro list in full before the next entry
			// starts.
			_user.object=source.createTypedArrayList(CollectZpObject.CREATOR);
			return _user;
		}

		@Override
		public CollectZuoPin[] newArray(int size) {
			return new CollectZuoPin[size];
		}
		
	};

}
