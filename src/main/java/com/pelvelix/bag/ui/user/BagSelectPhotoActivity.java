package com.pelvelix.bag.ui.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.pelvelix.bag.ui.pjingjia.BagPJSPhotoActivity;
import com.pelvelix.bag.uiview.LoadingDialog;
import com.pelvelix.bag.uiview.PictureUtil;
import com.pelvelix.bag.util.ScreenUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改头像: 拍照或从相册选择(extra select), 上传后保存头像地址
 */
public class BagSelectPhotoActivity extends BagPJSPhotoActivity {

	private LoadingDialog dialog = null;

	@Override
	protected void onPhoto(String strPath) {
		SharedPreferences settings = getSharedPreferences("dduser", 0);
		RequestParams params = new RequestParams();
		params.put("user_id", settings.getString("id", "0"));
		params.put("token", settings.getString("token", "0"));
		try {
			params.put("image", new File(PictureUtil.imageCompress("head", strPath,
					ScreenUtils.getScreenW(), ScreenUtils.getScreenH())));
		} catch (FileNotFoundException e) {
			Toast.makeText(this, "读取照片失败！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		dialog = new LoadingDialog(this);
		dialog.setTitle("正在上传头像");
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://api.shop.example/api_v1.php?m=Register&a=Register_image", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							JSONObject jObject = new JSONObject(new String(responseBody, "UTF-8"));
							String strData = (String) jObject.get("code");
							if (strData.equals("1000")) {
								SharedPreferences.Editor editor = getSharedPreferences("dduser", 0).edit();
								editor.putString("image", jObject.getString("url") + jObject.getString("images_name"));
								editor.commit();
								Toast.makeText(BagSelectPhotoActivity.this, "头像修改成功！", Toast.LENGTH_SHORT).show();
							} else if (strData.equals("1001")) {
								Toast.makeText(BagSelectPhotoActivity.this, "请登录后修改头像！", Toast.LENGTH_SHORT).show();
								startActivity(new Intent(BagSelectPhotoActivity.this, BagUserLoginActivity.class));
							} else {
								Toast.makeText(BagSelectPhotoActivity.this, "头像修改失败！", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(BagSelectPhotoActivity.this, "头像修改失败！", Toast.LENGTH_SHORT).show();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						Toast.makeText(BagSelectPhotoActivity.this, "由于网络原因，头像修改失败！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
						finish();
					}
				});
	}
}
