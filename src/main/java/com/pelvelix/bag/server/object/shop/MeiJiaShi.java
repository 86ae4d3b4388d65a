/*
 * Holds one record's six string fields and a list of Image objects, and lets Android pass it
 * between components as a Parcelable. writeToParcel flattens the fields in a fixed order.
 * CREATOR.createFromParcel reads them back in that same order into a blank instance, rebuilding
 * the list through Image.CREATOR.
 */
package com.pelvelix.bag.server.object.shop;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvelix.bag.server.object.home.Image;

import java.util.ArrayList;

public class MeiJiaShi implements Parcelable {
	private String id;
	private String nickname;
	private String makenumber;
	private String user_major;
	private String user_punctuality;// 準時率
	private String comment_num;
	/**
	 * Held by reference: the constructor and setImage store the caller's list without copying it,
	 * so later changes to that list show up here.
	 */
	private ArrayList<Image> image;

	public MeiJiaShi() {
		super();
	}

	public MeiJiaShi(String id, String nickname, String makenumber,
			String user_major, String user_punctuality, String comment_num,
			ArrayList<Image> image) {
		super();
		this.id = id;
		this.nickname = nickname;
		this.makenumber = makenumber;
		this.user_major = user_major;
		this.user_punctuality = user_punctuality;
		this.comment_num = comment_num;
		this.image = image;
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

	/**
	 * Accessor names drop the underscore of their fields, so getUsermajor reads user_major; the
	 * punctuality and comment count accessors follow the same pattern.
	 */
	public String getUsermajor() {
		return user_major;
	}

	public void setUsermajor(String usermajor) {
		this.user_major = usermajor;
	}

	public String getUserpunctuality() {
		return user_punctuality;
	}

	public void setUserpunctuality(String userpunctuality) {
		this.user_punctuality = userpunctuality;
	}

	public String getCommentnum() {
		return comment_num;
	}

	public void setCommentnum(String commentnum) {
		this.comment_num = commentnum;
	}

	public ArrayList<Image> getImage() {
		return image;
	}

	public void setImage(ArrayList<Image> image) {
		this.image = image;
	}

	@Override
	public String toString() {
		return "MeiJiaShi [id=" + id + ", nickname=" + nickname
				+ ", makenumber=" + makenumber + ", user_major=" + user_major
				+ ", user_punctuality=" + user_punctuality + ", comment_num="
				+ comment_num + ", image=" + image + "]";
	}

	@Override
	public int describeContents() {
		// Zero means the flattened form carries no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the parcel layout. createFromParcel must read the same fields in the
		// same order, so adding or moving a field means changing both methods together.
		dest.writeString(id);
		dest.writeString(nickname);
		dest.writeString(makenumber);
		dest.writeString(user_major);
		dest.writeString(user_punctuality);
		dest.writeString(comment_num);
		// A null list is written as a length of -1, which createTypedArrayList turns back into
		// null, so null survives the round trip and an empty list stays empty.
		dest.writeTypedList(image);
	}

	public static final Parcelable.Creator<MeiJiaShi> CREATOR = new Parcelable.Creator<MeiJiaShi>() {

		@Override
		public MeiJiaShi createFromParcel(Parcel source) {
			// Fields are set directly on a blank instance rather than passed through the
			// seven-argument constructor.
			MeiJiaShi mjs = new MeiJiaShi();
			mjs.id = source.readString();
			mjs.nickname = source.readString();
			mjs.makenumber = source.readString();
			mjs.user_major = source.readString();
			mjs.user_punctuality = source.readString();
			mjs.comment_num = source.readString();
			// Must stay last and use Image.CREATOR to match writeTypedList above. Reading the list
			// any earlier would misread every string after it.
			mjs.image = source.createTypedArrayList(Image.CREATOR);
			return mjs;
		}

		@Override
		public MeiJiaShi[] newArray(int size) {
			return new MeiJiaShi[size];
		}
	};
}
