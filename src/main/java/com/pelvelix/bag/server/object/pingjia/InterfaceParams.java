package com.pelvelix.bag.server.object.pingjia;

public class InterfaceParams {

	private String m;
	private String a;
	private String user_id;
	private String token;
	private String p;

	public InterfaceParams(String m, String a, String user_id, String token, String p) {
		super();
		this.m = m;
		this.a = a;
		this.user_id = user_id;
		this.token = token;
		this.p = p;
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

	public void setToken(String token) {
		this.token = token;
	}

	public void setP(String p) {
		this.p = p;
	}
}
