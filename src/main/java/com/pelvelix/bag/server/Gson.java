package com.pelvelix.bag.server;

public class Gson {

	private static final com.google.gson.Gson gson = new com.google.gson.Gson();

	// 内容与类型不符时返回null
	public static <T> T fromJson(Class<T> c, String json) {
		try {
			return gson.fromJson(json, c);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
