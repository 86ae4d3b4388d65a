/*
 * Represents one ZuoPinMjsObject item with id, production_name, production_price and volume
 * strings plus a pro_images list of Image, and parcels it. writeToParcel writes the four strings
 * and then the list. CREATOR reads them back in that order into a new instance, and the static
 * read helper repeats the same sequence through the setters into an instance the caller supplies.
 * The image accessors are named getImage and setImage, although the field is pro_images.
 */
package com.pelvelix.bag.server.object.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ZuoPinMjsObject implements Parcelable{
	
	private String id;
	private String production_name;
	private String production_price;
	private String volume;
	private ArrayList<Image> pro_images;
	
	public ZuoPinMjsObject(){
		
		super();
	}
	
	public ZuoPinMjsObject(String id, String production_name,
			String production_price, String volume, ArrayList<Image> images) {
		super();
		this.id = id;
		this.production_name = production_name;
		this.production_price = production_price;
		this.volume = volume;
		this.pro_images = images;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProduction_name() {
		return production_name;
	}
	public void setProduction_name(String production_name) {
		this.production_name = production_name;
	}
	public String getProduction_price() {
		return production_price;
	}
	public void setProduction_price(String production_price) {
		this.production_price = production_price;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public ArrayList<Image> getImage() {
		return pro_images;
	}
	public void setImage(ArrayList<Image> images) {
		this.pro_images = images;
	}
	
	@Override
	public String toString() {
		return "ZuopinMeijia [id=" + id + ", production_name=" + production_name
				+ ", production_price=" + production_price + ", volume="
				+ volume + ", pro_images=" + pro_images + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeString(id);
		arg0.writeString(production_name);
		arg0.writeString(production_price);
		arg0.writeString(volume);
		arg0.writeTypedList(pro_images);
	}
	
	// 子类(Zuopin, ActivityProduction)的CREATOR用：按writeToParcel的顺序读进para
	static <T extends ZuoPinMjsObject> T read(Parcel source, T para) {
		// Uses the setters because private fields are not reachable through the type variable T.
		// It returns the same para it was given, so a caller can create and fill an instance in
		// one expression.
		para.setId(source.readString());
		para.setProduction_name(source.readString());
		para.setProduction_price(source.readString());
		para.setVolume(source.readString());
		// Reads the image list last, exactly as writeToParcel writes it; a null list yields null.
		para.setImage(source.createTypedArrayList(Image.CREATOR));
		return para;
	}

	public static final Parcelable.Creator<ZuoPinMjsObject> CREATOR = new Parcelable.Creator<ZuoPinMjsObject>() {

		@Override
		public ZuoPinMjsObject createFromParcel(Parcel source) {
			// Repeats read's sequence with direct field writes, so any layout change must be made
			// in writeToParcel, read and here together.
			ZuoPinMjsObject para = new ZuoPinMjsObject();
			para.id=source.readString();
			para.production_name=source.readString();
			para.production_price=source.readString();
			para.volume=source.readString();
			para.pro_images=source.createTypedArrayList(Image.CREATOR);

			return para;
		}

		@Override
		public ZuoPinMjsObject[] newArray(int size) {
			return new ZuoPinMjsObject[size];
		}
	};
	

}
