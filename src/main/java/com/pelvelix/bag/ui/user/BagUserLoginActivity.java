/*
 * Login screen. It checks the phone and password, hashes the password with DdMd5, and sends a GET
 * with the push channel id to the login API. On success it writes the returned user fields into
 * the "dduser" preferences. Because onCreate clears "dduser", opening this screen drops any stored
 * user. Outcomes go to a Handler kept by MyApplication: BAGLOGIN_ALL after the fields are saved,
 * or BAGLOGIN_EXIT from onDestroy when the screen closes without a successful login. bBack tells
 * those two cases apart.
 */
package com.pelvelix.bag.ui.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelix.bag.MyApplication;
import com.pelvelix.bag.R;
import com.pelvelix.bag.crypto.DdMd5;
import com.pelvelix.bag.uiview.LoadingDialog;
import com.pelvelix.bag.view.BagFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BagUserLoginActivity extends BagFragmentActivity implements OnClickListener {

	/**
	 * Shown while the request runs. onFinish hides it after both success and failure.
	 */
	LoadingDialog dialog; 
	ImageView login_back_img = null;// 返回按钮
	Button but_register=null;//注册
	TextView login_pass=null;//忘记密码
	EditText 	edit_tel=null;//电话号码
	EditText edit_pass=null;//密码
	Button but_login=null;//登录
	/**
	 * Codes sent to the application's handler. 1001 means logged in and 1002 means the screen was
	 * left without logging in.
	 */
	private static final int BAGLOGIN_ALL = 1001;
	private static final int BAGLOGIN_EXIT = 1002;
	private Handler handler = null;
	/**
	 * Stays true unless a login succeeds. onDestroy reads it to decide whether to send
	 * BAGLOGIN_EXIT.
	 */
	private boolean bBack = true;
	private MyApplication shareHandlerApp = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_login);
		dialog = new LoadingDialog(this);
		
		
		login_back_img = (ImageView) findViewById(R.id.login_back_img);
		login_back_img.setOnClickListener(this);
		but_register=(Button)findViewById(R.id.but_register);
		but_register.setOnClickListener(this);
		
		login_pass=(TextView)findViewById(R.id.login_pass);
		login_pass.setOnClickListener(this);
		edit_tel=(EditText)findViewById(R.id.edit_tel);
		edit_pass=(EditText)findViewById(R.id.edit_pass);
		but_login=(Button)findViewById(R.id.but_login);
		but_login.setOnClickListener(this);
		
		SharedPreferences sh = getSharedPreferences("dduser",0);
		SharedPreferences.Editor ed = sh.edit();
		// Clears every stored user key on entry, so no earlier token is left while the user logs
		// in again.
		ed.clear().commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_back_img://返回按钮
			finish();
			break;
		case R.id.but_login://登录
			login();
			break;
		case R.id.login_pass://忘记密码
			Intent bagpassIntent = new Intent(BagUserLoginActivity.this,
					BagUserPassResetActivity.class);
			bagpassIntent.putExtra("action", "1");
			startActivity(bagpassIntent);
			break;
		case R.id.but_register://注册
			Intent bagregisterIntent = new Intent(BagUserLoginActivity.this,
					BagUserRegisterActivity.class);
			startActivity(bagregisterIntent);
			break;
		}
		
		
	}
	public void login() {// 登录

		// The checks run in order: empty phone, phone length, then empty password. The first one
		// that fails shows a toast, focuses its field and sends nothing.
		if (edit_tel.getText().toString().trim().equals("")) {
			Toast.makeText(BagUserLoginActivity.this, "请填写手机号码！", Toast.LENGTH_SHORT).show();
			edit_tel.requestFocus();

		} 
		else if (!isMobileNO(edit_tel.getText().toString().trim())) {
			Toast.makeText(BagUserLoginActivity.this, "请填写真实有效的手机号码！", Toast.LENGTH_SHORT).show();
			edit_tel.requestFocus();
		} 
		else if (edit_pass.getText().toString().trim().equals("")) {
			Toast.makeText(BagUserLoginActivity.this, "请填写密码！", Toast.LENGTH_SHORT).show();
			edit_pass.requestFocus();

		}
		else {
		//高散列密码DdMd5
		String strPass=DdMd5.Md5(edit_pass.getText().toString().trim());
		try{
			
			// Any hash that is not 32 characters long, or any exception while checking it, stops
			// the login before a request is made.
			if(strPass.length()!=32)
			{
				Toast.makeText(	BagUserLoginActivity.this,"登录失败,请重试！",  Toast.LENGTH_SHORT).show();
				return;
			}
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(	BagUserLoginActivity.this,"登录失败,请重试！",  Toast.LENGTH_SHORT).show();
			return;
		}
		
		
		// 获取百度云推送值
		String strChannel="";
		SharedPreferences sh_baidu = getSharedPreferences("baiduId",	0);
		// The channel id comes from the "baiduId" preferences and defaults to "0". A missing id
		// only shows a toast. The request still goes out with "0" or "".
		strChannel = sh_baidu.getString("channelId", "0");
		if(strChannel.equals("0")||strChannel.equals("")){
			Toast.makeText(BagUserLoginActivity.this,"请在手机设置里开启接收通知！",  Toast.LENGTH_SHORT).show();
			
		}
		// The dialog is dismissed before it is shown again with the title, so a repeated tap
		// reuses a single dialog.
		dialog.dismiss(); dialog.setTitle("正在登录");dialog.show();
		// Example: phone 12345678901, hash H and channel 0 give
		// ...&tel=12345678901&password=H&channel_id=0&channel_type=android&logintype=Ulogin.
		String strUrl = "https://api.shop-bag.example/api_v1.php?m=Register&a=Register_logIn&" + 
				"tel="+edit_tel.getText().toString().trim()+"&password="+strPass+"&channel_id="+strChannel+"&channel_type=android&logintype=Ulogin";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(strUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {

				try {
					// json解析
					String strResponse = new String(response, "UTF-8");
					JSONObject jObject = new JSONObject(strResponse);
					// 带有code的返回都是失败
					try {
						
						// Codes 101 to 104 get their own toast, and any other non-empty code gets
						// the generic one. If the reply has no "code" key, get throws, the catch
						// below logs it, and parsing moves on to "object".
						String strData = (String) jObject.get("code");
						if (strData.length() > 0) {
							if(strData.equals("101")){
								Toast.makeText(BagUserLoginActivity.this,"账号错误，登录失败！",  Toast.LENGTH_SHORT).show();
								return;
								}else if(strData.equals("102")){
									Toast.makeText(BagUserLoginActivity.this,"密码错误 ，登录失败！",  Toast.LENGTH_SHORT).show();
									return;
									}else if(strData.equals("103")){
										Toast.makeText(BagUserLoginActivity.this,"没有该用户，登录失败！",  Toast.LENGTH_SHORT).show();
										return;
										}else if(strData.equals("104")){
											Toast.makeText(BagUserLoginActivity.this,"密码错误，登录失败！",  Toast.LENGTH_SHORT).show();
											return;
											}
							Toast.makeText(BagUserLoginActivity.this,"未知错误，登录失败！",  Toast.LENGTH_SHORT).show();
							return;
					
						} else {
							Toast.makeText(BagUserLoginActivity.this,"未知错误，登录失败！",  Toast.LENGTH_SHORT).show();
							return;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// 解析数据
					try {
						// "object" must be an array. Each entry writes the same preference keys,
						// so with several entries the last one's values remain.
						JSONArray str_jsonData = (JSONArray) jObject.get("object");
						// 遍历用户数据
						for (int i = 0; i < str_jsonData.length(); i++) {
							JSONObject user = (JSONObject) str_jsonData.get(i);
							//获取头像地址
							String strImgUrl="";
							// "images" comes back as a string holding a JSON array, so it is
							// wrapped in an object to be parsed. For example,
							// [{"url":"u/","images_name":"a.jpg"}] gives "u/a.jpg", and an empty
							// array leaves "".
							JSONObject img_jObject = new JSONObject("{\"images\":"+user.getString("images")+"}");
							JSONArray img_jsonData = (JSONArray) img_jObject.get("images");
							if(img_jsonData.length()>0)
							{
								JSONObject img_category = (JSONObject) img_jsonData.get(0);
								strImgUrl=(String)img_category.get("url")+(String)img_category.get("images_name");
							}
							
							
							// getString throws if any of these keys is missing. The catch below
							// then shows a failure toast, and nothing for that entry is saved.
							String strUserId=user.getString("id");//用户id
							String strUserTel=user.getString("tel");//用户电话
							String strUserName=user.getString("nickname");//用户名称
							String strUserToken=user.getString("token");//用户token
							String strUserVtime=user.getString("vtime");//有效期
							
							String strUserStates=user.getString("states");//状态
							String strUserChannelId=user.getString("channel_id");//channel_id
							
							String strUserChannelType=user.getString("channel_type");//channel_type
							
							
							//手机根据用户id保存本地
							SharedPreferences sharedPreferences_user =getSharedPreferences("dduser", 0);
							SharedPreferences.Editor editor_user = sharedPreferences_user.edit();
							editor_user.putString("id", strUserId);//id
							editor_user.putString("tel", strUserTel);//电话
							editor_user.putString("nickname", strUserName);//用户名
							editor_user.putString("token", strUserToken);//token保存本地
							editor_user.putString("vtime", strUserVtime);//有效期保存本地
							editor_user.putString("states", strUserStates);//状态
							editor_user.putString("channel_id", strUserChannelId);//channel_id
							editor_user.putString("channel_type", strUserChannelType);//channel_type
							editor_user.putString("image", strImgUrl);//头像地址
							// commit writes synchronously, so the profile screen can read
							// "nickname" and "image" as soon as the handler is told.
							editor_user.commit();
							
							

							shareHandlerApp = (MyApplication) getApplication();
							handler = shareHandlerApp.getHandler();
							// With no handler registered in MyApplication, the screen just
							// finishes after saving.
							if (handler != null) {

								// 通知登录成功
								Message msg = new Message();
								msg.what = BAGLOGIN_ALL;
								handler.sendMessage(msg);
							}
							// Cleared before finish so onDestroy does not also report
							// BAGLOGIN_EXIT.
							bBack = false;
							finish();

						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(BagUserLoginActivity.this,"登录失败,请重新登录！",  Toast.LENGTH_SHORT).show();											
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(BagUserLoginActivity.this,"登录失败,请重新登录！",  Toast.LENGTH_SHORT).show();						
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Toast.makeText(BagUserLoginActivity.this,"登录失败,请重新登录！",  Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
				// Covers both network errors and non-success HTTP statuses. The dialog is still
				// hidden by onFinish.
				Toast.makeText(BagUserLoginActivity.this,"由于网络原因，登录失败！",  Toast.LENGTH_SHORT).show();
				
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}

		});
		}

	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		shareHandlerApp = (MyApplication) getApplication();
		handler = shareHandlerApp.getHandler();
		if (handler != null) {
			// Reached when the user leaves by back, register or forgot-password, or when every
			// attempt failed.
			if (bBack) {// 取消就要返回
				// 要返回界面结束
				Message msg = new Message();
				msg.what = BAGLOGIN_EXIT;
				handler.sendMessage(msg);
			}
			
		}
	}
	
	/**
	 * Only the length is checked. Any 11 characters pass, including letters: "12345678901" passes
	 * and "1234567890" does not.
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles.length()==11;
	}

	
	
	
}
