package com.pelvelix.bag.server.object.home;

public class SearchParam {

	private String m;
	private String a;

	public SearchParam(String m, String a) {
		super();
		this.m = m;
		this.a = a;
	}

	public void setM(String m) {
		this.m = m;
	}

	public void setA(String a) {
		this.a = a;
	}
}
