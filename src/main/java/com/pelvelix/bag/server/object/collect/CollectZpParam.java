package com.pelvelix.bag.server.object.collect;

public class CollectZpParam {

	private String m;
	private String a;
	private String user_id;
	private String action;
	private String p;
	private String token;

	public CollectZpParam(String m, String a, String user_id, String action, String p, String token) {
		super();
		this.m = m;
		this.a = a;
		this.user_id = user_id;
		this.action = action;
		this.p = p;
		this.token = token;
	}

	public void setM(String m) {
		this.m = m;
	}

	public void setA(String a) {
		this.a = a;
	}

	public void setUser_id(String userId) {
		this.user_id = userId;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setP(String p) {
		this.p = p;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
