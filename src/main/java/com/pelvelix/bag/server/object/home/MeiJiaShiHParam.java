package com.pelvelix.bag.server.object.home;

public class MeiJiaShiHParam {

	private String m;
	private String a;
	private String teacher_id;
	private String user_id;
	private String p;

	public MeiJiaShiHParam(String m, String a, String teacherId, String userId, String p) {
		super();
		this.m = m;
		this.a = a;
		this.teacher_id = teacherId;
		this.user_id = userId;
		this.p = p;
	}

	public void setM(String m) {
		this.m = m;
	}

	public void setA(String a) {
		this.a = a;
	}

	public void setTearcherId(String teacherId) {
		this.teacher_id = teacherId;
	}

	public void setUserId(String userId) {
		this.user_id = userId;
	}
}
