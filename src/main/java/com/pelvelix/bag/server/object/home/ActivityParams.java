/*
 * Carries a content text, start and end strings, and a list of ActivityObject entries through a
 * Parcel. writeToParcel emits the three strings and then the list. CREATOR builds an empty
 * instance with the no-argument constructor and assigns its private fields directly in the same
 * order, so its own CREATOR rebuilds each nested ActivityObject.
 */
package com.pelvelix.bag.server.object.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ActivityParams implements Parcelable{
	
	private String content;
	private String start;
	private String end;
	private ArrayList<ActivityObject> object;
	
	public ActivityParams(){
		
		super();
	}
	
	public ActivityParams(String content, String start, String end,
			ArrayList<ActivityObject> object) {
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
	public ArrayList<ActivityObject> getObject() {
		return object;
	}
	public void setObject(ArrayList<ActivityObject> object) {
		this.object = object;
	}
	
	@Override
	public String toString() {
		return "ActivityParams [content=" + content + ", start=" + start
				+ ", end=" + end + ", object=" + object + "]";
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeString(content);
		arg0.writeString(start);
		arg0.writeString(end);
		// The list goes last, so createFromParcel must read it after the three strings or every
		// field would shift.
		arg0.writeTypedList(object);
		
	}
	
	public static final Parcelable.Creator<ActivityParams> CREATOR = new Parcelable.Creator<ActivityParams>() {

		@Override
		public ActivityParams createFromParcel(Parcel source) {
			// Assigns fields directly, since the anonymous class sits inside ActivityParams and
			// can reach its private members; a string written as null comes back as null.
			ActivityParams para = new ActivityParams();
			para.content=source.readString();
			para.start=source.readString();
			para.end=source.readString();
			para.object=source.createTypedArrayList(ActivityObject.CREATOR);

			return para;
		}

		@Override
		public ActivityParams[] newArray(int size) {
			return new ActivityParams[size];
		}
	};

}
