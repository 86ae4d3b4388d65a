/*
 * Pairs an image url with images_name and parcels them as two strings, url first. It is the leaf
 * element of the image lists in CollectMjUser and CollectZpPro, so those lists rely on this exact
 * two-string layout.
 */
package com.pelvelix.bag.server.object.collect;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectZpImages implements Parcelable{
	private String url;
	private String images_name;
	
	public CollectZpImages(){
		
	}
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	public String getImagesName() {
		return images_name;
	}

	public void setImagesName(String images_name) {
		this.images_name = images_name;
	}

	public CollectZpImages(String url, String images_name) {
		super();
		this.url = url;
		this.images_name = images_name;
	}

	@Override
	public String toString() {
		return "HomeImgUrl [url=" + url + ", images_name="
				+ images_name + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Swapping these two writes without also swapping the reads below would swap url and name
		// for every image in every enclosing list.
		parcel.writeString(url);
		parcel.writeString(images_name);
	}
	public static final Parcelable.Creator<CollectZpImages> CREATOR
			= new Parcelable.Creator<CollectZpImages> (){

		@Override
		public CollectZpImages createFromParcel(Parcel source) {
			CollectZpImages _user = new CollectZpImages();
			_user.url = source.readString();
			_user.images_name = source.readString();
			return _user;
		}

		@Override
		public CollectZpImages[] newArray(int size) {
			return new CollectZpImages[size];
		}
		
	};

}
