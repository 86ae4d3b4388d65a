package com.pelvelix.bag.server.object.message;

public class MessageParams {

	private String g;
	private String m;
	private String a;
	private String p;

	public MessageParams(String g, String m, String a, String p) {
		super();
		this.g = g;
		this.m = m;
		this.a = a;
		this.p = p;
	}

	public void setG(String g) {
		this.g = g;
	}

	public void setM(String m) {
		this.m = m;
	}

	public void setA(String a) {
		this.a = a;
	}

	public void setP(String p) {
		this.p = p;
	}
}
