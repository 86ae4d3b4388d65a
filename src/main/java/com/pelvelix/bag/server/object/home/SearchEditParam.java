package com.pelvelix.bag.server.object.home;

public class SearchEditParam {

	private String m;
	private String a;
	private String action;
	private String name;
	private String p;

	public SearchEditParam(String m, String a, String action, String name, String p) {
		super();
		this.m = m;
		this.a = a;
		this.action = action;
		this.name = name;
		this.p = p;
	}

	public void setM(String m) {
		this.m = m;
	}

	public void setA(String a) {
		this.a = a;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setP(String p) {
		this.p = p;
	}
}
