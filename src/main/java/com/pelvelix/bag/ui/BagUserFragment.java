/*
 * Builds the user tab: it inflates the user layout, wires a three-row list and five clickable
 * views, and shows the saved nickname and avatar. Every entry that needs an account reads id and
 * token from the "dduser" preferences, and a missing value falls back to "0", which counts as
 * logged out. In that case the fragment registers its handler on the application and opens the
 * login screen instead of the target. The nickname and avatar are read again from the same
 * preferences on every resume, so values saved by other screens show up on return.
 */
package com.pelvelix.bag.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelix.bag.MyApplication;
import com.pelvelix.bag.R;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.ui.pjingjia.BagOwnPjActivity;
import com.pelvelix.bag.ui.user.BagSystemSetActivity;
import com.pelvelix.bag.ui.user.BagUserAddressActivity;
import com.pelvelix.bag.ui.user.BagUserCollectActivity;
import com.pelvelix.bag.ui.user.BagUserDiscountActivity;
import com.pelvelix.bag.ui.user.BagUserInfoActivity;
import com.pelvelix.bag.ui.user.BagUserListAdapter;
import com.pelvelix.bag.ui.user.BagUserLoginActivity;
import com.pelvelix.bag.ui.web.BagWebViewActivity;
import com.pelvelix.bag.view.BagFragment;

public class BagUserFragment extends BagFragment implements View.OnClickListener {
	// 列表适配器
	private BagUserListAdapter adapter = null;
	// 列表
	private ListView listView = null;
	// 昵称
	private TextView nicknameText = null;
	// 头像
	private ImageView headImage = null;
	// 系统设置
	private ImageView img_set = null;
	/**
	 * Application object cast from the host activity in onCreateView; it is given this fragment's
	 * handler before each switch to the login screen.
	 */
	private MyApplication shareHandlerApp = null;
	// 我的招聘
	private RelativeLayout user_zp=null;
	// 意见与反馈
	private RelativeLayout user_message=null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View userLayout = inflater
				.inflate(R.layout.user_layout, container, false);
		listView = (ListView) userLayout.findViewById(R.id.user_listview);

		nicknameText = (TextView) userLayout.findViewById(R.id.user_login);

		img_set = (ImageView) userLayout.findViewById(R.id.img_set);

		headImage = (ImageView) userLayout.findViewById(R.id.user_login_iv);
		
		user_zp=(RelativeLayout) userLayout.findViewById(R.id.user_zp);
		
		user_message=(RelativeLayout) userLayout.findViewById(R.id.user_message);
		
		
		// Making the nickname clickable and focusable lets it act as a login or profile button
		// alongside the avatar.
		nicknameText.setClickable(true);
		nicknameText.setFocusable(true);
		// 设置Application代理
		shareHandlerApp = (MyApplication) getActivity().getApplication();
		
		// 设置点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Preferences are read on each tap rather than cached, so a login finished after
				// the view was built is seen here.
				SharedPreferences settingsImage = getActivity()
						.getSharedPreferences("dduser", 0);
				
