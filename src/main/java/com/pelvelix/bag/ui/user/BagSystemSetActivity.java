/*
 * A settings screen that lists five rows. Four rows open a web page or the feedback screen, and
 * the update row asks a server for the current version. If that differs from the installed
 * versionName, the screen offers to download a new package. The download runs on a background
 * thread that writes the APK into the app's files directory and redraws a progress notification.
 * When it ends, the same notification id shows success or failure, and the installer opens only if
 * the package passes the signature check. onCreate must set up the notification manager and both
 * builders before any download, because the thread uses them without checks.
 */
package com.pelvelix.bag.ui.user;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelix.bag.R;
import com.pelvelix.bag.ui.BagHomeFragment;
import com.pelvelix.bag.ui.web.BagWebViewActivity;
import com.pelvelix.bag.ui.widget.UITableView;
import com.pelvelix.bag.uiview.AlertDiaLogActivity;
import com.pelvelix.bag.uiview.LoadingDialog;
import com.pelvelix.bag.view.BagFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BagSystemSetActivity extends BagFragmentActivity implements
		View.OnClickListener {
	ImageView back_img = null;
	UITableView user_tableView = null;
	LoadingDialog dialog = null;
	/**
	 * Holds the version string from the last successful check; it is compared with the installed
	 * versionName.
	 */
	private String strVersion = "";
	NotificationCompat.Builder mBuilder;
	NotificationCompat.Builder mBuilderYes;
	private String savePath;// 应用自己的目录，别的应用改不了
	private String saveFileName;
	DownloadThread downloadThread;
	public NotificationManager mNotificationManager;
	/**
	 * The download loop checks this after each chunk and stops once it is true;
	 * startDownloadNotify sets it back to false.
	 */
	public boolean isPause = false;
	/**
	 * The progress, finished and failed notifications share this id, so each one replaces the last
	 * instead of stacking.
	 */
	int notifyId = 102;
	private String apkUrl = "https://api.appvendor.example/app/v1/dingdangdou.apk";// 下载路径
	/**
	 * Download percentage from 0 to 100, written by the download thread.
	 */
	private int progress = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.system_set);
		// The manager and both builders are created here, before any row can start a download.
		initService();
		initNotify();
		initNotifyYes();
		// The trailing slash lets saveFileName be built by plain concatenation, giving the files
		// directory path followed by dingdangdou.apk.
		savePath = getFilesDir() + "/";
		saveFileName = savePath + "dingdangdou.apk";
		dialog = new LoadingDialog(this);
		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		user_tableView = (UITableView) findViewById(R.id.user_tableView);
		createList();
		user_tableView.commit();
	}

	private void createList() {
		CustomClickListener listener = new CustomClickListener();
		user_tableView.setClickListener(listener);
		user_tableView.addBasicItem("服务范围");
		user_tableView.addBasicItem("检测更新");
		user_tableView.addBasicItem("免责条款");
		user_tableView.addBasicItem("关于我们");
		user_tableView.addBasicItem("使用反馈");
		// The index follows the order of the addBasicItem calls: 0 service scope, 1 check update,
		// 2 disclaimer, 3 about us, 4 feedback.
		user_tableView.setClickListener(new UITableView.ClickListener() {
			@Override
			public void onClick(int index) {
				// Built before the switch; the extras give the page title and the path for
				// BagWebViewActivity, while cases 1 and 4 leave it unused.
				Intent bagIntent = new Intent(BagSystemSetActivity.this,
						BagWebViewActivity.class);
				switch (index) {
				case 0:
					bagIntent.putExtra("title_web", "服务范围");
					bagIntent.putExtra("title_address", "/service.html");
					startActivity(bagIntent);
					break;
				case 1:
					Update();
					break;
				case 2:
					bagIntent.putExtra("title_web", "免责条款");
					bagIntent.putExtra("title_address", "/item.html");
					startActivity(bagIntent);
					break;
				case 3:
					bagIntent.putExtra("title_web", "关于我们");
					bagIntent.putExtra("title_address", "/about.html");
					startActivity(bagIntent);
					break;
				case 4:
					Intent bagBugIntent = new Intent(BagSystemSetActivity.this,
							BagBugPostActivity.class);
					startActivity(bagBugIntent);
					break;
				default:
					break;
				}
			}
		});

	}

	private class CustomClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {

		}
	}

	/***
	 * 更新
	 */
	public void Update() {
		// Dismissing first lets a second tap reuse the same loading dialog with a fresh title.
		dialog.dismiss();
		dialog.setTitle("正在检测");
		dialog.show();
		String strUrl = "http://api.appvendor.example/api_v1.php/Index/Versions/Versions";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(strUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Toast.makeText(BagSystemSetActivity.this, "由于网络原因，检测更新失败！",
						Toast.LENGTH_SHORT).show();
			}

			// Runs after both success and failure, so the loading dialog closes either way.
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String strResponse = new String(responseBody, "UTF-8");
					JSONObject jObject = new JSONObject(strResponse);
					String s = (String) jObject.get("code");
					strVersion = (String) jObject.get("Versions");
					// Any difference triggers the prompt, not only a higher number. With "2.1"
					// from the server and "2.0" installed it prompts, and it also prompts if
					// versionName lookup returned "".
					if (!strVersion.equals(getVersionName())) {
						// This local dialog hides the loading-dialog field, which is untouched
						// here.
						final Dialog dialog = new AlertDiaLogActivity(
								BagSystemSetActivity.this, R.style.AllDialog);
						dialog.show();
						// With outside touches ignored, the prompt closes only through its two
						// buttons.
						dialog.setCanceledOnTouchOutside(false);
						TextView alert_message = (TextView) dialog
								.findViewById(R.id.alert_message);
						TextView alert_title = (TextView) dialog
								.findViewById(R.id.alert_title);
						alert_title.setText("叮当兜提示您");
						alert_message.setText("软件版本更新");
						TextView alert_ok = (TextView) dialog
								.findViewById(R.id.alert_ok);
						alert_ok.setText("下载");
						alert_ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startDownloadNotify();
								dialog.dismiss();

							}
						});
						TextView alert_back = (TextView) dialog
								.findViewById(R.id.alert_back);
						alert_back.setText("以后再说");
						alert_back.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						// The listener only recolors the text and returns false, so the click
						// listeners still fire.
						alert_ok.setOnTouchListener(ot_textColor);
						alert_back.setOnTouchListener(ot_textColor);
					} else {
						Toast.makeText(BagSystemSetActivity.this, "已是最新版本！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
			}

		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_img:
			finish();
			break;
		default:
			break;
		}
	}

	private void initNotify() {
		mBuilder = new NotificationCompat.Builder(this);
		// Marked ongoing so the user cannot swipe the progress notification away while the
		// download runs.
		mBuilder.setWhen(System.currentTimeMillis())
				.setContentIntent(getDefalutIntent(0)).setPriority(0)
				.setPriority(Notification.FLAG_NO_CLEAR).setOngoing(true)
				.setSmallIcon(R.drawable.ic_launcher);
	}

	/**
	 * Notify msg
	 */
	private void initNotifyYes() {
		mBuilderYes = new NotificationCompat.Builder(this);
		// The result builder is not ongoing and vibrates, so the final message can be dismissed.
		mBuilderYes.setWhen(System.currentTimeMillis())
				.setContentIntent(getDefalutIntent(0)).setPriority(0)
				.setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE)
				.setSmallIcon(R.drawable.ic_launcher);
	}

	/**
	 * 通知栏
	 */
	private void initService() {
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	/**
	 * 清除通知栏
	 * 
	 * @param notifyId
	 */
	public void clearNotify(int notifyId) {
		mNotificationManager.cancel(notifyId);
	}

	public void clearAllNotify() {
		mNotificationManager.cancelAll();
	}

	/**
	 * Wraps an empty Intent with request code 1 and serves as the content intent for both
	 * builders.
	 */
	public PendingIntent getDefalutIntent(int flags) {
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
				new Intent(), flags);
		return pendingIntent;
	}

	public void startDownloadNotify() {
		// Reset before the thread starts so a new download does not stop after its first chunk.
		isPause = false;
		// 下载线程仍在运行时不再重复启动
		if (downloadThread == null || !downloadThread.isAlive()) {
			downloadThread = new DownloadThread();
			downloadThread.start();
		}
	}

	/**
	 * Returns "" when the package lookup fails.
	 */
	public String getVersionName() {
		String versionName = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 实现下载线程
	 * 
	 */
	class DownloadThread extends Thread {
		public void run() {
			try {
				// A malformed URL is only printed and posts no notification.
				URL url = new URL(apkUrl);
				progress = 0;
				mBuilder.setContentTitle("叮当兜下载中");
				mBuilder.setTicker("叮当兜下载中！");
				// Posts a bar at 0 of 100 before connecting, so the user sees the download start
				// at once.
				mBuilder.setProgress(100, progress, false);
				mNotificationManager.notify(notifyId, mBuilder.build());

				try {
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// Waits 10 s for the connection and 45 s per read; a timeout throws into the
					// catch below, which posts the failure notification.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(45000);
					conn.connect();

					int lenghtOfFile = conn.getContentLength();

					InputStream is = conn.getInputStream();
					File file = new File(savePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(saveFileName);
					FileOutputStream fos = new FileOutputStream(apkFile);

					int count = 0;
					// Reads 1024-byte chunks and redraws the notification once per chunk.
					byte buf[] = new byte[1024];

					do {
						int numread = is.read(buf);
						count += numread;
						// Percent of the reported length. For example, 512000 bytes read of
						// 2048000 gives 0.25 × 100 = 25.
						progress = (int) (((float) count / lenghtOfFile) * 100);

						mBuilder.setContentTitle("下载中");
						setNotify(progress);

						// read returns -1 at end of stream, so this branch finishes the download.
						if (numread <= 0) {
							fos.close();
							// If the check returns false, the file is deleted and the IOException
							// is caught below, which posts the failure notification.
							if (!BagHomeFragment.isSignedLikeInstalledApp(
									BagSystemSetActivity.this, apkFile)) {
								apkFile.delete();
								throw new IOException(
										"update package signature does not match");
							}
							// Readable by all so the separate installer process can open a file in
							// this app's private directory.
							apkFile.setReadable(true, false);// 安装程序要读
							mBuilderYes.setAutoCancel(true)
									.setContentTitle("叮当兜下载完成")
									.setContentText("点击更新叮当兜")
									.setPriority(-1).setProgress(0, 0, false)
									.setTicker("叮当兜下载完成！");
							// 下载完成- 将完成的apk文件，发送一个intent，激活安装
							Intent apkIntent = new Intent(
									Intent.ACTION_VIEW);
							apkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							apkIntent.setDataAndType(
									Uri.parse("file://" + apkFile.toString()),
									"application/vnd.android.package-archive");
							// Opens the installer at once; the same intent is also put in the
							// notification so the user can tap it later.
							startActivity(apkIntent);
							// Request code 0 keeps this PendingIntent apart from the one from
							// getDefalutIntent, which uses 1.
							PendingIntent contextIntent = PendingIntent
									.getActivity(BagSystemSetActivity.this,
											0, apkIntent, 0);
							mBuilderYes.setContentIntent(contextIntent);
							mNotificationManager.notify(notifyId,
									mBuilderYes.build());
							// Leaves the loop; the closes below then run, and fos is closed a
							// second time.
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!isPause);// 暂停时停止下载

					fos.close();
					is.close();
				} catch (Exception e) {
					// Any exception from connecting, reading, writing or the signature check ends
					// here and replaces the progress bar with the failure message under the same
					// id.
					mBuilderYes.setAutoCancel(true)
							.setContentTitle("叮当兜下载更新失败").setPriority(-1)
							.setProgress(0, 0, false).setTicker("叮当兜下载更新失败！");
					mNotificationManager.notify(notifyId, mBuilderYes.build());
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Called from the download thread for every chunk, rebuilding the ongoing notification with
	 * the new percentage.
	 */
	public void setNotify(int progress) {
		mBuilder.setProgress(100, progress, false);
		mNotificationManager.notify(notifyId, mBuilder.build());
	}

	/**
	 * Shows one text color while pressed and returns to the normal color on release or cancel.
	 */
	private View.OnTouchListener ot_textColor = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			TextView tvText = (TextView) v;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {

				tvText.setTextColor(Color.parseColor("#FF6982"));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				tvText.setTextColor(Color.parseColor("#333333"));
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				tvText.setTextColor(Color.parseColor("#333333"));
			}
			return false;
		}
	};
}
