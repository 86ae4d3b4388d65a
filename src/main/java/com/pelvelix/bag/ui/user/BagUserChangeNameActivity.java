/*
 * Edits the user's nickname. The current name arrives in the "name" extra and fills the field, and
 * the confirm button checks the trimmed input before sending it with the id and token from the
 * dduser preferences. A "yes" reply stores the new name under "nickname" in those preferences and
 * closes the screen. Other replies map to failure toasts and the screen stays open.
 */
package com.pelvelix.bag.ui.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.CodeParam;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.user.UserChangeParam;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragmentActivity;

public class BagUserChangeNameActivity extends BagFragmentActivity implements OnClickListener{
	
	ImageView change_back_img = null;
	Button but_ok = null;
	EditText edit_name = null;
	
	/**
	 * Name passed in by the caller. It is null when the extra is absent, and then the "unchanged"
	 * check in changeOk never matches.
	 */
	private String m_strName = "";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.change_name);
		Intent intent = getIntent();  
		m_strName = intent.getStringExtra("name");  
		
		change_back_img = (ImageView) findViewById(R.id.change_back_img);
		change_back_img.setOnClickListener(this);
		but_ok = (Button) findViewById(R.id.but_ok);
		but_ok.setOnClickListener(this);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_name.setText(m_strName);
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.change_back_img:{
			finish();
			break;
		}
		case R.id.but_ok:{
			changeOk();
			break;
		}
		}
	}
	
	// 确认修改
	public void changeOk(){
		// The checks run in this order and each returns with a toast: unchanged, empty, longer
		// than 8. Example: with original "Ann", the input " Ann " trims to "Ann" and stops at the
		// first check. A 9-character name passes the first two and fails the last, since length
		// counts UTF-16 chars.
		final String strName = edit_name.getText().toString().trim();
		if(strName.equals(m_strName)){
			Toast.makeText(BagUserChangeNameActivity.this, "您没有进行任何修改！", Toast.LENGTH_SHORT).show();
			return;
		}else if(strName.equals("")){
			Toast.makeText(BagUserChangeNameActivity.this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}else if(strName.length() > 8){
			Toast.makeText(BagUserChangeNameActivity.this, "昵称最长不超过8个字哦~！", Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences settings = getSharedPreferences("dduser", 0);
		
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");
		UserChangeParam param = new UserChangeParam("UserCollect", "UserCollect_UserName", strId, strName, strToken);
		param.setM("UserCollect");
		param.setA("UserCollect_UserName");
		param.setUserId(strId);
		param.setNickname(strName);
		param.setToken(strToken);
		AsyncRequest.makeRequest(ServerRequestUtil.UploadName(this, param), new ServerCallback<ContentResponse>() {
			@Override
			public void onResonse(ContentResponse response) {
				DialogUtil.CancleDialog(BagUserChangeNameActivity.this);
				if(response.getCode() == 200){
					// The plain texts "yes" and "no" are compared before any JSON parsing; only
					// content that is neither is parsed as a CodeParam.
					if(response.getContent().equals("yes")){
						ToastUtil.show(BagUserChangeNameActivity.this, "名称修改成功！");
						SharedPreferences sh = getSharedPreferences("dduser", 0);
						SharedPreferences.Editor editor = sh.edit();
						editor.putString("nickname", strName);
		                // commit writes synchronously before finish, so anything reading the
		                // preferences after this screen closes sees the new nickname.
		                editor.commit();
						finish();
					}else if(response.getContent().equals("no")){
						ToastUtil.show(BagUserChangeNameActivity.this, "名称修改失败！");
					}else{
						CodeParam codeParam = Gson.fromJson(CodeParam.class, response.getContent());
						// Code "101" has its own message, while "100" and any other code give the
						// generic failure. If the code can't be read, the exception is dropped and
						// no toast appears.
						try {
							if(codeParam.getCode().equals("100")){
								ToastUtil.show(BagUserChangeNameActivity.this, "名称修改失败！");
							}else if(codeParam.getCode().equals("101")){
								ToastUtil.show(BagUserChangeNameActivity.this, "名称不能为空,修改失败！");
							}else{
								ToastUtil.show(BagUserChangeNameActivity.this, "名称修改失败！");
							}
						} catch (Exception e) {
						}
					}
				}else{
					ToastUtil.show(BagUserChangeNameActivity.this, "网路连接失败");
				}
			}

			@Override
			public void onException(Exception exception) {
				ToastUtil.show(BagUserChangeNameActivity.this, "网路连接失败");
			}
		});
	}

}
