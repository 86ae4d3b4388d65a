/*
 * Wraps four string fields and a list of MeiJiaShi records in one Parcelable, so the whole list
 * can cross Android component boundaries at once. writeToParcel writes the four strings and then
 * the list, and CREATOR reads them back in that order. Each list element is handed to
 * MeiJiaShi.CREATOR, which in turn rebuilds its own nested Image list.
 */
package com.pelvelix.bag.server.object.shop;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShopMeiJiaShi implements Parcelable {
	private String content;
	private String start;
	private String end;
	private String apiname;
	/**
	 * Stored as given by the constructor and setObject, not copied, so the caller and this object
	 * share one list.
	 */
	private ArrayList<MeiJiaShi> object;

	public ShopMeiJiaShi() {
		super();
	}

	public ShopMeiJiaShi(String content, String start, String end,
			String apiname, ArrayList<MeiJiaShi> object) {
		super();
		this.content = content;
		this.start = start;
		this.end = end;
		this.apiname = apiname;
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

	public ArrayList<MeiJiaShi> getObject() {
		return object;
	}

	public void setObject(ArrayList<MeiJiaShi> object) {
		this.object = object;
	}

	@Override
	public String toString() {
		return "Shop [content=" + content + ", start=" + start + ", end="
				+ end + ", apiname=" + apiname + ", object=" + object + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match createFromParcel: content, start, end, apiname, then the list.
		dest.writeString(content);
		dest.writeString(start);
		dest.writeString(end);
		dest.writeString(apiname);
		// Each element is flattened by its own writeToParcel. A null list is written as -1 and
		// reads back as null.
		dest.writeTypedList(object);
	}

	public static final Parcelable.Creator<ShopMeiJiaShi> CREATOR = new Parcelable.Creator<ShopMeiJiaShi>() {

		@Override
		public ShopMeiJiaShi createFromParcel(Parcel source) {
			// Built empty and filled field by field, bypassing the constructor and setters.
			ShopMeiJiaShi shop = new ShopMeiJiaShi();
			shop.content = source.readString();
			shop.start = source.readString();
			shop.end = source.readString();
			shop.apiname = source.readString();
			// Reads last because the list was written last. It relies on MeiJiaShi.CREATOR reading
			// exactly what MeiJiaShi.writeToParcel wrote for each element.
			shop.object = source.createTypedArrayList(MeiJiaShi.CREATOR);
			return shop;
		}

		@Override
		public ShopMeiJiaShi[] newArray(int size) {
			return new ShopMeiJiaShi[size];
		}
	};
}
