/*
 * Shows a splash screen for three seconds, then opens the guide on the first launch and the main
 * screen on later ones. The launch flag lives in private preferences and is set to true right
 * after it is read, so the guide branch is taken only while the flag is unset. The choice travels
 * as a delayed message to the activity's handler, and onDestroy clears pending messages so no
 * screen opens after the splash is gone.
 */
package com.pelvelix.bag.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelvelix.bag.R;

public class SplashActivity extends Activity {
	// 闪屏延时
	private static final long SPLASH_DELAY_MILLIS = 3000;

	private static final String SHAREDPREFERENCES_NAME = "sharedpreferences";

	/**
	 * Stays false until onCreate reads the stored flag; true means the app has been launched
	 * before.
	 */
	boolean hasStartedBefore = false;
	// 跳转到主页面
	private static final int GO_HOME = 1000;
	// 跳转到引导页面
	private static final int GO_GUIDE = 1001;
	// 状态栏对象
	private Window window=null;

	// 延迟3秒
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The translucent status and navigation flags need API 19, hence the version check and the
		// NewApi suppression.
		if (Build.VERSION.SDK_INT >= 19) {
			window = getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			window.setAttributes(params);

			// Translucent status bar
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.splash);
		// 读取SharedPrefereces中需要的数据
		// 使用 SharedPrefereces保存用户首次使用App
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// 取得相应的值，如果没有该值，说明还未写入，用false作为默认值
		hasStartedBefore = preferences.getBoolean("isFirstInDd", false);
		// 判断程序与第几次运行，如果是第一运行引导界面，否则跳转到主页面
		SharedPreferences.Editor editor = preferences.edit();
		// Despite the key name, true marks that the app has already run. commit writes
		// synchronously, so the flag is stored before the delayed jump is scheduled.
		editor.putBoolean("isFirstInDd", true);
		editor.commit();
		if (hasStartedBefore) {
			// 3秒后跳转到主界面
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending message and callback, so a GO_HOME or GO_GUIDE still
		// queued when the activity is destroyed never fires.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 
	 * 方法描述：跳转到BagMainActivity -- >运用户启动程序 方法名：goHome 返回值：void
	 */

	private void goHome() {
		Intent intent = new Intent(SplashActivity.this, BagMainActivity.class);
		SplashActivity.this.startActivity(intent);
		// finish takes the splash off the back stack, so Back from the next screen does not return
		// to it.
		SplashActivity.this.finish();
	}

	/**
	 * 
	 * 方法描述：跳转到BackGroundColorAnimationActivity -- >运用户第一次启动使程序的时候用户进入引导界面 方法名：goGuide
	 * 返回值：void
	 */
	private void goGuide() {
		Intent intent = new Intent(SplashActivity.this,
				BackGroundColorAnimationActivity.class);
		SplashActivity.this.startActivity(intent);
		SplashActivity.this.finish();
	}

}
