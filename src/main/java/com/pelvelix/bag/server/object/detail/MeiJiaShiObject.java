/*
 * Describes one nail artist as seven strings and moves it through Android Parcels. writeToParcel
 * writes the fields in declaration order, and CREATOR reads them back in that same order into a
 * fresh instance, so both lists of fields must change together. The accessors for user_major,
 * user_punctuality and images_name use names that differ from the fields, for example getUserMajor
 * and getImagesName.
 */
package com.pelvelix.bag.server.object.detail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 美甲师具体信息
 */
public class MeiJiaShiObject implements Parcelable {

	private String id;
	private String nickname;
	private String makenumber;
	private String user_major; // 平均得分
	private String user_punctuality; // 准时分析
	private String url;
	private String images_name;

	public MeiJiaShiObject() {
		super();
	}

	/**
	 * Arguments follow the same order as the fields and as the Parcel layout.
	 */
	public MeiJiaShiObject(String id, String nickname, String makenumber,
			String user_major, String user_punctuality, String url,
			String images_name) {
		super();
		this.id = id;
		this.nickname = nickname;
		this.makenumber = makenumber;
		this.user_major = user_major;
		this.user_punctuality = user_punctuality;
		this.url = url;
		this.images_name = images_name;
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

	public String getUserPunctualityr() {
		return user_punctuality;
	}

	public void setUserPunctualityr(String user_punctuality) {
		this.user_punctuality = user_punctuality;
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

	@Override
	public String toString() {
		return "Shop [id=" + id + ", nickname=" + nickname + ", makenumber="
				+ makenumber + ", user_major=" + user_major
				+ ", user_punctuality=" + user_punctuality + ", url=" + url
				+ ", images_name=" + images_name + "]";
	}

	/**
	 * Returns 0 because only strings are written, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Order here defines the Parcel layout: id, nickname, makenumber, user_major,
		// user_punctuality, url, images_name.
		parcel.writeString(id);
		parcel.writeString(nickname);
		parcel.writeString(makenumber);
		parcel.writeString(user_major);
		parcel.writeString(user_punctuality);
		parcel.writeString(url);
		parcel.writeString(images_name);
	}

	/**
	 * Static field Android looks up by the name CREATOR to unmarshal instances.
	 */
	public static final Parcelable.Creator<MeiJiaShiObject> CREATOR = new Parcelable.Creator<MeiJiaShiObject>() {

		@Override
		public MeiJiaShiObject createFromParcel(Parcel source) {
			// Builds through the no-argument constructor and assigns the private fields directly,
			// which the nested anonymous class is allowed to do; each readString must match the
			// position of its writeString.
			MeiJiaShiObject mObject = new MeiJiaShiObject();
			mObject.id = source.readString();
			mObject.nickname = source.readString();
			mObject.makenumber = source.readString();
			mObject.user_major = source.readString();
			mObject.user_punctuality = source.readString();
			mObject.url = source.readString();
			mObject.images_name = source.readString();
			return mObject;
		}

		@Override
		public MeiJiaShiObject[] newArray(int size) {
			return new MeiJiaShiObject[size];
		}

	};

}
