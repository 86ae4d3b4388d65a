/*
 * Hosts the app's bottom-tab screen. Four fragments (home, orders, user and messages) are added
 * once into the content container and shown one at a time, and the tab bar's icons and text
 * colours follow the selection. setTabSelection is the main switching path: it resets every tab's
 * look with clearSelection and hides every fragment with hideFragments before showing the chosen
 * one. Broadcasts from order creation, payment, review editing and push messages move the screen
 * to the orders tab, or to a tab chosen by a push type, sometimes with a notice dialog. initViews
 * must run in onCreate before any switch, because the receivers and setTabSelection use the views
 * and fragments it assigns.
 */
package com.pelvelix.bag.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.pelvelix.bag.MyApplication;
import com.pelvelix.bag.R;
import com.pelvelix.bag.baidu.MyPushMessageReceiver;
import com.pelvelix.bag.baidu.Utils;
import com.pelvelix.bag.order.BagCreateOrderActivity;
import com.pelvelix.bag.ui.pjingjia.BagPingjiaEditActivity;
import com.pelvelix.bag.uiview.AlertDiaLogActivity;
import com.pelvelix.bag.util.ScreenUtils;
import com.pelvelix.bag.view.BagFragmentActivity;
import com.pelvelix.bag.wxapi.WXPayEntryActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BagMainActivity extends BagFragmentActivity implements OnClickListener {

	/**
	 * Created and added in initViews; setTabSelection only creates and adds a new one when its
	 * field is null.
	 */
	private BagHomeFragment homeFragment;
	private BagUserFragment userFragment;
	private BagOrdersFragment orderFragment;
	private BagMessageFragment messageFragment;

	private View homeLayout;
	private View userLayout;
	private View orderLayout;
	private View messageLayout;

	private ImageView homeImage;
	private ImageView userImage;
	private ImageView orderImage;
	private ImageView messageImage;
	private TextView homeText;
	private TextView userText;
	private TextView orderText;
	private TextView messageText;
	/**
	 * Lazily refetched wherever it is used, so each transaction path works even if this is still
	 * null.
	 */
	private FragmentManager fragmentManager;

	private MyApplication sApp;
	/**
	 * Tab index from the launch intent's "select" extra, default 0; the value 2 is routed through
	 * showSelect instead of straight to setTabSelection.
	 */
	private int iSelect = 0;

	/**
	 * Action other screens broadcast to drive this activity; broadcastReceiverBagMain below
	 * listens for it.
	 */
	public final static String actionBagMain = "sample.broadcast.action.bagmain";

	/**
	 * Only the flag "2" acts, opening tab index 1 (orders); any other or empty flag leaves the
	 * current tab as is.
	 */
	private BroadcastReceiver broadcastReceiverBagMain = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String strFlag = intent.getExtras().getString("flag");
			if (!TextUtils.isEmpty(strFlag)) {
				if (strFlag.equals("2")) {
					setTabSelection(1);
				}
			}
		}
	};

	/**
	 * Switches to the orders tab directly rather than through setTabSelection, then may send a
	 * share request for the reviewed item.
	 */
	private BroadcastReceiver broadcastReceiverPingjiaEdit = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			clearSelection();
			if (BagMainActivity.this.fragmentManager == null)
				BagMainActivity.this.fragmentManager = BagMainActivity.this.getSupportFragmentManager();
			FragmentTransaction transaction = BagMainActivity.this.fragmentManager.beginTransaction();
			hideFragments(transaction);
			orderImage.setImageResource(R.drawable.tab_order);
			orderText.setTextColor(getResources().getColor(R.color.pelvelix_main));
			transaction.show(orderFragment);
			transaction.commitAllowingStateLoss();
			// commitAllowingStateLoss only schedules the transaction, so SelectOrder runs on the
			// fragment before the show takes effect.
			orderFragment.SelectOrder();

			String strFlag = intent.getExtras().getString("flag");
			String strCommid = intent.getExtras().getString("commid");
			// Sharing needs both extras: flag "1" and a non-empty commid, for example flag "1"
			// with commid "42" calls ShareId("42").
			if (!TextUtils.isEmpty(strFlag) && !TextUtils.isEmpty(strCommid)) {
				if (strFlag.equals("1")) {
					ShareId(strCommid);
				}
			}
		}
	};

	/**
	 * Same orders-tab switch as the review receiver, without the share step; fired after an order
	 * is created.
	 */
	private BroadcastReceiver broadcastReceiverCreateOrder = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			clearSelection();
			if (BagMainActivity.this.fragmentManager == null)
				BagMainActivity.this.fragmentManager = BagMainActivity.this.getSupportFragmentManager();
			FragmentTransaction transaction = BagMainActivity.this.fragmentManager.beginTransaction();
			hideFragments(transaction);
			orderImage.setImageResource(R.drawable.tab_order);
			orderText.setTextColor(getResources().getColor(R.color.pelvelix_main));
			transaction.show(orderFragment);
			transaction.commitAllowingStateLoss();
			orderFragment.SelectOrder();
		}
	};

	/**
	 * Same orders-tab switch, fired on the WeChat pay action.
	 */
	private BroadcastReceiver broadcastReceiverWxPayOrder = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			clearSelection();
			if (BagMainActivity.this.fragmentManager == null)
				BagMainActivity.this.fragmentManager = BagMainActivity.this.getSupportFragmentManager();
			FragmentTransaction transaction = BagMainActivity.this.fragmentManager.beginTransaction();
			hideFragments(transaction);
			orderImage.setImageResource(R.drawable.tab_order);
			orderText.setTextColor(getResources().getColor(R.color.pelvelix_main));
			transaction.show(orderFragment);
			transaction.commitAllowingStateLoss();
			orderFragment.SelectOrder();
		}
	};
	/**
	 * Same orders-tab switch, listening on a literal action string rather than a constant from
	 * another class.
	 */
	private BroadcastReceiver broadcastReceiverPayOrder = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			clearSelection();
			if (BagMainActivity.this.fragmentManager == null)
				BagMainActivity.this.fragmentManager = BagMainActivity.this.getSupportFragmentManager();
			FragmentTransaction transaction = BagMainActivity.this.fragmentManager.beginTransaction();
			hideFragments(transaction);
			orderImage.setImageResource(R.drawable.tab_order);
			orderText.setTextColor(getResources().getColor(R.color.pelvelix_main));
			transaction.show(orderFragment);
			transaction.commitAllowingStateLoss();
			orderFragment.SelectOrder();
		}
	};

	/**
	 * Handles push messages while the activity is running: an optional tab switch from the custom
	 * JSON, then a notice dialog with the push title and description.
	 */
	private BroadcastReceiver broadcastReceiverBaidu = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String strTitle = null;
			String strDescription = null;
			String strCustomContentString = null;
			try {
				strTitle = intent.getExtras().getString("title");
				strDescription = intent.getExtras().getString("description");
				strCustomContentString = intent.getExtras().getString("customContentString");

				if (!TextUtils.isEmpty(strCustomContentString)) {
					JSONObject customJson = new JSONObject(strCustomContentString);

					// Push type "1", "2" and "3" map to tabs 0, 1 and 2; type "3" also refreshes
					// user info through SetTableShow. Any other type keeps the current tab but
					// still shows the dialog.
					if (!customJson.isNull("type")) {
						String strtype = customJson.getString("type");
						if (strtype.equals("1")) {
							SetTableShow(0);
						} else if (strtype.equals("2")) {
							SetTableShow(1);
						} else if (strtype.equals("3")) {
							SetTableShow(2);
						}
					}
				}

				// Reached for every push whose custom content is empty or parses, so a malformed
				// JSON string throws before this and no dialog appears.
				final Dialog dialog = new AlertDiaLogActivity(BagMainActivity.this, R.style.AllDialog);
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
				TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);
				TextView alert_title = (TextView) dialog.findViewById(R.id.alert_title);
				alert_title.setText(strTitle);
				alert_message.setText(strDescription);

				TextView alert_ok = (TextView) dialog.findViewById(R.id.alert_ok);
				alert_ok.setText("知道了");
				alert_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				TextView alert_back = (TextView) dialog.findViewById(R.id.alert_back);
				alert_back.setText("取消");
				alert_back.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				alert_ok.setOnTouchListener(ot_textColor);
				alert_back.setOnTouchListener(ot_textColor);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {

			}
		}
	};

	/**
	 * Gives the dialog buttons a pressed colour on ACTION_DOWN and restores the normal colour on
	 * ACTION_UP or ACTION_CANCEL.
	 */
	private OnTouchListener ot_textColor = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			TextView v = (TextView) view;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setTextColor(Color.parseColor("#FF6982"));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setTextColor(Color.parseColor("#333333"));
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				v.setTextColor(Color.parseColor("#333333"));
			}
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs and the click listeners fire.
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 重建时不恢复旧的fragment, 下面每次都新建四个
		super.onCreate(null);
		// Must precede setContentView, or the platform throws when the window feature is requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		fragmentManager = getSupportFragmentManager();
		initViews();
		ScreenUtils.initScreen(this);
		iSelect = getIntent().getIntExtra("select", 0);
		// A "select" of 2 means the launch came from a push; any other value switches straight to
		// that tab, and values outside 0 to 3 leave no tab shown.
		if (iSelect == 2) {
			// 页面在 onStart 后才有视图, 建好后再按推送切换
			new Handler().post(new Runnable() {
				public void run() {
					showSelect();
				}
			});
		} else {
			setTabSelection(iSelect);
		}

		sApp = (MyApplication) getApplication();
		sApp.SetActivity(this);

		Utils.logStringCache = Utils.getLogText(getApplicationContext());
		// Starts Baidu push with the value that Utils.getMetaValue returns for "api_key".
		PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(this, "api_key"));

		// Six receivers are registered here and each is unregistered in onDestroy, so adding or
		// removing one means changing both places.
		IntentFilter filterBaidu = new IntentFilter(MyPushMessageReceiver.actionPushMessage);
		registerReceiver(broadcastReceiverBaidu, filterBaidu);
		IntentFilter filterCreateOrder = new IntentFilter(BagCreateOrderActivity.actionCreateOrder);
		registerReceiver(broadcastReceiverCreateOrder, filterCreateOrder);
		IntentFilter filterWxPayOrder = new IntentFilter(WXPayEntryActivity.actionWxPayOrder);
		registerReceiver(broadcastReceiverWxPayOrder, filterWxPayOrder);
		IntentFilter filterPayOrder = new IntentFilter("sample.broadcast.action.payorder");
		registerReceiver(broadcastReceiverPayOrder, filterPayOrder);
		IntentFilter filterPingjiaEdit = new IntentFilter(BagPingjiaEditActivity.actionPingjiaEdit);
		registerReceiver(broadcastReceiverPingjiaEdit, filterPingjiaEdit);
		IntentFilter filterMain = new IntentFilter(actionBagMain);
		registerReceiver(broadcastReceiverBagMain, filterMain);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the back key's down event and asks for confirmation; only the exit button
		// finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			final Dialog dialog = new AlertDiaLogActivity(this, R.style.AllDialog);
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);
			TextView alert_title = (TextView) dialog.findViewById(R.id.alert_title);
			alert_title.setText("叮当兜提示您");
			alert_message.setText("确定退出叮当兜么？");
			TextView alert_ok = (TextView) dialog.findViewById(R.id.alert_ok);
			alert_ok.setText("退出");
			alert_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					BagMainActivity.this.finish();
				}
			});
			TextView alert_back = (TextView) dialog.findViewById(R.id.alert_back);
			alert_back.setText("取消");
			alert_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			alert_ok.setOnTouchListener(ot_textColor);
			alert_back.setOnTouchListener(ot_textColor);
			// Returning true stops the default back handling, which would otherwise finish the
			// activity at once.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends a GET request that ties the stored user id to the given item id.
	 */
	private void ShareId(String strCommId) {
		SharedPreferences shUser = getSharedPreferences("dduser", Context.MODE_PRIVATE);
		// Falls back to "0" when no user id has been stored.
		String strId = shUser.getString("id", "0");

		// Both ids are concatenated into the query string as they are, without URL encoding.
		String strUrl = "http://api.shop.example/api_v1.php?g=index&m=Share&a=share&uid=" + strId + "&commid=" + strCommId;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(strUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				// called on complete
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					new String(responseBody, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	/**
	 * Push-launch path posted from onCreate. It picks a tab from the launch intent's custom JSON,
	 * or from the stored login when there is none, then shows the push title and description in a
	 * dialog.
	 */
	private void showSelect() {
		try {
			String strTitle = getIntent().getStringExtra("title");
			String strDescription = getIntent().getStringExtra("description");
			String strCustomContentString = getIntent().getStringExtra("customContentString");

			if (TextUtils.isEmpty(strCustomContentString)) {
				SharedPreferences sh = getSharedPreferences("dduser", Context.MODE_PRIVATE);
				String strId = sh.getString("id", "0");
				String strToken = sh.getString("token", "0");

				SharedPreferences.Editor ed = sh.edit();
				ed.clear().commit();

				// An id or token still at the "0" default counts as not logged in and opens the
				// home tab; otherwise the user tab opens and its info is refreshed.
				if (strId.equals("0") || strToken.equals("0")) {
					SetTableShow(0);
				} else {
					SetTableShow(2);
				}
			} else {
				JSONObject customJson = new JSONObject(strCustomContentString);

				if (!customJson.isNull("type")) {
					String strtype = customJson.getString("type");
					if (strtype.equals("1")) {
						SetTableShow(0);
					} else if (strtype.equals("2")) {
						SetTableShow(1);
					} else if (strtype.equals("3")) {
						SetTableShow(2);
					} else {
						SetTableShow(0);
						return;
					}
				} else
					SetTableShow(0);
			}

			// Same dialog layout as the push receiver, filled from the launch intent's title and
			// description extras.
			final Dialog dialog = new AlertDiaLogActivity(this, R.style.AllDialog);
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);
			TextView alert_title = (TextView) dialog.findViewById(R.id.alert_title);
			alert_title.setText(strTitle);
			alert_message.setText(strDescription);

			TextView alert_ok = (TextView) dialog.findViewById(R.id.alert_ok);
			alert_ok.setText("知道了");
			alert_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			TextView alert_back = (TextView) dialog.findViewById(R.id.alert_back);
			alert_back.setText("取消");
			alert_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			alert_ok.setOnTouchListener(ot_textColor);
			alert_back.setOnTouchListener(ot_textColor);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {

		}

	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Adds all four fragments in one transaction and hides them, then binds the tab bar views and
	 * points their clicks at this activity.
	 */
	private void initViews() {
		if (fragmentManager == null)
			fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// On a fresh activity all four fragment fields are still null here, so this hides nothing;
		// the explicit hides below cover the new fragments.
		hideFragments(transaction);

		homeFragment = new BagHomeFragment();
		transaction.add(R.id.content, homeFragment);
		orderFragment = new BagOrdersFragment();
		transaction.add(R.id.content, orderFragment);
		userFragment = new BagUserFragment();
		transaction.add(R.id.content, userFragment);
		messageFragment = new BagMessageFragment();
		transaction.add(R.id.content, messageFragment);

		// All start hidden, so the first setTabSelection decides which one is visible.
		transaction.hide(homeFragment);
		transaction.hide(orderFragment);
		transaction.hide(userFragment);
		transaction.hide(messageFragment);
		// Plain commit is used here because it runs inside onCreate, before any instance state is
		// saved.
		transaction.commit();

		homeLayout = findViewById(R.id.home_layout);
		orderLayout = findViewById(R.id.order_layout);
		userLayout = findViewById(R.id.user_layout);
		messageLayout = findViewById(R.id.message_layout);

		homeImage = (ImageView) findViewById(R.id.home_image);
		orderImage = (ImageView) findViewById(R.id.order_image);
		userImage = (ImageView) findViewById(R.id.user_image);
		messageImage = (ImageView) findViewById(R.id.message_image);

		homeText = (TextView) findViewById(R.id.home_text);
		orderText = (TextView) findViewById(R.id.order_text);
		userText = (TextView) findViewById(R.id.user_text);
		messageText = (TextView) findViewById(R.id.message_text);

		// The four tab containers share this activity as their listener; onClick tells them apart
		// by view id.
		homeLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		userLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Maps the tab containers to indexes 0 home, 1 orders, 2 user and 3 messages, the same
		// indexes setTabSelection takes.
		switch (v.getId()) {
		case R.id.home_layout:
			setTabSelection(0);
			break;
		case R.id.order_layout:
			setTabSelection(1);
			break;
		case R.id.user_layout:
			setTabSelection(2);
			break;
		case R.id.message_layout:
			setTabSelection(3);
			break;
		}
	}

	/**
	 * Public entry for switching tabs from push handling; for the user tab (2) it also refreshes
	 * that fragment's info when it exists.
	 */
	public void SetTableShow(int iTab) {
		setTabSelection(iTab);
		if (iTab == 2 && userFragment != null)
			userFragment.RefreshInfo();
	}

	/**
	 * Resets every tab's look and hides every fragment, then shows the one for index and colours
	 * its icon and text; an index outside 0 to 3 commits with all fragments hidden.
	 */
	private void setTabSelection(int index) {
		try {
			clearSelection();
			if (fragmentManager == null)
				fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			hideFragments(transaction);

			switch (index) {
			case 0:
				// 当点击了首页tab时，改变控件的图片和文字颜色
				homeImage.setImageResource(R.drawable.tab_home);
				homeText.setTextColor(getResources().getColor(R.color.pelvelix_main));
				if (homeFragment == null) {
					homeFragment = new BagHomeFragment();
					transaction.add(R.id.content, homeFragment);
				} else {
					transaction.show(homeFragment);
				}
				break;
			case 1:
				orderImage.setImageResource(R.drawable.tab_order);
				orderText.setTextColor(getResources().getColor(R.color.pelvelix_main));
				if (orderFragment == null) {
					orderFragment = new BagOrdersFragment();
					// A newly created orders fragment is added without calling SelectOrder; only
					// an existing one is told to reselect its orders.
					transaction.add(R.id.content, orderFragment);
				} else {
					transaction.show(orderFragment);
					orderFragment.SelectOrder();
				}
				break;
			case 2:
				userImage.setImageResource(R.drawable.tab_user);
				userText.setTextColor(getResources().getColor(R.color.pelvelix_main));
				if (userFragment == null) {
					userFragment = new BagUserFragment();
					transaction.add(R.id.content, userFragment);
				} else {
					transaction.show(userFragment);
				}
				break;
			case 3:
				messageImage.setImageResource(R.drawable.notes);
				messageText.setTextColor(getResources().getColor(R.color.pelvelix_main));
				if (messageFragment == null) {
					messageFragment = new BagMessageFragment();
					transaction.add(R.id.content, messageFragment);
				} else {
					transaction.show(messageFragment);
				}
				break;
			}
			// Allows state loss because broadcast receivers can call this after the activity's
			// state has been saved, when a plain commit would throw.
			transaction.commitAllowingStateLoss();

		} catch (Exception e) {
			Toast.makeText(this, "抱歉,页面切换错误！", Toast.LENGTH_SHORT).show();
		}
	}

	public void onResume() {
		super.onResume();
		// Umeng session tracking; each onResume call pairs with the onPause call below.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	/**
	 * Gives all four tabs their unselected icon and black text; every switch calls this first so
	 * only the chosen tab stays highlighted.
	 */
	private void clearSelection() {
		homeImage.setImageResource(R.drawable.tab_home_black);
		homeText.setTextColor(Color.BLACK);
		orderImage.setImageResource(R.drawable.tab_order_black);
		orderText.setTextColor(Color.BLACK);
		userImage.setImageResource(R.drawable.tab_user_black);
		userText.setTextColor(Color.BLACK);
		// The message tab's unselected icon is notes_active; setTabSelection swaps in notes when
		// that tab is chosen.
		messageImage.setImageResource(R.drawable.notes_active);
		messageText.setTextColor(Color.BLACK);
	}

	/**
	 * Null checks let this run before the fragments exist; each non-null fragment is added to the
	 * caller's transaction as a hide.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (orderFragment != null) {
			transaction.hide(orderFragment);
		}
		if (userFragment != null) {
			transaction.hide(userFragment);
		}
		if (messageFragment != null) {
			transaction.hide(messageFragment);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each receiver must have been registered exactly once in onCreate, since
		// unregisterReceiver throws for a receiver that is not registered.
		unregisterReceiver(broadcastReceiverBaidu);
		unregisterReceiver(broadcastReceiverCreateOrder);
		unregisterReceiver(broadcastReceiverWxPayOrder);
		unregisterReceiver(broadcastReceiverPayOrder);
		unregisterReceiver(broadcastReceiverPingjiaEdit);
		unregisterReceiver(broadcastReceiverBagMain);
	}
}
