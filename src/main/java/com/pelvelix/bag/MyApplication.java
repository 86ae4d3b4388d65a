package com.pelvelix.bag;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

/**
 * 全局共享：登录结果通知的Handler、主界面Activity
 */
public class MyApplication extends Application {
	private Handler handler = null;
	private Activity activity = null;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}

	public void SetActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity GetActivity() {
		return activity;
	}
}
