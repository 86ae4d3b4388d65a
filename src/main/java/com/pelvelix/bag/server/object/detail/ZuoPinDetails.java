/*
 * Holds a list of ZuoPinDetail entries in the field object; it is not Parcelable, and the list
 * stays null until it is passed in or set.
 */
package com.pelvelix.bag.server.object.detail;

import java.util.ArrayList;

public class ZuoPinDetails {

	private ArrayList<ZuoPinDetail> object;

	public ZuoPinDetails() {
		super();
	}

	public ZuoPinDetails(ArrayList<ZuoPinDetail> object) {
		super();
		this.object = object;
	}

	public ArrayList<ZuoPinDetail> getObject() {
		return object;
	}

	public void setObject(ArrayList<ZuoPinDetail> object) {
		this.object = object;
	}

	@Override
	public String toString() {
		return "ZuoPinDetails [object=" + object + "]";
	}

}
