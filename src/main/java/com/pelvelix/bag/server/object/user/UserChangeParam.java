package com.pelvelix.bag.server.object.user;

public class UserChangeParam {

	private String m;
	private String a;
	private String user_id;
	private String nickname;
	private String token;

	public UserChangeParam(String m, String a, String userId, String nickname, String token) {
		super();
		this.m = m;
		this.a = a;
		this.user_id = userId;
		this.nickname = nickname;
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

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
