package com.pelvelix.bag.util;

public class StringUtil {

	/** 非数字（含null）返回0 */
	public static int toInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
