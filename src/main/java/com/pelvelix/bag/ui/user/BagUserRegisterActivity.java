package com.pelvelix.bag.ui.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.crypto.DdMd5;
import com.pelvelix.bag.ui.BagMainActivity;
import com.pelvelix.bag.uiview.LoadingDialog;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册: 手机号、短信验证码、两次密码, 注册成功后自动登录
 */
public class BagUserRegisterActivity extends BagFragmentActivity implements
		View.OnClickListener {
	private static final String API_URL = "https://api.shop.example/api_v1.php";
	LoadingDialog dialog;
	EditText edit_tel = null;
	EditText edit_pass = null;
	EditText edit_dpass = null;
	EditText edit_verification = null;
	Button but_verification = null;
	AsyncHttpClient client = new AsyncHttpClient();
	private int iTimer = 0;
	private Handler handler = new Handler();

	// 验证码倒计时
	private Runnable timerTask = new Runnable() {
		public void run() {
			iTimer--;
			if (iTimer <= 0) {
				but_verification.setEnabled(true);
				but_verification.setText("获取验证码");
			} else {
				but_verification.setText("等待" + iTimer + "秒");
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_register);

		dialog = new LoadingDialog(this);
		ImageView login_back_img = (ImageView) findViewById(R.id.login_back_img);
		but_verification = (Button) findViewById(R.id.but_verification);
		Button but_register = (Button) findViewById(R.id.but_register);
		login_back_img.setOnClickListener(this);
		but_verification.setOnClickListener(this);
		but_register.setOnClickListener(this);

		edit_tel = (EditText) findViewById(R.id.edit_tel);
		edit_pass = (EditText) findViewById(R.id.edit_pass);
		edit_dpass = (EditText) findViewById(R.id.edit_dpass);
		edit_verification = (EditText) findViewById(R.id.edit_verification);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back_img:
			finish();
			break;
		case R.id.but_verification:
			if (checkTel())
				getVerification();
			break;
		case R.id.but_register:
			if (checkTel())
				register();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(timerTask);
		super.onDestroy();
	}

	private boolean checkTel() {
		String strTel = edit_tel.getText().toString().trim();
		if (strTel.equals("")) {
			ToastUtil.show(this, "请填写手机号码！");
		} else if (strTel.length() != 11) {
			ToastUtil.show(this, "请填写真实有效的手机号码！");
		} else {
			return true;
		}
		edit_tel.requestFocus();
		return false;
	}

	// 获取短信验证码
	public void getVerification() {
		dialog.dismiss();
		dialog.setTitle("正在请求");
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("tel", edit_tel.getText().toString().trim());
		client.post(API_URL + "?m=Register&a=Validation_tel", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String strData = getCode(responseBody);
				if (strData.equals("1000")) {
					iTimer = 60;
					but_verification.setEnabled(false);
					handler.post(timerTask);
					ToastUtil.show(BagUserRegisterActivity.this, "获取成功,请等待接收验证码！");
				} else if (strData.equals("100005")) {
					ToastUtil.show(BagUserRegisterActivity.this, "获取失败,该手机号已经注册！");
				} else {
					ToastUtil.show(BagUserRegisterActivity.this, "未知错误，获取失败！");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.show(BagUserRegisterActivity.this, "由于网络原因，验证码请求失败！");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	}

	// 注册
	public void register() {
		String strPassword = edit_pass.getText().toString().trim();
		String strVerification = edit_verification.getText().toString().trim();
		if (strPassword.length() < 6 || strPassword.length() > 20) {
			ToastUtil.show(this, "请填写6到20位的密码！");
			edit_pass.requestFocus();
			return;
		}
		if (!strPassword.equals(edit_dpass.getText().toString().trim())) {
			ToastUtil.show(this, "重复密码不正确！");
			edit_dpass.requestFocus();
			return;
		}
		if (strVerification.equals("") || strVerification.length() > 4) {
			ToastUtil.show(this, "请添写正确的验证码！");
			edit_verification.requestFocus();
			return;
		}

		dialog.dismiss();
		dialog.setTitle("正在注册");
		dialog.show();
		final String strPass = DdMd5.Md5(strPassword);
		RequestParams params = new RequestParams();
		params.put("tel", edit_tel.getText().toString().trim());
		params.put("password", strPass);
		params.put("password1", strPass);
		params.put("code", strVerification);
		client.post(API_URL + "?m=Register&a=Register_add", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String strData = getCode(responseBody);
				if (strData.equals("10000")) {
					ToastUtil.show(BagUserRegisterActivity.this, "注册成功！");
					login(strPass);
				} else if (strData.equals("10002")) {
					ToastUtil.show(BagUserRegisterActivity.this, "该手机号已经注册！");
				} else if (strData.equals("10004")) {
					ToastUtil.show(BagUserRegisterActivity.this, "两次密码不正确，注册失败！");
				} else if (strData.equals("10007")) {
					ToastUtil.show(BagUserRegisterActivity.this, "验证码不正确！");
				} else {
					ToastUtil.show(BagUserRegisterActivity.this, "未知错误，注册失败！");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.show(BagUserRegisterActivity.this, "由于网络原因，注册失败！");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	}

	// 注册成功后登录, 保存用户信息并打开首页
	public void login(String strPass) {
		dialog.dismiss();
		dialog.setTitle("正在登录");
		dialog.show();
		String strChannel = getSharedPreferences("baiduId", 0).getString("channelId", "0");
		String getUrl = API_URL + "?m=Register&a=Register_logIn&tel="
				+ Uri.encode(edit_tel.getText().toString().trim()) + "&password=" + strPass
				+ "&channel_id=" + strChannel + "&channel_type=android&logintype=Ulogin";
		client.get(getUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject jObject = new JSONObject(new String(responseBody, "UTF-8"));
					// 带有code的返回都是失败
					if (jObject.has("code")) {
						ToastUtil.show(BagUserRegisterActivity.this, "自动登录失败，请自行登录！");
						finish();
						return;
					}
					JSONObject user = jObject.getJSONArray("object").getJSONObject(0);
					String strImgUrl = "";
					JSONArray images = user.optJSONArray("images");
					if (images != null && images.length() > 0) {
						strImgUrl = images.getJSONObject(0).getString("url")
								+ images.getJSONObject(0).getString("images_name");
					}
					SharedPreferences.Editor editor = getSharedPreferences("dduser", 0).edit();
					editor.putString("id", user.getString("id"));
					editor.putString("tel", user.getString("tel"));
					editor.putString("nickname", user.getString("nickname"));
					editor.putString("token", user.getString("token"));
					editor.putString("vtime", user.getString("vtime"));
					editor.putString("states", user.getString("states"));
					editor.putString("channel_id", user.getString("channel_id"));
					editor.putString("channel_type", user.getString("channel_type"));
					editor.putString("image", strImgUrl);
					editor.commit();

					Intent intent = new Intent(BagUserRegisterActivity.this, BagMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} catch (JSONException e) {
					ToastUtil.show(BagUserRegisterActivity.this, "自动登录失败，请自行登录！");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.show(BagUserRegisterActivity.this, "由于网络原因，自动登录失败！");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	}

	// 取返回的code, 没有时为空
	private String getCode(byte[] responseBody) {
		try {
			return new JSONObject(new String(responseBody, "UTF-8")).optString("code");
		} catch (Exception e) {
			return "";
		}
	}
}
