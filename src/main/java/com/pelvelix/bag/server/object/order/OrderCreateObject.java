/*
 * Wraps a list of OrderCreateParam entries behind getobject and setobject, and toString prints the
 * list through each entry's own toString.
 */
package com.pelvelix.bag.server.object.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrderCreateObject implements Parcelable{

	/**
	 * Stays null until set when the no-argument constructor is used.
	 */
	private ArrayList<OrderCreateParam> object;
	
	public OrderCreateObject() {
		super();
	}

	public OrderCreateObject(ArrayList<OrderCreateParam> object) {
		super();
		this.object = object;
	}

	public ArrayList<OrderCreateParam> getobject() {
		return object;
	}

	public void setobject(ArrayList<OrderCreateParam> object) {
		this.object = object;
	}
	

	@Override
	public String toString() {
		return "OrderCreateObject [object=" + object + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
