/*
 * Plain holder for a url string and a Boolean selected flag, each with a getter and setter.
 */
package com.pelvelix.bag.ui.message;

public class photoData { 

	private String strUrl = "";
	/**
	 * Boxed Boolean, so a null passed in is stored as null.
	 */
	private Boolean bSelect = false;

	public photoData(String strUrl, Boolean bSelect) {
		this.strUrl = strUrl;
		this.bSelect = bSelect;
	}

	public String getStrUrl() {
		return strUrl;
	}

	public void setStrUrl(String strUrl) {
		this.strUrl = strUrl;
	}

	public Boolean getbSelect() {
		return bSelect;
	}

	public void setbSelect(Boolean bSelect) {
		this.bSelect = bSelect;
	}
}
