/*
 * Describes one search result entry as id, production_name, production_store and production_price
 * strings plus a list of CollectZpImages, and parcels it. writeToParcel writes the four strings
 * and then the image list. CREATOR reads them back into a no-argument instance in the same order
 * and delegates each image to CollectZpImages.CREATOR. The accessors use camel-case names such as
 * getProductionName over the underscore fields.
 */
package com.pelvelix.bag.server.object.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvelix.bag.server.object.collect.CollectZpImages;

import java.util.ArrayList;

public class ClassSearchPro implements Parcelable{
	private String id;
	private String production_name;
	private String production_store;
	/**
	 * The price is kept as text exactly as given; nothing here parses it as a number.
	 */
	private String production_price;
	private ArrayList<CollectZpImages> images;

	public ClassSearchPro(){
		super();
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProductionName(){
		return production_name;
	}
	public void setProductionName(String production_name){
		this.production_name=production_name;
	}
	public String getProductionStore() {
		return production_store;
	}
	public void setProductionStore(String production_store) {
		this.production_store = production_store;
	}
	public String getProductionPrice() {
		return production_price;
	}
	public void setProductionPrice(String production_price) {
		this.production_price = production_price;
	}
	public ArrayList<CollectZpImages> getImages() {
		return images;
	}
	public void setImages(ArrayList<CollectZpImages> images) {
		this.images = images;
	}
	
	/**
	 * Stores the given images list reference as is, so later changes the caller makes to that list
	 * show up in this object.
	 */
	public ClassSearchPro(String id, String production_name, String production_store,
			String production_price, ArrayList<CollectZpImages> images) {
		super();
		this.id = id;
		this.production_name=production_name;
		this.production_store = production_store;
		this.production_price = production_price;
		this.images = images;
	}

	@Override
	public String toString() {
		return "Shop [id=" + id + ", production_name=" + production_name + ", production_store=" + production_store
				+ ", production_price=" + production_price + ", images="
				+ images + "]";
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeString(id);
		arg0.writeString(production_name);
		arg0.writeString(production_store);
		arg0.writeString(production_price);
		// The image list must stay last to match createFromParcel; a null list round-trips as
		// null.
		arg0.writeTypedList(images);

	}
	
	public static final Parcelable.Creator<ClassSearchPro> CREATOR = new Parcelable.Creator<ClassSearchPro>() {

		@Override
		public ClassSearchPro createFromParcel(Parcel source) {
			// Each readString returns null wherever null was written, so fields that were missing
			// stay null rather than becoming empty.
			ClassSearchPro para = new ClassSearchPro();
			para.id=source.readString();
			para.production_name=source.readString();
			para.production_store=source.readString();
			para.production_price=source.readString();
			para.images=source.createTypedArrayList(CollectZpImages.CREATOR);

			return para;
		}

		@Override
		public ClassSearchPro[] newArray(int size) {
			return new ClassSearchPro[size];
		}
	};
	
}
