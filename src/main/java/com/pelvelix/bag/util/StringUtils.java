package com.pelvelix.bag.util;

public class StringUtils {

	public static boolean StringEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
