/*
 * Holds one item's id, production_name and production_price as strings, plus its CollectZpImages
 * list, and parcels them as an element of CollectZpObject's pro list. The price is kept as text,
 * so any formatting or conversion happens elsewhere. The three strings are written and read first,
 * then the image list.
 */
package com.pelvelix.bag.server.object.collect;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CollectZpPro implements Parcelable{
	private String id;
	private String production_name;
	private String production_price;
	private ArrayList<CollectZpImages> images;
	
	public CollectZpPro(){
		
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductionName() {
		return production_name;
	}

	public void setProductionName(String production_name) {
		this.production_name = production_name;
	}

	public String getProductionPrice() {
		return production_price;
	}

	public void setProductionPrice(String production_price) {
		this.production_price = production_price;
	}
	public ArrayList<CollectZpImages> getObject() {
		return images;
	}

	public void setObject(ArrayList<CollectZpImages> images) {
		this.images = images;
	}
	/**
	 * Stores the images list reference as passed, so later changes the caller makes to that list
	 * show up here.
	 */
	public CollectZpPro(String id, String production_name,
			String production_price, ArrayList<CollectZpImages> images) {
		super();
		this.id = id;
		this.production_name = production_name;
		this.production_price = production_price;
		this.images = images;
	}

	@Override
	public String toString() {
		return "Shop [id=" + id + ", production_name=" + production_name
				+ ", production_price=" + production_price + ", images="
				+ images + "]";
	}

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(production_name);
		parcel.writeString(production_price);
		// For three images, this writes the count 3 and then url and images_name for each, six
		// strings in all.
		parcel.writeTypedList(images);
	}
	public static final Parcelable.Creator<CollectZpPro> CREATOR
			= new Parcelable.Creator<CollectZpPro> (){

		@Override
		public CollectZpPro createFromParcel(Parcel source) {
			CollectZpPro _user = new CollectZpPro();
			_user.id = source.readString();
			_user.production_name= source.readString();
			_user.production_price = source.readString();
			// Each element is read back with CollectZpImages.CREATOR. A null list returns null and
			// a zero count returns an empty list.
			_user.images = source.createTypedArrayList(CollectZpImages.CREATOR);
			return _user;
		}

		@Override
		public CollectZpPro[] newArray(int size) {
			return new CollectZpPro[size];
		}
		
	};

}
