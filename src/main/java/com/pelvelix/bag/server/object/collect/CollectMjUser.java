/*
 * Holds one user's profile strings (id, nickname, makenumber, user_major, user_punctuality and
 * comment_num) plus a list of CollectZpImages, and parcels them as an element of CollectMjObject's
 * user list. Counts and scores are kept as strings, so nothing here is parsed or checked. The six
 * strings travel first and the image list last, and the read order in createFromParcel mirrors
 * writeToParcel exactly.
 */
package com.pelvelix.bag.server.object.collect;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CollectMjUser implements Parcelable{
	private String id;
	private String nickname;
	private String makenumber;
	private String user_major;
	private String user_punctuality;
	private String comment_num;
	private ArrayList<CollectZpImages> images;
	
	public CollectMjUser(){
		
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMakenumber() {
		return makenumber;
	}

	public void setMakenumber(String makenumber) {
		this.makenumber = makenumber;
	}
	

	public String getUserMajor() {
		return user_major;
	}

	public void setUserMajor(String user_major) {
		this.user_major = user_major;
	}

	public String getUserPunctuality() {
		return user_punctuality;
	}

	public void setUserPunctuality(String user_punctuality) {
		this.user_punctuality = user_punctuality;
	}

	public String getCommentNum() {
		return comment_num;
	}

	public void setCommentNum(String comment_num) {
		this.comment_num = comment_num;
	}

	/**
	 * getObject and setObject work on the images list, not on a single object.
	 */
	public ArrayList<CollectZpImages> getObject() {
		return images;
	}

	public void setObject(ArrayList<CollectZpImages> images) {
		this.images = images;
	}
	
	/**
	 * Only id, nickname, makenumber and images are set here. user_major, user_punctuality and
	 * comment_num stay null until their setters run or a parcel fills them, and toString prints
	 * them as "null".
	 */
	public CollectMjUser(String id, String nickname, String makenumber,
			ArrayList<CollectZpImages> images) {
		super();
		this.id = id;
		this.nickname = nickname;
		this.makenumber = makenumber;
		this.images = images;
	}
	
	
	@Override
	public String toString() {
		return "MeiJiaShi [id=" + id + ", nickname=" + nickname
				+ ", makenumber=" + makenumber + ", user_major=" + user_major
				+ ", user_punctuality=" + user_punctuality + ", comment_num="
				+ comment_num + ", images=" + images + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(nickname);
		parcel.writeString(makenumber);
		parcel.writeString(user_major);
		parcel.writeString(user_punctuality);
		parcel.writeString(comment_num);
		// CollectZpImages.writeToParcel writes each image as its url and then its images_name. A
		// null images list is written as -1.
		parcel.writeTypedList(images);
	}
	public static final Parcelable.Creator<CollectMjUser> CREATOR
			= new Parcelable.Creator<CollectMjUser> (){

		@Override
		public CollectMjUser createFromParcel(Parcel source) {
			CollectMjUser _user = new CollectMjUser();
			_user.id = source.readString();
			_user.nickname = source.readString();
			_user.makenumber = source.readString();
			
			_user.user_major = source.readString();
			_user.user_punctuality = source.readString();
			_user.comment_num = source.readString();
			// A -1 count yields null, so getObject can return null after unparceling.
			_user.images = source.createTypedArrayList(CollectZpImages.CREATOR);
			return _user;
		}

		@Override
		public CollectMjUser[] newArray(int size) {
			return new CollectMjUser[size];
		}
		
	};

}
