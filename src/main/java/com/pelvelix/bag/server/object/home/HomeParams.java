package com.pelvelix.bag.server.object.home;

public class HomeParams {

	private String m;

	public HomeParams(String m) {
		super();
		this.m = m;
	}
}
