/*
 * Wraps one list of SearchFlOne entries under object, exposed through getobject and setobject, and
 * declares Parcelable.
 */
package com.pelvelix.bag.server.object.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SearchParams implements Parcelable{
	
	
	private ArrayList<SearchFlOne> object;
	
	public SearchParams(){
		super();
	}

	/**
	 * Keeps the given list reference; a null argument is stored as is.
	 */
	public SearchParams(ArrayList<SearchFlOne> object) {
		super();
		this.object = object;
	}

	public ArrayList<SearchFlOne> getobject() {
		return object;
	}

	public void setobject(ArrayList<SearchFlOne> object) {
		this.object = object;
	}
	
	@Override
	public String toString() {
		// Nests each SearchFlOne's own toString, so their son lists print as well.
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
