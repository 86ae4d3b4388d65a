package com.pelvelix.bag.server.object.address;

public class AddressParams {

	private String m;
	private String a;
	private String user_id;
	private String token;

	public AddressParams(String m, String a, String userId, String token) {
		super();
		this.m = m;
		this.a = a;
		this.user_id = userId;
		this.token = token;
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

	public void setToken(String token) {
		this.token = token;
	}
}
