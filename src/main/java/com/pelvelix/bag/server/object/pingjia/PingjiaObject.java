package com.pelvelix.bag.server.object.pingjia;

import com.pelvelix.bag.server.object.home.Image;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PingjiaObject {

	private ArrayList<PingjiaUser> user;
	private ArrayList<Image> images;
	private String time;
	private String review;// 3好评 0中评 -1差评
	private String major;
	private String punctuality;
	private String comments;

	public ArrayList<PingjiaUser> GetUser() {
		return user;
	}

	public ArrayList<Image> GetImages() {
		return images;
	}

	public String GetTime() {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(time) * 1000L));
		} catch (Exception e) {
			return time;
		}
	}

	public String GetReview() {
		return review;
	}

	public String GetMajor() {
		return major;
	}

	public String GetPunctuality() {
		return punctuality;
	}

	public String GetComments() {
		return comments;
	}
}
