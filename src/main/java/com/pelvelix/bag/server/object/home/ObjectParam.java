/*
 * Wraps one list of ZuoPinMjs entries under object, with lowercase getobject and setobject
 * accessors, and declares Parcelable.
 */
package com.pelvelix.bag.server.object.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ObjectParam implements Parcelable{
	
	private ArrayList<ZuoPinMjs> object;
	
	public ObjectParam(){
		super();
	}

	/**
	 * Keeps the passed list reference rather than copying it.
	 */
	public ObjectParam(ArrayList<ZuoPinMjs> object) {
		super();
		this.object = object;
	}

	public ArrayList<ZuoPinMjs> getobject() {
		return object;
	}

	public void setobject(ArrayList<ZuoPinMjs> object) {
		this.object = object;
	}
	
	@Override
	public String toString() {
		// Prints the list by calling each element's own toString in turn.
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
