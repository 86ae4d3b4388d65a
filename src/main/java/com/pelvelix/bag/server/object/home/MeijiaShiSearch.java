/*
 * Wraps one list of CollectMjUser under the field object, which is reached through getobject and
 * setobject with a lowercase o. It declares Parcelable and reports describeContents as 0.
 */
package com.pelvelix.bag.server.object.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvelix.bag.server.object.collect.CollectMjUser;

import java.util.ArrayList;

public class MeijiaShiSearch implements Parcelable{
	
	private ArrayList<CollectMjUser> object;
	
	public MeijiaShiSearch(){
		super();
	}

	public MeijiaShiSearch(ArrayList<CollectMjUser> object) {
		super();
		this.object = object;
	}

	/**
	 * Returns the stored list reference itself, so a caller editing it changes this object.
	 */
	public ArrayList<CollectMjUser> getobject() {
		return object;
	}

	public void setobject(ArrayList<CollectMjUser> object) {
		this.object = object;
	}
	
	@Override
	public String toString() {
		return "ObjectParam [object=" + object + "]";
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
	}

}
