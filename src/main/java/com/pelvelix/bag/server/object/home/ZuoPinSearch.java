/*
 * Wraps one list of CollectZpPro items under object, accessed through getobject and setobject, and
 * declares Parcelable with describeContents returning 0.
 */
package com.pelvelix.bag.server.object.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvelix.bag.server.object.collect.CollectZpPro;

import java.util.ArrayList;

public class ZuoPinSearch implements Parcelable{
	private ArrayList<CollectZpPro> object;
	
	public ZuoPinSearch(){
		super();
	}

	/**
	 * Stores the caller's list reference directly; a null argument leaves object null.
	 */
	public ZuoPinSearch(ArrayList<CollectZpPro> object) {
		super();
		this.object = object;
	}

	public ArrayList<CollectZpPro> getobject() {
		return object;
	}

	public void setobject(ArrayList<CollectZpPro> object) {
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
