package com.pelvelix.bag.server.object.pingjia;

import com.pelvelix.bag.server.object.home.Image;

import java.util.ArrayList;

public class PingjiaUser {

	private String nickname;
	private ArrayList<Image> images;

	public String getNickname() {
		return nickname;
	}

	public ArrayList<Image> getImage() {
		return images;
	}
}
