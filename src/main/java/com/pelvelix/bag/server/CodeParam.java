package com.pelvelix.bag.server;

public class CodeParam {

	private String code;

	public String getCode() {
		return code;
	}
}
