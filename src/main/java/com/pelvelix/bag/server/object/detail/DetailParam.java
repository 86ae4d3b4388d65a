package com.pelvelix.bag.server.object.detail;

public class DetailParam {

	private String m;
	private String a;
	private String id;
	private String user_id;
	private String token;

	public DetailParam(String m, String a, String id, String userId, String token) {
		super();
		this.m = m;
		this.a = a;
		this.id = id;
		this.user_id = userId;
		this.token = token;
	}
}
