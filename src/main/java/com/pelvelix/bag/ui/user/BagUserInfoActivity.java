/*
 * Shows the signed-in user's profile as a table with an avatar row, a nickname row, a
 * change-password row and a log-out row, all read from the "dduser" preferences. Tapping the
 * avatar opens a full-screen bottom popup offering camera, album or cancel. Either choice starts
 * BagSelectPhotoActivity with a "select" extra. onResume reads the nickname and image again, so
 * changes made on the rename or photo screens show on return. Log-out clears every "dduser" key
 * and closes the screen.
 */
package com.pelvelix.bag.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.ui.model.ViewItem;
import com.pelvelix.bag.ui.widget.UITableView;
import com.pelvelix.bag.ui.widget.UITableView.ClickListener;
import com.pelvelix.bag.view.BagFragmentActivity;

public class BagUserInfoActivity extends BagFragmentActivity implements OnClickListener {

	UITableView user_tableView;
	ImageView user_back_img = null;// 返回按钮
	/**
	 * Built on the first showSelect call and reused after that. Each call gives it a freshly
	 * inflated content view.
	 */
	private PopupWindow mpopupWindow = null;
	ImageView user_login_iv=null;
	TextView tv_name=null;
	/**
	 * Message codes read by handler. 1 opens the camera path and 2 opens the album path, the same
	 * as the two popup buttons.
	 */
	private static final int CAMERA_SELECT_ONE = 1;
	private static final int CAMERA_SELECT_TWO = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_info);
		user_back_img = (ImageView) findViewById(R.id.user_back_img);
		user_back_img.setOnClickListener(this);

		user_tableView = (UITableView) findViewById(R.id.user_tableView);
		// The rows are added by createList before commit is called on the table.
		createList();
		user_tableView.commit();

	}
	
