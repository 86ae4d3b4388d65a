package com.pelvelix.bag.server.object.detail;

public class MdParam {

	private String m;
	private String a;
	private String id;
	private String user_id;
	private String teacher_id;
	private String token;

	public MdParam(String m, String a, String id, String userId, String teacherId, String token) {
		super();
		this.m = m;
		this.a = a;
		this.id = id;
		this.user_id = userId;
		this.teacher_id = teacherId;
		this.token = token;
	}
}
