package com.pelvelix.bag.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "bag";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(Object msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
