package com.pelvelix.bag.baidu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.pelvelix.bag.ui.BagMainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度云推送接收: 绑定时保存 channelId, 消息转给主界面, 点击通知打开主界面
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	public static final String actionPushMessage = "sample.broadcast.action.pushmessage";

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId) {
		if (errorCode == 0) {
			// 登录时上传 channelId
			SharedPreferences.Editor editor = context.getSharedPreferences("baiduId", 0).edit();
			editor.putString("channelId", channelId);
			editor.commit();
		}
	}

	// 透传消息: {"title":"..","description":".."}, 不是json时整条作为内容
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		String strTitle = "叮当兜";
		String strDescription = message;
		try {
			JSONObject json = new JSONObject(message);
			strTitle = json.optString("title", strTitle);
			strDescription = json.optString("description");
		} catch (JSONException e) {
			// 普通文字消息
		}
		Intent intent = new Intent(actionPushMessage);
		intent.putExtra("title", strTitle);
		intent.putExtra("description", strDescription);
		intent.putExtra("customContentString", customContentString);
		context.sendBroadcast(intent);
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {
		Intent intent = new Intent(context, BagMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("select", 2);
		intent.putExtra("title", title);
		intent.putExtra("description", description);
		intent.putExtra("customContentString", customContentString);
		context.startActivity(intent);
	}
}
