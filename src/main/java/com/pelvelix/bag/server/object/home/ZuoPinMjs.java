/*
 * Pairs a collection string with a production list of ZuoPinMjsObject items and parcels them.
 * writeToParcel writes collection first and then the list, which is the reverse of the order the
 * fields are declared in. CREATOR reads in that written order and delegates each element to
 * ZuoPinMjsObject.CREATOR.
 */
package com.pelvelix.bag.server.object.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ZuoPinMjs implements Parcelable{
	/**
	 * Starts as null and changes only through the constructor, the setter or CREATOR.
	 */
	private ArrayList<ZuoPinMjsObject> production=null;
	
	private String collection;
	
	public ZuoPinMjs(){
		
		super();
	}

	public ZuoPinMjs(ArrayList<ZuoPinMjsObject> production, String collection) {
		super();
		this.production = production;
		this.collection = collection;
	}
	
	public String getCollection() {
		return collection;
	}
	public void setCollection(String collection) {
		this.collection = collection;
	}

	

	public ArrayList<ZuoPinMjsObject> getProduction() {
		return production;
	}

	public void setProduction(ArrayList<ZuoPinMjsObject> production) {
		this.production = production;
	}

	

	@Override
	public String toString() {
		return "ZuopinMeijia [production=" + production +  ", collection="
				+ collection + "]";
	}
	
	

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		// Keep collection before production here and in CREATOR; the Parcel ignores declaration
		// order and follows only this sequence.
		arg0.writeString(collection);
		arg0.writeTypedList(production);
		
	}
	
	public static final Parcelable.Creator<ZuoPinMjs> CREATOR = new Parcelable.Creator<ZuoPinMjs>() {

		@Override
		public ZuoPinMjs createFromParcel(Parcel source) {
			ZuoPinMjs para = new ZuoPinMjs();
			para.collection=source.readString();
			para.production=source.createTypedArrayList(ZuoPinMjsObject.CREATOR);

			return para;
		}

		@Override
		public ZuoPinMjs[] newArray(int size) {
			return new ZuoPinMjs[size];
		}
	};

}
