/*
 * Resets a user's password through a phone verification code, then tries to log in automatically
 * with the new password. Requesting a code posts the phone number to the server; a success reply
 * starts a 60-second countdown, during which a Timer thread sends ticks to a main-thread Handler
 * that updates and later re-enables the request button. Submitting checks the fields locally,
 * hashes the password, and posts it with the code and the stored session id and token. A success
 * reply leads to login(), which saves the returned profile in the "dduser" preferences and opens
 * the main screen. One LoadingDialog is reused by all three requests, and the timer, task and
 * iTimer are shared by startTimer, stopTimer and the handler.
 */
package com.pelvelix.bag.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvelix.bag.R;
import com.pelvelix.bag.crypto.DdMd5;
import com.pelvelix.bag.ui.BagMainActivity;
import com.pelvelix.bag.uiview.LoadingDialog;
import com.pelvelix.bag.view.BagFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BagUserPassResetActivity extends BagFragmentActivity implements
		View.OnClickListener {
	/**
	 * Reused by all three requests: each one dismisses it, retitles it and shows it, and its
	 * onFinish callback dismisses it again.
	 */
	LoadingDialog dialog;
	ImageView login_back_img = null;
	EditText edit_tel = null;
	EditText edit_pass = null;
	EditText edit_dpass = null;
	EditText edit_verification = null;
	Button but_verification = null;
	Button but_register = null;

	private Timer timer = null;
	/**
	 * Seconds left on the resend countdown. startTimer sets it to 60 before any tick is scheduled,
	 * and the handler takes one off per tick.
	 */
	private int iTimer = 2;
	/**
	 * Message id that marks a countdown tick, so the handler can tell ticks apart from other
	 * messages.
	 */
	private static final int TIMER_MESS = 100001;
	private static final String API_URL = "https://api.shop.example/api_v1.php";
	/**
	 * Created on first use and then shared by getVerification and changePass; login builds its own
	 * client instead.
	 */
	AsyncHttpClient client = null;
	/**
	 * Gets the "action" intent extra, or null when the caller did not supply one.
	 */
	private String strAction = "0";

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread. The Timer's own thread must not touch views, so it only posts TIMER_MESS here.
	 */
	final Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMER_MESS:
				iTimer--;
				// Starting from 60, the first tick leaves 59 and the sixtieth tick leaves 0.
				// Because the first tick fires at once, the button is enabled again about 59
				// seconds after the start.
				if (iTimer <= 0) {
					stopTimer();
					iTimer = 60;
					but_verification.setEnabled(true);
					but_verification.setText("获取验证码");
				} else {
					but_verification.setText("等待"
							+ String.valueOf(iTimer) + "秒");
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	TimerTask task = new TimerTask() {

		public void run() {
			Message message = new Message();
			message.what = TIMER_MESS;
			handler.sendMessage(message);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView; Android throws if they are
		// requested afterwards.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_pass_reset);

		dialog = new LoadingDialog(this);

		login_back_img = (ImageView) findViewById(R.id.login_back_img);
		but_verification = (Button) findViewById(R.id.but_verification);
		but_register = (Button) findViewById(R.id.but_register);

		login_back_img.setOnClickListener(this);
		but_verification.setOnClickListener(this);
		but_register.setOnClickListener(this);

		edit_tel = (EditText) findViewById(R.id.edit_tel);
		edit_pass = (EditText) findViewById(R.id.edit_pass);
		edit_dpass = (EditText) findViewById(R.id.edit_dpass);
		edit_verification = (EditText) findViewById(R.id.edit_verification);

		strAction = getIntent().getStringExtra("action");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back_img:
			finish();
			break;
		case R.id.but_verification:
			getVerification();
			break;
		case R.id.but_register:
			changePass();
			break;
		}
	}

	/**
	 * Checks the phone field before any request. An empty or non-11-character number shows a
	 * toast, moves focus back to the field and sends nothing.
	 */
	public void getVerification() {
		if (edit_tel.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请填写手机号码！", Toast.LENGTH_SHORT).show();
			edit_tel.requestFocus();
			return;
		}
		if (!isMobileNO(edit_tel.getText().toString().trim())) {
			Toast.makeText(this, "请填写真实有效的手机号码！", Toast.LENGTH_SHORT).show();
			edit_tel.requestFocus();
			return;
		}
		// Dismissing first resets a dialog that an earlier request may have left open, so only the
		// new title is visible.
		dialog.dismiss();
		dialog.setTitle("正在请求");
		dialog.show();

		String strTel = edit_tel.getText().toString().trim();

		if (client == null) {
			client = new AsyncHttpClient();
		}
		RequestParams params = new RequestParams();
		params.put("tel", strTel);
		client.post(API_URL + "?m=Register&a=Validation_tel", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {

							String str_result = new String(responseBody,
									"UTF-8");
							JSONObject jObject = new JSONObject(str_result);
							// The reply must carry "code" as a JSON string. A missing key is
							// caught as a JSONException and is only logged.
							String strData = (String) jObject.get("code");
							if (strData.length() > 0) {
								if (strData.equals("100005")) {
									Toast.makeText(BagUserPassResetActivity.this,
											"获取失败,该手机号已经注册！",
											Toast.LENGTH_SHORT).show();

								} else if (strData.equals("1000")) {
									// Only the "1000" reply starts the countdown. Every other
									// reply, and every network failure, leaves the button enabled
									// so the user can retry.
									startTimer();
									Toast.makeText(BagUserPassResetActivity.this,
											"获取成功,请等待接收验证码！",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(BagUserPassResetActivity.this,
											"未知错误，获取失败！",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(BagUserPassResetActivity.this,
										"未知错误，获取失败！", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();

						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(BagUserPassResetActivity.this,
								"由于网络原因，验证码请求失败！", Toast.LENGTH_SHORT).show();
					}

					// The handler calls onFinish after either onSuccess or onFailure, so the
					// dialog closes on both paths.
					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});

	}

	/**
	 * A cancelled Timer or TimerTask cannot be scheduled again. That is why stopTimer runs first
	 * and clears both references, and a fresh Timer and task are built below each time the
	 * countdown starts.
	 */
	private void startTimer() {
		iTimer = 60;
		stopTimer();
		but_verification.setEnabled(false);
		// Shows the starting value until the first tick replaces it with the waiting text.
		but_verification.setText(String.valueOf(iTimer));

		if (timer == null)
			timer = new Timer();
		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = TIMER_MESS;
					handler.sendMessage(message);
				}
			};
		}
		// The initial delay is 0 and the period is 1000 ms, so the label moves from 60 to 59
		// almost at once.
		if (timer != null && task != null)
			timer.schedule(task, 0, 1000);
	}

	/**
	 * Cancels and forgets both the Timer and its task. The handler calls this when the count
	 * reaches zero, and startTimer calls it before rescheduling.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	/**
	 * Checks the fields in order: phone, password, repeated password, then code. The first failure
	 * shows a toast, moves focus to that field and returns before anything is hashed or sent.
	 */
	public void changePass() {
		if (edit_tel.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请填写手机号码！", Toast.LENGTH_SHORT).show();
			edit_tel.requestFocus();
			return;
		}
		if (!isMobileNO(edit_tel.getText().toString().trim())) {
			Toast.makeText(this, "请填写真实有效的手机号码！", Toast.LENGTH_SHORT).show();
			edit_tel.requestFocus();
			return;
		}

		if (edit_pass.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请填写密码！", Toast.LENGTH_SHORT).show();
			edit_pass.requestFocus();
			return;
		}

		// The check uses the trimmed length, so "ab12c" (5) is rejected and a 6 to 20 character
		// password passes.
		if (edit_pass.getText().toString().trim().length() < 6
				|| edit_pass.getText().toString().trim().length() > 20) {
			Toast.makeText(this, "请填写有效的密码！", Toast.LENGTH_SHORT).show();
			edit_pass.requestFocus();
			return;
		}

		if (!edit_pass.getText().toString().trim()
				.equals(edit_dpass.getText().toString().trim())) {
			Toast.makeText(this, "重复密码不正确！", Toast.LENGTH_SHORT).show();
			edit_dpass.requestFocus();
			return;
		}

		if (edit_verification.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请添写验证码！", Toast.LENGTH_SHORT).show();
			edit_verification.requestFocus();
			return;
		}

		// Only an upper bound is applied here: "12345" is rejected, while a short code such as
		// "12" is passed on for the server to judge.
		if (edit_verification.getText().toString().trim().length() > 4) {
			Toast.makeText(this, "请添写正确的验证码！", Toast.LENGTH_SHORT).show();
			edit_verification.requestFocus();
			return;
		}

		dialog.dismiss();
		dialog.setTitle("正在处理");
		dialog.show();

		// Only the hashed value leaves the device. It must be exactly 32 characters long; any
		// other length, or an exception such as a NullPointerException from a null result, aborts
		// with a toast.
		String strPass = DdMd5.Md5(edit_pass.getText().toString().trim());
		try {
			if (strPass.length() != 32) {
				Toast.makeText(this, "修改密码失败，请重新修改！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "修改密码失败，请重新修改！", Toast.LENGTH_SHORT).show();
			return;
		}
		String strTel = edit_tel.getText().toString().trim();
		String strVerification = edit_verification.getText().toString().trim();

		if (client == null) {
			client = new AsyncHttpClient();
		}

		// Session values saved by an earlier login. When nobody has logged in, both are sent as
		// empty strings.
		SharedPreferences settings = getSharedPreferences("dduser",
				MODE_PRIVATE);
		String strUserId = settings.getString("id", "");
		String strToken = settings.getString("token", "");

		RequestParams params = new RequestParams();
		params.put("user_id", strUserId);
		params.put("token", strToken);

		params.put("tel", strTel);
		params.put("password", strPass);
		// The same hash fills both fields, because the local check has already confirmed that the
		// two inputs match.
		params.put("password1", strPass);
		params.put("code", strVerification);
		params.put("action", "0");
		client.post(API_URL + "?m=Register&a=Register_Reset", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String str_result = new String(responseBody,
									"UTF-8");
							JSONObject jObject = new JSONObject(str_result);
							try {
								String strData = (String) jObject.get("code");
								if (strData.length() > 0) {
									// Success hands off to login(), which re-hashes the password
									// field and signs in with the new password.
									if (strData.equals("10000")) {
										Toast.makeText(
												BagUserPassResetActivity.this,
												"密码修改成功！",
												Toast.LENGTH_SHORT).show();
										login();
									} else if (strData.equals("10001")) {
										Toast.makeText(
												BagUserPassResetActivity.this,
												"手机号为空，密码修改失败！",
												Toast.LENGTH_SHORT).show();
									} else if (strData.equals("10002")) {
										Toast.makeText(
												BagUserPassResetActivity.this,
												"该手机号没有注册，密码修改失败！",
												Toast.LENGTH_SHORT).show();
									} else if (strData.equals("10003")) {
										Toast.makeText(
												BagUserPassResetActivity.this,
												"密码修改失败！", Toast.LENGTH_SHORT)
												.show();
									} else if (strData.equals("10004")) {
										Toast.makeText(
												BagUserPassResetActivity.this,
												"两次密码不正确，密码修改失败！",
												Toast.LENGTH_SHORT).show();
									} else if (strData.equals("10005")) {
										Toast.makeText(
												BagUserPassResetActivity.this,
												"密码长度不够，密码修改失败！",
												Toast.LENGTH_SHORT).show();
									} else if (strData.equals("10006")) {
										Toast.makeText(
												BagUserPassResetActivity.this,
												"密码修改失败！",
												Toast.LENGTH_SHORT).show();
									} else if (strData.equals("10007")) {
										Toast.makeText(
												BagUserPassResetActivity.this,
												"验证码不正确！",
												Toast.LENGTH_SHORT).show();
										// A wrong code closes this screen, unlike the other
										// failures, which keep the user here.
										finish();
									} else {
										Toast.makeText(
												BagUserPassResetActivity.this,
												"未知错误，密码修改失败！",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(
											BagUserPassResetActivity.this,
											"未知错误，密码修改失败！",
											Toast.LENGTH_SHORT).show();
								}
								// Every reply that carries "code" ends here. Only a reply without
								// "code" falls through to the block below.
								return;
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The value read here is not used, so a reply without "code" ends
							// without any message to the user.
							try {
								JSONArray str_jsonData = (JSONArray) jObject
										.get("object");

							} catch (JSONException e) {
								e.printStackTrace();

								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();

							return;
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();

							return;
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(BagUserPassResetActivity.this,
								"由于网络原因，注册失败！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});

	}

	/**
	 * Signs in again with the just-reset password. A reply carrying any non-empty "code" is
	 * reported as an error, and a reply without "code" is treated as success and read from its
	 * "object" array.
	 */
	public void login() {
		dialog.dismiss();
		dialog.setTitle("正在登录");
		dialog.show();

		String strPass = DdMd5.Md5(edit_pass.getText().toString().trim());
		try {
			if (strPass.length() != 32) {
				Toast.makeText(this, "自动登录失败，请自行登录！！",
						Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "自动登录失败，请自行登录！！", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Only the phone number is URL-encoded. The channel id comes from a separate preferences
		// file and is "0" when it was never stored.
		String getUrl = API_URL + "?m=Register&a=Register_logIn&tel="
				+ Uri.encode(edit_tel.getText().toString().trim()) + "&password=" + strPass
				+ "&channel_id=" + getSharedPreferences("baiduId", 0).getString("channelId", "0")
				+ "&channel_type=android&logintype=Ulogin";

		// This local client shadows the field, so the login request does not share the client used
		// by the other two requests.
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(getUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String str_result = new String(responseBody, "UTF-8");
					JSONObject jObject = new JSONObject(str_result);
					try {
						String strData = (String) jObject.get("code");
						// Each non-empty code returns with an error toast: 101 account, 102
						// password, 103 no such user, anything else unknown.
						if (strData.length() > 0) {
							if (strData.equals("101")) {
								Toast.makeText(BagUserPassResetActivity.this,
										"账号错误，登录失败！", Toast.LENGTH_SHORT)
										.show();
								return;
							} else if (strData.equals("102")) {
								Toast.makeText(BagUserPassResetActivity.this,
										"密码错误 ，登录失败！", Toast.LENGTH_SHORT)
										.show();
								return;
							} else if (strData.equals("103")) {
								Toast.makeText(BagUserPassResetActivity.this,
										"没有该用户，登录失败！", Toast.LENGTH_SHORT)
										.show();
								return;
							} else {
								Toast.makeText(BagUserPassResetActivity.this,
										"未知错误，登录失败！", Toast.LENGTH_SHORT)
										.show();
								return;
							}
						} else {
							Toast.makeText(BagUserPassResetActivity.this,
									"未知错误，注册失败！", Toast.LENGTH_SHORT).show();
							return;
						}

					} catch (JSONException e) {
						// Reached when "code" is absent, which is how success is signalled;
						// parsing then continues with the "object" array.
						e.printStackTrace();
					}
					try {
						JSONArray str_jsonData = (JSONArray) jObject
								.get("object");
						// Each element overwrites the stored profile and starts the main screen
						// again. An empty array changes nothing and shows no message.
						for (int i = 0; i < str_jsonData.length(); i++) {
							JSONObject user = (JSONObject) str_jsonData
									.get(i);
							String strImgUrl = "";
							// The "images" field holds JSON array text, so it is wrapped in an
							// object and parsed again. For example, a first entry with url "u/"
							// and images_name "a.jpg" gives "u/a.jpg"; an empty array leaves the
							// image as "".
							JSONObject img_jObject = new JSONObject("{\"images\":"
									+ user.getString("images") + "}");

							JSONArray img_jsonData = (JSONArray) img_jObject
									.get("images");
							if (img_jsonData.length() > 0) {
								JSONObject img_category = (JSONObject) img_jsonData
										.get(0);
								strImgUrl = (String) img_category.get("url")
										+ (String) img_category
												.get("images_name");
							}

							String strUserId = user.getString("id");
							String strUserTel = user.getString("tel");
							String strUserName = user
									.getString("nickname");
							String strUserToken = user
									.getString("token");
							String strUserVtime = user
									.getString("vtime");
							String strUserStates = user
									.getString("states");
							String strUserChannelId = user
									.getString("channel_id");
							String strUserChannelType = user
									.getString("channel_type");

							SharedPreferences.Editor editor = getSharedPreferences("dduser",
									Context.MODE_PRIVATE).edit();
							editor.putString("id", strUserId);
							editor.putString("tel", strUserTel);
							editor.putString("nickname", strUserName);
							editor.putString("token", strUserToken);
							editor.putString("vtime", strUserVtime);
							editor.putString("states", strUserStates);
							editor.putString("channel_id", strUserChannelId);
							editor.putString("channel_type", strUserChannelType);
							editor.putString("image", strImgUrl);
							// commit writes synchronously, so the stored values are in place
							// before the main screen starts.
							editor.commit();

							// 登录成功后打开首页
							Intent intent = new Intent(
									BagUserPassResetActivity.this,
									BagMainActivity.class);
							// CLEAR_TOP removes the activities above an existing main screen in
							// the task, so Back does not lead to this reset screen from there.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}

					} catch (JSONException e) {
						// Any missing field in a user entry, such as "token" or "images", lands
						// here and asks the user to log in by hand.
						e.printStackTrace();
						Toast.makeText(BagUserPassResetActivity.this,
								"自动登录失败，请自行登录！", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(BagUserPassResetActivity.this,
							"自动登录失败，请自行登录！", Toast.LENGTH_SHORT).show();
					return;
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					Toast.makeText(BagUserPassResetActivity.this,
							"自动登录失败，请自行登录！", Toast.LENGTH_SHORT).show();
					return;
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(BagUserPassResetActivity.this,
						"由于网络原因，自动登录失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});

	}

	/**
	 * The only check is a length of exactly 11 characters; content and digits are not examined.
	 * Callers pass trimmed text from the phone field, which is never null.
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles.length() == 11;
	}
}
