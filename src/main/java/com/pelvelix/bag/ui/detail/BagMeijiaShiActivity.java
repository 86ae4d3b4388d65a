/*
 * Lets the user pick a designer. It loads the candidates from the server using the production id,
 * time and elapsed values from the launching intent and lists them with BagMeijiashiAdapter. A tap
 * broadcasts the chosen designer's id, nickname and image path under actionMeijiashi and closes
 * the screen. When no login is stored, or the server answers code 1001, it registers its handler
 * with MyApplication and opens the login screen; that handler later either reloads (BAGLOGIN_ALL)
 * or closes (BAGLOGIN_EXIT). The meijiashis list is shared with the adapter and grows with each
 * successful load.
 */
package com.pelvelix.bag.ui.detail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvelix.bag.MyApplication;
import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.address.AddressCodeParams;
import com.pelvelix.bag.server.object.detail.MeiJiaShiObject;
import com.pelvelix.bag.server.object.detail.MeiJiaShiParam;
import com.pelvelix.bag.server.object.detail.MeijiaShiJson;
import com.pelvelix.bag.ui.user.BagUserLoginActivity;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragmentActivity;

import java.util.ArrayList;

public class BagMeijiaShiActivity extends BagFragmentActivity implements View.OnClickListener {

	ImageView login_back_img = null;
	private BagMeijiashiAdapter bagMeijiashiAdapter = null;
	private ArrayList<MeiJiaShiObject> meijiashis = null;
	private ListView list_meijiashi = null;
	private SharedPreferences settings = null;
	private MyApplication shareHandlerApp = null;
	private String strProductionId = null;
	private String strTime = null;
	private String strElapsed = null;
	private LinearLayout ll_no_order = null;

