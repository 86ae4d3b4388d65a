// Stand-in for ShareSDK's entry class (cn.sharesdk.framework.ShareSDK): nothing to set up; every platform is a Platform.
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
	}

	public static Platform getPlatform(String platform) {
		return new Platform();
	}
}
