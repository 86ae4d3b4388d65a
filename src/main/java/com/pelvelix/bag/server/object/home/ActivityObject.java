/*
 * Holds one heji string with a list of ActivityProduction items and moves them across Android
 * Parcels. writeToParcel puts heji first and the list second. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.pelvelix.bag.server.object.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ActivityObject implements Parcelable{
	
	private String heji;//活动标题
	private ArrayList<ActivityProduction> production;//本期作品
	
	public ActivityObject(){
		super();
	}
	
	public ActivityObject(String heji, ArrayList<ActivityProduction> production) {
		super();
		this.heji = heji;
		this.production = production;
	}
	public String getHeji() {
		return heji;
	}
	public void setHeji(String heji) {
		this.heji = heji;
	}
	public ArrayList<ActivityProduction> getProduction() {
		return production;
	}
	public void setProduction(ArrayList<ActivityProduction> production) {
		this.production = production;
	}
	@Override
	public String toString() {
		return "ActivityObject [heji=" + heji + ", production=" + production
				+ "]";
	}
	
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeString(heji);
		// A null list is written as a null marker, and createTypedArrayList later returns null for
		// it, not an empty list.
		arg0.writeTypedList(production);
		
	}
	
	public static final Parcelable.Creator<ActivityObject> CREATOR = new Parcelable.Creator<ActivityObject>() {

		@Override
		public ActivityObject createFromParcel(Parcel source) {
			
			return new ActivityObject(source);
		}

		@Override
		public ActivityObject[] newArray(int size) {
			
			return new ActivityObject[size];
		}
	};
	
	/**
	 * Reads must mirror writeToParcel exactly; swapping these two would parse the string as list
	 * data.
	 */
	public ActivityObject(Parcel source){
		this.heji=source.readString();
		this.production=source.createTypedArrayList(ActivityProduction.CREATOR);
	}

}