	/**
	 * Receivers of the chosen designer have to register for this same action string.
	 */
	public static final String actionMeijiashi = "jason.broadcast.action.meijiashi";
	/**
	 * The message codes the handler reacts to once it has been handed to MyApplication; any other
	 * code is ignored.
	 */
	private static final int BAGLOGIN_ALL = 1001;
	private static final int BAGLOGIN_EXIT = 1002;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == BAGLOGIN_ALL) {
				LoadParam();
			} else if (msg.what == BAGLOGIN_EXIT) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meijiashi_list);
		ll_no_order = (LinearLayout) findViewById(R.id.ll_no_order);
		settings = getSharedPreferences("dduser", 0);
		// "0" is the default that marks a missing login, checked below for both the id and the
		// token.
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");
		login_back_img = (ImageView) findViewById(R.id.login_back_img);
		login_back_img.setOnClickListener(this);
		list_meijiashi = (ListView) findViewById(R.id.list_meijiashi);
		strProductionId = getIntent().getStringExtra("productionid");
		strTime = getIntent().getStringExtra("time");
		strElapsed = getIntent().getStringExtra("elapsed");
		shareHandlerApp = (MyApplication) getApplication();
		// The same list instance goes to the adapter, so items appended in getMeiJiaShi show up
		// after the adapter refreshes.
		meijiashis = new ArrayList<MeiJiaShiObject>();
		bagMeijiashiAdapter = new BagMeijiashiAdapter(BagMeijiaShiActivity.this, meijiashis);
		list_meijiashi.setAdapter(bagMeijiashiAdapter);
		list_meijiashi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(actionMeijiashi);
				intent.putExtra("id", meijiashis.get(position).getId());
				intent.putExtra("meijiashi", meijiashis.get(position).getNickname());
				// The image path is url plus image name with no host; the adapter adds the host
				// only when it builds the URL for display.
				intent.putExtra("meijiashiimage", meijiashis.get(position).getUrl() + meijiashis.get(position).getImagesName());
				sendBroadcast(intent);
				finish();
			}
		});
		// If either value is missing, loading waits: the list loads only once the handler receives
		// BAGLOGIN_ALL.
		if (strId.equals("0") || strToken.equals("0")) {
			shareHandlerApp.setHandler(handler);
			Intent bagloginIntent = new Intent(BagMeijiaShiActivity.this, BagUserLoginActivity.class);
			startActivity(bagloginIntent);
		} else {
			// The setters store the same values the constructor was given.
			MeiJiaShiParam mJiaShiParam = new MeiJiaShiParam("Screen", "Screen_index", strProductionId, strTime, strElapsed);
			mJiaShiParam.setM("Screen");
			mJiaShiParam.setA("Screen_index");
			mJiaShiParam.setProductionId(strProductionId);
			mJiaShiParam.setTime(strTime);
			mJiaShiParam.setElapsed(strElapsed);
			// Any open dialog is cancelled first so that only one loading dialog is shown.
			DialogUtil.CancleDialog(BagMeijiaShiActivity.this);
			DialogUtil.Show(BagMeijiaShiActivity.this, "正在加载··");
			getMeiJiaShi(mJiaShiParam);
		}
	}

	/**
	 * true shows the list; false shows the empty-state layout instead.
	 */
	public void SetVisibilie(boolean bShow) {
		if (bShow) {
			ll_no_order.setVisibility(View.GONE);
			list_meijiashi.setVisibility(View.VISIBLE);
		} else {
			ll_no_order.setVisibility(View.VISIBLE);
			list_meijiashi.setVisibility(View.GONE);
		}
	}

	public void getMeiJiaShi(final MeiJiaShiParam mJiaShiParam) {
		AsyncRequest.makeRequest(ServerRequestUtil.getMeiJiaShi(BagMeijiaShiActivity.this, mJiaShiParam), new ServerCallback<ContentResponse>() {
			public void onResonse(ContentResponse response) {
				DialogUtil.CancleDialog(BagMeijiaShiActivity.this);
				if (response.getCode() == 200) {
					// Empty content, or the literal text "null", adds nothing; visibility then
					// depends on what the list already holds.
					if (response.getContent() == null || response.getContent().equals("") || response.getContent().equals("null")) {
						if (meijiashis.size() <= 0) {
							SetVisibilie(false);
						} else {
							SetVisibilie(true);
						}
					} else {
						// The content is first read only for its code. If that read throws, the
						// exception is swallowed and the content is parsed as a designer list.
						AddressCodeParams addressParams = Gson.fromJson(AddressCodeParams.class, response.getContent());
						try {
							// Code 1001 means the login is no longer valid
							if (addressParams.getCode().equals("1001")) {
								shareHandlerApp.setHandler(handler);
								Intent bagloginIntent = new Intent(BagMeijiaShiActivity.this, BagUserLoginActivity.class);
								startActivity(bagloginIntent);
								return;
							}
						} catch (Exception ex) {
						}
						MeijiaShiJson meijiaShiJson = Gson.fromJson(MeijiaShiJson.class, response.getContent());
						// Appends rather than replaces, so a repeat load (for example after
						// logging in again) adds to the entries already there.
						meijiashis.addAll(meijiaShiJson.getObject());
						bagMeijiashiAdapter.notifyDataSetChanged(meijiashis);
						if (meijiashis.size() <= 0) {
							SetVisibilie(false);
						} else {
							SetVisibilie(true);
						}

					}
				} else {
					ToastUtil.show(BagMeijiaShiActivity.this, "网路连接失败");
				}
			}

			public void onException(Exception ex) {
				DialogUtil.CancleDialog(BagMeijiaShiActivity.this);
				ToastUtil.show(BagMeijiaShiActivity.this, "网路连接失败");
			}
		});
	}

	/**
	 * Builds the same request as the logged-in branch of onCreate; the handler calls it after a
	 * successful login.
	 */
	public void LoadParam() {
		MeiJiaShiParam mJiaShiParam = new MeiJiaShiParam("Screen", "Screen_index", strProductionId, strTime, strElapsed);
		mJiaShiParam.setM("Screen");
		mJiaShiParam.setA("Screen_index");
		mJiaShiParam.setProductionId(strProductionId);
		mJiaShiParam.setTime(strTime);
		mJiaShiParam.setElapsed(strElapsed);
		DialogUtil.CancleDialog(BagMeijiaShiActivity.this);
		DialogUtil.Show(BagMeijiaShiActivity.this, "正在加载··");
		getMeiJiaShi(mJiaShiParam);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_back_img:
				finish();
				break;

			default:
				break;
		}
	}
}
