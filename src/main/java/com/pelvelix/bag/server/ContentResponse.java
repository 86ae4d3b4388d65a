package com.pelvelix.bag.server;

public class ContentResponse {

	private int code;// HTTP状态码
	private String content;

	public ContentResponse(int code, String content) {
		this.code = code;
		this.content = content;
	}

	public int getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}
}
