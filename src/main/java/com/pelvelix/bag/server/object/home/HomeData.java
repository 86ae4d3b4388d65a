/*
 * Holds a SlideShow list of HomeLunXian, an object list of Zuopin, a version string and homeTitle.
 * Unlike every other class in this package it does not implement Parcelable; it offers only
 * constructors, getters, setters and toString.
 */
package com.pelvelix.bag.server.object.home;

import java.util.ArrayList;

public class HomeData {
	
	private ArrayList<HomeLunXian> SlideShow;
	private ArrayList<Zuopin> object;
	private String version;
	private String homeTitle;
	
	public HomeData(){
		super();
	}
	
	

	public HomeData(ArrayList<HomeLunXian> slideShow,
			ArrayList<Zuopin> object, String version, String title) {
		super();
		// SlideShow starts with an uppercase letter, so the constructor and setter can assign it
		// without this; the parameter slideShow differs by case and does not shadow it.
		SlideShow = slideShow;
		this.object = object;
		this.version = version;
		this.homeTitle = title;
	}

	public ArrayList<HomeLunXian> getSlideShow() {
		return SlideShow;
	}

	public void setSlideShow(ArrayList<HomeLunXian> slideShow) {
		SlideShow = slideShow;
	}

	public ArrayList<Zuopin> getObject() {
		return object;
	}

	public void setObject(ArrayList<Zuopin> object) {
		this.object = object;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getHomeTitle() {
		return homeTitle;
	}

	public void setHomeTitle(String homeTitle) {
		this.homeTitle = homeTitle;
	}

	@Override
	public String toString() {
		return "HomeData [SlideShow=" + SlideShow + ", object=" + object
				+ ", version=" + version + ", homeTitle=" + homeTitle + "]";
	}

}
