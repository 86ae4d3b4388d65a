/*
 * Holds a list of MeiJiaDetails in the field object; it is not Parcelable, and the list stays null
 * until it is passed in or set.
 */
package com.pelvelix.bag.server.object.detail;

import java.util.ArrayList;

public class MeiJiaDetail {
	private ArrayList<MeiJiaDetails> object; // 数组包含一个到多个美甲师

	public MeiJiaDetail() {
		super();
	}

	public MeiJiaDetail(ArrayList<MeiJiaDetails> object) {
		super();
		this.object = object;
	}

	public ArrayList<MeiJiaDetails> getObject() {
		return object;
	}

	public void setObject(ArrayList<MeiJiaDetails> object) {
		this.object = object;
	}

	@Override
	public String toString() {
		return "MeiJiaDetail [object=" + object + "]";
	}

}
