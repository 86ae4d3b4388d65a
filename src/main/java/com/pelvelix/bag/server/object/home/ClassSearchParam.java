/*
 * Packs four string request values into a Parcel and back. The four-argument constructor stores
 * its module, action, class_id and page arguments in m, a, class_id and p. writeToParcel and
 * CREATOR both handle them in the order m, a, class_id, p.
 */
package com.pelvelix.bag.server.object.home;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassSearchParam implements Parcelable{
	private String m;
	private String a;
	private String class_id;
	private String p;
	
	public ClassSearchParam(){
		super();
	}
	
	public ClassSearchParam(String module, String action,String class_id, String page) {
		super();
		this.m = module;
		this.a = action;
		this.class_id=class_id;
		this.p = page;
	}

	public String getM() {
		return m;
	}

	public void setM(String module) {
		this.m = module;
	}

	public String getA() {
		return a;
	}

	public void setA(String action) {
		this.a = action;
	}
	
	public String getP() {
		return p;
	}

	public void setP(String page) {
		this.p = page;
	}
	
	public String getClassId() {
		return class_id;
	}

	public void setClassId(String class_id) {
		this.class_id = class_id;
	}

	@Override
	public String toString() {
		return "ClassSearchParam [m=" + m + ", a=" + a +  ", class_id=" + class_id + ", p=" + p
				+ "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		// The order m, a, class_id, p is the wire layout. All four are strings, so reordering one
		// side would not fail; it would silently swap values, for example putting a page of 2 into
		// class_id.
		arg0.writeString(m);
		arg0.writeString(a);
		arg0.writeString(class_id);
		arg0.writeString(p);
	}

	public static final Parcelable.Creator<ClassSearchParam> CREATOR = new Parcelable.Creator<ClassSearchParam>() {

		@Override
		public ClassSearchParam createFromParcel(Parcel source) {

			ClassSearchParam params = new ClassSearchParam();
			params.m=source.readString();
			params.a=source.readString();
			params.class_id=source.readString();
			params.p=source.readString();


			return params;
		}

		@Override
		public ClassSearchParam[] newArray(int size) {
			return new ClassSearchParam[size];
		}
	};
	
	
}
