/*
 * Holds nine string fields for one HomeLunXian entry (id, place, type, title_id, power, time, url,
 * images_name, address_url) and parcels them. writeToParcel writes every field as a string in
 * declaration order. CREATOR rebuilds a fresh instance by reading the same nine strings back in
 * that order. There are no nested objects, so the layout is a flat run of strings.
 */
package com.pelvelix.bag.server.object.home;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeLunXian implements Parcelable{
	
	private String id;
	private String place;
	private String type;
	private String title_id;
	private String power;
	/**
	 * The time is kept as raw text; nothing here parses or checks it.
	 */
	private String time;
	private String url;
	private String images_name;
	private String address_url;
	
	public HomeLunXian(){
		super();
	}
	
	public HomeLunXian(String id, String place, String type, String title_id,
			String power, String time, String url, String images_name,
			String address_url) {
		super();
		this.id = id;
		this.place = place;
		this.type = type;
		this.title_id = title_id;
		this.power = power;
		this.time = time;
		this.url = url;
		this.images_name = images_name;
		this.address_url = address_url;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle_id() {
		return title_id;
	}
	public void setTitle_id(String title_id) {
		this.title_id = title_id;
	}
	public String getPower() {
		return power;
	}
	public void setPower(String power) {
		this.power = power;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImages_name() {
		return images_name;
	}
	public void setImages_name(String images_name) {
		this.images_name = images_name;
	}
	public String getAddress_url() {
		return address_url;
	}
	public void setAddress_url(String address_url) {
		this.address_url = address_url;
	}
	
	@Override
	public String toString() {
		return "HomeLunXian [id=" + id + ", place=" + place + ", type=" + type
				+ ", title_id=" + title_id + ", power=" + power + ", time="
				+ time + ", url=" + url + ", images_name=" + images_name
				+ ", address_url=" + address_url + "]";
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		// This write order is the contract with createFromParcel below: the nth string written
		// here is the nth string read there. Because every field is a string, a mismatch would not
		// throw; it would quietly move, say, url into images_name.
		arg0.writeString(id);
		arg0.writeString(place);
		arg0.writeString(type);
		arg0.writeString(title_id);
		arg0.writeString(power);
		arg0.writeString(time);
		arg0.writeString(url);
		arg0.writeString(images_name);
		arg0.writeString(address_url);
	}
	
	public static final Parcelable.Creator<HomeLunXian> CREATOR = new Parcelable.Creator<HomeLunXian>() {

		@Override
		public HomeLunXian createFromParcel(Parcel source) {
			// Starts from the no-argument constructor, so any field the Parcel holds as null stays
			// null.
			HomeLunXian para = new HomeLunXian();
			para.id=source.readString();
			para.place=source.readString();
			para.type=source.readString();
			para.title_id=source.readString();
			para.power=source.readString();
			para.time=source.readString();
			para.url=source.readString();
			para.images_name=source.readString();
			para.address_url=source.readString();
			return para;
		}

		@Override
		public HomeLunXian[] newArray(int size) {
			// Lets the Parcel machinery allocate typed arrays; newArray(3) returns three null
			// slots for it to fill.
			return new HomeLunXian[size];
		}
	};

}
