package com.pelvelix.bag.server.object.shop;

public class ShopParams {

	private String m;
	private String a;
	private String p;
	private String id;

	public ShopParams(String m, String a, String p) {
		super();
		this.m = m;
		this.a = a;
		this.p = p;
	}

	public void setM(String m) {
		this.m = m;
	}

	public void setA(String a) {
		this.a = a;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setP(String p) {
		this.p = p;
	}
}
