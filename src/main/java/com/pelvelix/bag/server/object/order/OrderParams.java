package com.pelvelix.bag.server.object.order;

public class OrderParams {

	private String m;
	private String a;
	private String user_id;
	private String action;
	private String token;
	private String p;

	public OrderParams(String m, String a, String userId, String action, String token, String p) {
		super();
		this.m = m;
		this.a = a;
		this.user_id = userId;
		this.action = action;
		this.token = token;
		this.p = p;
	}

	public void setM(String m) {
		this.m = m;
	}

	public void setA(String a) {
		this.a = a;
	}

	public void setUserId(String userId) {
		this.user_id = userId;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setP(String p) {
		this.p = p;
	}
}