private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 在UI线程里更新UI
			if (msg.what == CAMERA_SELECT_ONE) {
				OpenCamera("camera");
			} else if (msg.what == CAMERA_SELECT_TWO) {
				OpenCamera("photo");
			}
		}
	};

	
	private void createList() {
		CustomClickListener listener = new CustomClickListener();
		user_tableView.setClickListener(listener);
		SharedPreferences settings = getSharedPreferences("dduser",0);
		
		// The stored image is a path relative to the API host. The default "" leaves just the host
		// URL.
		String imageurl=settings.getString("image", "");
		// "空" is shown when no nickname has been stored.
		String nickname=settings.getString("nickname", "空");
		LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		RelativeLayout view = (RelativeLayout) mInflater.inflate(R.layout.user_top, null);
		TextView tv_title = (TextView) view.findViewById(R.id.title);
		user_login_iv=(ImageView) view.findViewById(R.id.user_login_iv);
		
		user_login_iv.setOnClickListener(new View.OnClickListener() {         
			
			@Override
			public void onClick(View v) {
			
				showSelect();
			}
		});
		
		
		tv_title.setText("头像");
		String strImgUrl="http://api.shop-bag.example/"+imageurl;
		BagDownloadImage.getInstancehead(this, strImgUrl, user_login_iv, 5,	null);
		
		//下一级
		LayoutInflater mInflaterN = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		RelativeLayout viewN = (RelativeLayout) mInflaterN.inflate(R.layout.user_next, null);
		TextView tv_titlen = (TextView) viewN.findViewById(R.id.title);
		tv_name= (TextView) viewN.findViewById(R.id.tv_name);
		tv_titlen.setText("用户名");
		tv_name.setText(nickname);
		
		
		ViewItem viewItem = new ViewItem(view);
		ViewItem viewItemN = new ViewItem(viewN);
		user_tableView.addViewItem(viewItem);
		user_tableView.addViewItem(viewItemN);
		user_tableView.addBasicItem("修改密码");
		user_tableView.addBasicItem("退出登录");
		
		
		
		user_tableView.setClickListener(new ClickListener() {
			@Override
			public void onClick(int index) {
				// Case 1 opens the rename screen with the nickname shown now. Case 2 opens
				// password reset. Case 3 logs out. Other indices do nothing.
				switch(index){
				
				case 1://改名
					Intent bagChangeNameIntent = new Intent(
							BagUserInfoActivity.this,
							BagUserChangeNameActivity.class);
					// The rename screen gets the text currently in tv_name, which onResume keeps
					// in step with the preferences.
					bagChangeNameIntent.putExtra("name", tv_name.getText());
					startActivity(bagChangeNameIntent);
					break;
				case 2://密码
					Intent bagPassResetIntent = new Intent(
							BagUserInfoActivity.this,
							BagUserPassResetActivity.class);
					// Action "0" sets this entry apart from the login screen's forgot-password
					// entry, which sends "1".
					bagPassResetIntent.putExtra("action", "0");
					startActivity(bagPassResetIntent);
					break;
				case 3://注销
					SharedPreferences sh = getSharedPreferences("dduser", 0);
					SharedPreferences.Editor ed = sh.edit();
					// Clearing removes id, token, nickname and image together. commit writes them
					// out synchronously before the screen finishes.
					ed.clear().commit();
					finish();
					break;
				default:
					break;
				
				
				}
			}
		});
	}
	
	
	

	// /调用摄像头和相册的接口
		public void OpenCamera(String strSelect) {
			// strSelect is "camera" or "photo". It is passed on unchanged as the "select" extra.
			Intent bagselectIntent = new Intent(BagUserInfoActivity.this,
					BagSelectPhotoActivity.class);
			bagselectIntent.putExtra("select", strSelect);
			startActivity(bagselectIntent);
		}
		
		/**
		 * 显示选择头像来源的弹窗
		 */

		public void showSelect() {

			View view = View.inflate(getApplicationContext(),
					R.layout.popup_camera, null);
			view.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.fade_in));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

			LinearLayout ll_popupt = (LinearLayout) view.findViewById(R.id.ll_popupt);
			// Giving the inner panel a click listener makes it consume its own taps. Without it,
			// those taps would reach the root view's listener below and close the popup.
			ll_popup.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {//拦截点击，不关闭弹窗
					
				}
			});
			
			LinearLayout ll_popupe = (LinearLayout) view.findViewById(R.id.ll_popupe);
			
			Button bt_ddd = (Button) view.findViewById(R.id.bt_ddd);
			bt_ddd.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
			
					OpenCamera("camera");
					// The popup is closed after the photo screen is started, so it is gone when
					// the user returns.
					mpopupWindow.dismiss();
				}
			});
			Button bt_photo = (Button) view.findViewById(R.id.bt_photo);
			bt_photo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					OpenCamera("photo");
					mpopupWindow.dismiss();
				}
			});
			Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
			bt_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mpopupWindow.dismiss();
				}
			});

			ll_popup.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.push_bottom_in));
				

			// 设置属性能够获取焦点，监听
			ll_popupt.setFocusable(true);
			ll_popupe.setFocusable(true);
			view.setFocusableInTouchMode(true);

			// The root fills the whole popup. A tap anywhere outside the inner panel therefore
			// lands here and closes it.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mpopupWindow.dismiss();
				}
			});

			// The popup is full screen, so the semi-transparent root covers the activity. It is
			// focusable and touchable outside, and a PopupWindow needs a background drawable
			// before outside touches and the back key can dismiss it.
			if (mpopupWindow == null) {

				mpopupWindow = new PopupWindow(this);
				mpopupWindow
						.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				mpopupWindow
						.setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				

				Drawable dw = new BitmapDrawable();
				mpopupWindow.setBackgroundDrawable(dw);

				mpopupWindow.setFocusable(true);
				mpopupWindow.setOutsideTouchable(true);
			}

			View mainView = LayoutInflater.from(this).inflate(
					R.layout.user_info, null);
			mpopupWindow.setContentView(view);
			// The popup is placed at the bottom with no offset. The panel's push_bottom_in
			// animation slides it up from there.
			mpopupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
			mpopupWindow.update();
		}
		
		
	private class CustomClickListener implements ClickListener {
		@Override
		public void onClick(int index) {
			// Only logs the tapped index.
			Log.d("MainActivity", "item clicked: " + index);
		}
	}

	@Override
	public void onClick(View view) {
		// The back image is the only view that registers this activity as its listener.
		switch (view.getId()) {
		case R.id.user_back_img:
			finish();
			break;
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences settings = getSharedPreferences("dduser",0);
		String nickname=settings.getString("nickname", "空");
		String imageurl=settings.getString("image", "");
		tv_name.setText(nickname);
		BagDownloadImage.getInstancehead(this, "http://api.shop-bag.example/"+imageurl, user_login_iv, 5,	null);
		
	}
}
