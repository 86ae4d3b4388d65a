// Stand-in for the Baidu push SDK's PushManager (com.baidu.android.pushservice); there is no push server here.
// startWork binds at once: it sends the app the bind broadcast. The push service's broadcasts go to the app's package
// (tests send MESSAGE and CLICK the same way); PushMessageReceiver turns them into calls. Extras, all Strings unless said:
//   com.baidu.android.pushservice.action.RECEIVE (bind): "error_code" (int, 0 = bound), "appid", "user_id",
//       "channel_id", "request_id"
//   com.baidu.android.pushservice.action.MESSAGE: "message", "custom_content"
//   com.baidu.android.pushservice.action.notification.CLICK: "title", "description", "custom_content"
package com.baidu.android.pushservice;

import java.util.Random;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		// the channel and push user ids are made once per install, in the service's own prefs
		SharedPreferences prefs = context.getSharedPreferences("pushservice", 0);
		if (!prefs.contains("channel_id")) {
			Random random = new Random();
			prefs.edit().putString("channel_id", String.valueOf(random.nextLong() & Long.MAX_VALUE))
					.putString("user_id", String.valueOf(random.nextLong() & Long.MAX_VALUE)).commit();
		}
		Intent intent = new Intent("com.baidu.android.pushservice.action.RECEIVE");
		intent.setPackage(context.getPackageName());
		intent.putExtra("error_code", 0);
		intent.putExtra("appid", apiKey);
		intent.putExtra("user_id", prefs.getString("user_id", ""));
		intent.putExtra("channel_id", prefs.getString("channel_id", ""));
		intent.putExtra("request_id", String.valueOf(System.currentTimeMillis()));
		context.sendBroadcast(intent);
	}
}