				String strIdImage = settingsImage.getString("id", "0");
				String strTokenImage = settingsImage.getString("token", "0");
				// When logged in, position 0 opens the collect screen, 1 the address screen and 2
				// the discount screen; any other position does nothing.
				switch (position) {
				case 0:
					// 我的关注
					if (strIdImage.equals("0") || strTokenImage.equals("0")) {
						shareHandlerApp.setHandler(handler);
						Intent bagloginIntent = new Intent(getActivity(),
								BagUserLoginActivity.class);
						startActivity(bagloginIntent);
					} else {
						Intent bagcollectIntent = new Intent(getActivity(),
								BagUserCollectActivity.class);
						startActivity(bagcollectIntent);
					}
					break;
				case 1:
					// 我的地址
					if (strIdImage.equals("0") || strTokenImage.equals("0")) {
						shareHandlerApp.setHandler(handler);
						Intent bagloginIntent = new Intent(getActivity(),
								BagUserLoginActivity.class);
						startActivity(bagloginIntent);
					} else {
						Intent bagaddressIntent = new Intent(getActivity(),
								BagUserAddressActivity.class);
						startActivity(bagaddressIntent);
					}
					break;
				case 2:
					// 我的优惠
					if (strIdImage.equals("0") || strTokenImage.equals("0")) {
						shareHandlerApp.setHandler(handler);
						Intent bagloginIntent = new Intent(getActivity(),
								BagUserLoginActivity.class);
						startActivity(bagloginIntent);
					} else {
						Intent bagdiscountIntent = new Intent(getActivity(),
								BagUserDiscountActivity.class);
						startActivity(bagdiscountIntent);
					}
					break;
				default:
					break;
				}
			}
		});
		user_zp.setOnClickListener(this);
		user_message.setOnClickListener(this);
		nicknameText.setOnClickListener(this);
		headImage.setOnClickListener(this);
		img_set.setOnClickListener(this);
		adapter = new BagUserListAdapter(getActivity());
		listView.setAdapter(adapter);
		// A zero divider height removes the lines between rows.
		listView.setDividerHeight(0);

		return userLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		// 判断单击的是哪个视图
		switch (view.getId()) {
		case R.id.user_zp:
			// The web view screen receives a title and a page path as extras; this entry needs no
			// login.
			Intent bagIntent = new Intent(getActivity(), BagWebViewActivity.class);
			bagIntent.putExtra("title_web", "招聘手艺人");
			bagIntent.putExtra("title_address", "/job/index.html");
			startActivity(bagIntent);
			break;
		case R.id.user_message:
			SharedPreferences settingsUm = getActivity().getSharedPreferences(
					"dduser", 0);
			String strIdUm = settingsUm.getString("id", "0");

			String strTokenUm = settingsUm.getString("token", "0");
			// Feedback needs a login in the same way as the list rows, and opens BagOwnPjActivity
			// once logged in.
			if ((strIdUm.equals("0")) || (strTokenUm.equals("0"))) {
				shareHandlerApp.setHandler(handler);
				Intent bagloginIntentIv = new Intent(getActivity(),
						BagUserLoginActivity.class);
				startActivity(bagloginIntentIv);
			} else {
				Intent bagIntentm = new Intent(getActivity(),
						BagOwnPjActivity.class);
				startActivity(bagIntentm);
			}
			break;
		// The nickname text and the avatar behave the same: they open login when logged out and
		// the user info screen otherwise.
		case R.id.user_login:
			// 点击登录立即触发事件
			// 判断用户是否登录了
			SharedPreferences settingsImage = getActivity()
					.getSharedPreferences("dduser", 0);
			String strIdImage = settingsImage.getString("id", "0");
			String strTokenImage = settingsImage.getString("token", "0");
			if ((strIdImage.equals("0")) || (strTokenImage.equals("0"))) {
				shareHandlerApp.setHandler(handler);
				Intent bagloginIntent = new Intent(getActivity(),
						BagUserLoginActivity.class);
				startActivity(bagloginIntent);
			} else {
				Intent bagInfoIntent = new Intent(getActivity(),
						BagUserInfoActivity.class);
				startActivity(bagInfoIntent);
			}

			break;
		case R.id.user_login_iv:
			//判断是否登录了
			SharedPreferences settingsIv = getActivity().getSharedPreferences(
					"dduser", 0);
			String strIdIv = settingsIv.getString("id", "0");

			String strTokenIv = settingsIv.getString("token", "0");
			if ((strIdIv.equals("0")) || (strTokenIv.equals("0"))) {
				shareHandlerApp.setHandler(handler);
				Intent bagloginIntentIv = new Intent(getActivity(),
						BagUserLoginActivity.class);
				startActivity(bagloginIntentIv);
			} else {
				Intent bagInfoIntent = new Intent(getActivity(),
						BagUserInfoActivity.class);
				startActivity(bagInfoIntent);
			}
			break;
		// Settings open without any login check.
		case R.id.img_set:
			Intent bagSystemSetIntent = new Intent(getActivity(),
					BagSystemSetActivity.class);
			startActivity(bagSystemSetIntent);

			break;
		}
	}

	/**
	 * Handed to MyApplication before each login launch; its handleMessage ignores every message it
	 * receives.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	// 刷新用户信息
	public void RefreshInfo() {
		try {
			// getActivity() returns null once the fragment is detached, and nicknameText is null
			// before onCreateView; the catch turns either NullPointerException into a silent
			// return.
			SharedPreferences settings = getActivity().getSharedPreferences(
					"dduser", 0);
			String nickname = settings.getString("nickname", "点击登录");
			// The default is empty, so a missing avatar still yields a request to the bare server
			// base; a failed load shows the no_head placeholder set by getInstancehead.
			String imageurl = settings.getString("image", "");
			nicknameText.setText(nickname);
			BagDownloadImage.getInstancehead(getActivity(),
					"http://api.shop.example/" + imageurl, headImage, 5, null);
		} catch (NullPointerException e) {
			return;
		}

	}

	public void onResume() {
		super.onResume();
		// Runs on every return to the tab and reapplies the saved nickname, defaulting to the
		// tap-to-login text, and the avatar. It relies on the fragment being attached, which holds
		// during onResume.
		SharedPreferences settings = getActivity().getSharedPreferences(
				"dduser", 0);
		String nickname = settings.getString("nickname", "点击登录");
		String imageurl = settings.getString("image", "");
		nicknameText.setText(nickname);
		// The avatar is drawn with a corner radius of 5 pixels and keeps its own layout, because
		// no layout params are passed.
		BagDownloadImage.getInstancehead(getActivity(),
				"http://api.shop.example/" + imageurl, headImage, 5, null);
	}

}
