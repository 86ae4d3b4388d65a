/*
 * Plain holder pairing a position with a list of image strings; the list is kept as given, not
 * copied, and toString prints both.
 */
package com.pelvelix.bag.ui.message;

import java.util.ArrayList;

public class ItemData {

	private int position;// 位置

	/**
	 * Stored by reference, so later changes to the caller's list are seen here.
	 */
	private ArrayList<String> stringImage;// 图片uri

	public ItemData(int position, ArrayList<String> stringImage) {
		this.position = position;
		this.stringImage = stringImage;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public ArrayList<String> getStringImage() {
		return stringImage;
	}

	public void setStringImage(ArrayList<String> stringImage) {
		this.stringImage = stringImage;
	}

	@Override
	public String toString() {
		return "ItemData [position=" + position + ", stringImage="
				+ stringImage + "]";
	}

}
