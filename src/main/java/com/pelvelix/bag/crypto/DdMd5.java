package com.pelvelix.bag.crypto;

import java.math.BigInteger;
import java.security.MessageDigest;

public class DdMd5 {

	/** 32位小写十六进制MD5 */
	public static String Md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return "";
		}
	}
}
