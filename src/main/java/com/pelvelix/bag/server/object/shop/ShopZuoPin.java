/*
 * Carries four string fields plus a list of Zuopin objects as a Parcelable, with the same layout
 * as ShopMeiJiaShi except for the element type. writeToParcel writes content, start, end, apiname
 * and then the typed list. CREATOR reads them back in that sequence, handing the list to
 * Zuopin.CREATOR for each element.
 */
package com.pelvelix.bag.server.object.shop;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvelix.bag.server.object.home.Zuopin;

import java.util.ArrayList;

public class ShopZuoPin  implements Parcelable {
	private String content;
	private String start;
	private String end;
	private String apiname;
	/**
	 * The constructor and setObject keep the caller's list itself rather than a copy.
	 */
	private ArrayList<Zuopin> object;
	
	public ShopZuoPin() {
		super();
	}

	public ShopZuoPin(String content, String start, String end, String apiname,
			ArrayList<Zuopin> object) {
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

	public ArrayList<Zuopin> getObject() {
		return object;
	}

	public void setObject(ArrayList<Zuopin> object) {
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
		// The sequence here must stay identical to the reads in createFromParcel, or every field
		// after a mismatch is read into the wrong place.
		dest.writeString(content);
		dest.writeString(start);
		dest.writeString(end);
		dest.writeString(apiname);
		// A null list is encoded as a length of -1 and comes back as null; an empty list comes
		// back empty.
		dest.writeTypedList(object);
	}
	
	public static final Parcelable.Creator<ShopZuoPin> CREATOR = new Parcelable.Creator<ShopZuoPin>() {

		@Override
		public ShopZuoPin createFromParcel(Parcel source) {
			// Filled by direct field assignment on a no-argument instance.
			ShopZuoPin zuopin = new ShopZuoPin();
			zuopin.content = source.readString();
			zuopin.start = source.readString();
			zuopin.end = source.readString();
			zuopin.apiname = source.readString();
			// Uses Zuopin.CREATOR to decode each element, so it depends on Zuopin writing and
			// reading its own fields symmetrically.
			zuopin.object = source.createTypedArrayList(Zuopin.CREATOR);
			return zuopin;
		}

		@Override
		public ShopZuoPin[] newArray(int size) {
			return new ShopZuoPin[size];
		}
	};
}
