/*
 * Shows the signed-in user's coupons in one ListView with two tabs. The first tab requests the
 * coupon list with action=0 and fills m_mDataF and discountAdapterF. The second tab uses action=1
 * and fills m_mDataT and discountAdapterT, and each tab swaps its adapter onto the shared list.
 * The stored user id and token from the "dduser" preferences go into each request. When either is
 * missing, or the reply carries a "code" key, this activity's handler is stored in the application
 * object and the login screen is started; that handler later reloads the first tab or closes this
 * screen. When started with flag "1", tapping a first-tab coupon broadcasts its details and
 * closes.
 */
package com.pelvelix.bag.ui.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelix.bag.MyApplication;
import com.pelvelix.bag.R;
import com.pelvelix.bag.model.BagUserDiscountModel;
import com.pelvelix.bag.uiview.LoadingDialog;
import com.pelvelix.bag.view.BagFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BagUserDiscountActivity extends BagFragmentActivity implements
		View.OnClickListener {

	private View messageLayout = null;
	private View contactsLayout = null;
	private ImageView messageImage = null;
	private ImageView contactsImage = null;
	private TextView messageText = null;
	private TextView contactsText = null;
	LoadingDialog dialog = null;
	ImageView login_back_img = null;
	ListView lv_discount = null;
	/**
	 * m_mDataF holds the action=0 results behind discountAdapterF, and m_mDataT holds the action=1
	 * results behind discountAdapterT. Both lists are cleared and refilled in place, so each
	 * adapter keeps the same list object for the life of the activity.
	 */
	public List<BagUserDiscountModel> m_mDataF;
	public List<BagUserDiscountModel> m_mDataT;
	BagUserDiscountAdapter discountAdapterF = null;
	BagUserDiscountAdapter discountAdapterT = null;
	private MyApplication shareHandlerApp = null;
	/**
	 * The only message codes that handler reacts to: BAGLOGIN_ALL reloads the first tab and
	 * BAGLOGIN_EXIT closes the activity.
	 */
	private static final int BAGLOGIN_ALL = 1001;
	private static final int BAGLOGIN_EXIT = 1002;
	/**
	 * Action of the broadcast sent when a coupon is chosen. It carries the extras PacketId,
	 * PacketTitle and PacketPrice.
	 */
	public final static String actionDiscount = "demo.broadcast.action.discount";
	/**
	 * Overwritten in onCreate by the "flag" extra, so it is null when the extra is absent. Only
	 * "1" lets a tap select a coupon.
	 */
	public String strFlag = "0";
	private LinearLayout ll_no_order = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_discount);

		ll_no_order = (LinearLayout) findViewById(R.id.ll_no_order);
		login_back_img = (ImageView) findViewById(R.id.login_back_img);
		login_back_img.setOnClickListener(this);
		lv_discount = (ListView) findViewById(R.id.lv_discount);
		strFlag = getIntent().getStringExtra("flag");

		// Must run before setTabSelection, because clearSelection and the tab highlighting use the
		// views found here.
		initViews();
		shareHandlerApp = (MyApplication) getApplication();
		dialog = new LoadingDialog(this);
		// The lists and adapters must exist before setTabSelection(0), because that call starts
		// the first request and its callbacks write to them.
		m_mDataF = new ArrayList<BagUserDiscountModel>();
		m_mDataT = new ArrayList<BagUserDiscountModel>();

		discountAdapterF = new BagUserDiscountAdapter(this, m_mDataF, true);
		discountAdapterT = new BagUserDiscountAdapter(this, m_mDataT, false);
		setTabSelection(0);

		lv_discount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards against the null left by a missing "flag" extra. Any value other than "1"
				// makes taps do nothing.
				if (strFlag != null) {
					if (strFlag.equals("1")) {
						// Only rows of the first tab can be chosen. The size check covers a
						// position beyond a list that a later callback has cleared. While the
						// second tab's adapter is shown, a toast appears instead.
						if (lv_discount.getAdapter() == discountAdapterF && m_mDataF.size() > position) {
							Intent intent = new Intent(actionDiscount);
							intent.putExtra("PacketId",
									m_mDataF.get(position).getPacketId());
							intent.putExtra("PacketTitle",
									m_mDataF.get(position).getPacketTitle());
							// The price extra carries the coupon's packet_nominal value, not a
							// separate price field.
							intent.putExtra("PacketPrice",
									m_mDataF.get(position).getPacketNominal());
							sendBroadcast(intent);
							// Closing right after the broadcast returns the user to the screen
							// that opened this one, with the choice already sent.
							finish();
						} else {
							Toast.makeText(BagUserDiscountActivity.this,
									"此优惠券不能使用！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}
/**
 * 设置是否显示列表
 * @param bShow
 */
	public void SetVisibilie(boolean bShow) {
		// Keeps exactly one of the empty-state layout and the list visible. true shows the list,
		// false shows the empty-state layout.
		if (bShow) {
			ll_no_order.setVisibility(View.GONE);
			lv_discount.setVisibility(View.VISIBLE);
		} else {
			ll_no_order.setVisibility(View.VISIBLE);
			lv_discount.setVisibility(View.GONE);
		}

	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		messageLayout = findViewById(R.id.message_layout);
		contactsLayout = findViewById(R.id.contacts_layout);
		messageImage = (ImageView) findViewById(R.id.message_image);
		contactsImage = (ImageView) findViewById(R.id.contacts_image);
		messageText = (TextView) findViewById(R.id.message_text);
		contactsText = (TextView) findViewById(R.id.contacts_text);
		messageLayout.setOnClickListener(this);
		contactsLayout.setOnClickListener(this);
	}

	/**
	 * Resets both tabs to the unselected look, then highlights the chosen tab and starts its
	 * request. An index other than 0 or 1 leaves both tabs unselected and sends no request.
	 */
	private void setTabSelection(int index) {

		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		switch (index) {
		case 0:

			// 当点击了未使用tab时，改变控件的图片和文字颜色
			messageImage.setBackgroundResource(R.drawable.socket);
			messageText.setTextColor(Color.parseColor("#ff4a68"));
			GetDisCountActionNo();
			break;
		case 1:
			// 当点击了已使用tab时，改变控件的图片和文字颜色
			contactsImage.setBackgroundResource(R.drawable.socket);
			contactsText.setTextColor(Color.parseColor("#ff4a68"));
			GetDisCountActionOut();
			break;
		}
		fragmentTransaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	@SuppressWarnings("deprecation")
	private void clearSelection() {
		messageImage.setBackgroundResource(R.drawable.con_socket);
		contactsImage.setBackgroundResource(R.drawable.con_socket);
		messageText.setTextColor(Color.parseColor("#82858b"));
		contactsText.setTextColor(Color.parseColor("#82858b"));
	}

	private void hideFragments(FragmentTransaction transaction) {

	}

	/**
	 * 获取优惠券信息，主动刷新
	 */
	public void GetDisCountActionRefresh() {
		// Same action=0 request as GetDisCountActionNo, but sent without checking the stored id
		// and token. On a "code" reply it shows a toast and empties the list instead of opening
		// login, and it never toggles the empty-state layout. The shared dialog is dismissed
		// before it is retitled and shown, and onFinish dismisses it after either success or
		// failure.
		dialog.dismiss();
		dialog.setTitle("正在加载。。。");
		dialog.show();
		SharedPreferences settings = getSharedPreferences("dduser", 0);
		// Missing preference values default to "0". Here the defaults are sent as they are.
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");
		String strUrl = "https://api.bagshop.example/api_v1.php?m=Discount&a=Discount_unuse&user_id="
				+ strId + "&action=0" + "&token=" + strToken;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(strUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On a network failure the first-tab list is emptied and the adapter is refreshed,
				// but the adapter shown on the list is not changed.
				m_mDataF.clear();
				discountAdapterF.setList(m_mDataF);
				Toast.makeText(BagUserDiscountActivity.this, "由于网络原因，获取优惠券失败！",
						Toast.LENGTH_SHORT).show();
			}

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
					// A body of the literal text "null" means no coupons. The list is cleared and
					// attached to the view before returning.
					if (strResponse.equals("null")) {
						m_mDataF.clear();
						lv_discount.setAdapter(discountAdapterF);
						discountAdapterF.setList(m_mDataF);
						return;
					} else {
						JSONObject jObject = new JSONObject(strResponse);
						try {
							// A reply with a "code" key is treated as an error whatever its value.
							// When the key is absent, get throws JSONException, and the catch
							// below parses the "object" array as the coupon list.
							String strData = (String) jObject.get("code");
							if (strData.length() > 0) {
								if (strData.equals("101")
										|| strData.equals("102")
										|| strData.equals("103")) {

								}

							}
							m_mDataF.clear();
							discountAdapterF.setList(m_mDataF);
							Toast.makeText(BagUserDiscountActivity.this,
									"获取优惠券失败！", Toast.LENGTH_SHORT).show();
							return;
						} catch (JSONException e) {
							e.printStackTrace();
							try {
								// Each element of "object" becomes one model. A missing field
								// makes getString throw, which jumps to e1 and keeps the entries
								// added so far; for example, if the third of five coupons lacks
								// "title", the list ends with two.
								JSONArray str_jsonData = (JSONArray) jObject
										.get("object");
								m_mDataF.clear();
								for (int i = 0; i < str_jsonData.length(); i++) {
									JSONObject coupon = (JSONObject) str_jsonData
											.get(i);
									BagUserDiscountModel discountModel = new BagUserDiscountModel();
									discountModel.setPacketId(coupon
											.getString("id"));
									discountModel
											.setPacketNominal(coupon
													.getString("packet_nominal"));
									discountModel
											.setPacketStartTime(coupon
													.getString("packet_start_time"));
									discountModel
											.setPacketEndTime(coupon
													.getString("packet_end_time"));
									discountModel
											.setPacketIssueTime(coupon
													.getString("packet_issue_time"));
									discountModel.setPacketGrant(coupon
											.getString("packet_grant"));
									discountModel.setPacketSort(coupon
											.getString("packet_sort"));
									discountModel.setPacketTitle(coupon
											.getString("title"));
									m_mDataF.add(discountModel);
								}
								lv_discount.setAdapter(discountAdapterF);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}

						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Toast.makeText(BagUserDiscountActivity.this,
							"由于网络原因，获取优惠券失败！", Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(BagUserDiscountActivity.this,
							"由于网络原因，获取优惠券失败！", Toast.LENGTH_SHORT).show();
				}
				// Reached by every path that does not return, including the parse-error catches.
				// It pushes the list, in whatever state it is in, into the adapter.
				discountAdapterF.setList(m_mDataF);
			}
		});
	}

	/**
	 * 获取优惠券信息
	 */
	public void GetDisCountActionNo() {
		dialog.dismiss();
		dialog.setTitle("正在加载。。。");
		dialog.show();
		SharedPreferences settings = getSharedPreferences("dduser", 0);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");
		// Both the id and the token must differ from the "0" default. Otherwise the else branch
		// opens login without sending a request.
		if (!strId.equals("0") && !strToken.equals("0")) {
			String strUrl = "https://api.bagshop.example/api_v1.php?m=Discount&a=Discount_unuse&user_id="
					+ strId + "&action=0" + "&token=" + strToken;

			AsyncHttpClient client = new AsyncHttpClient();

			client.get(strUrl, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					m_mDataF.clear();
					discountAdapterF.setList(m_mDataF);
					Toast.makeText(BagUserDiscountActivity.this,
							"由于网络原因，获取优惠券失败！", Toast.LENGTH_SHORT).show();
					// After a failure the list is already empty, so this always shows the
					// empty-state layout.
					if (m_mDataF.size() <= 0) {
						SetVisibilie(false);
					} else {
						SetVisibilie(true);
					}
				}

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
						if (strResponse.equals("null")) {
							m_mDataF.clear();
							lv_discount.setAdapter(discountAdapterF);
							discountAdapterF.setList(m_mDataF);
							if (m_mDataF.size() <= 0) {
								SetVisibilie(false);
							} else {
								SetVisibilie(true);
							}
							return;
						} else {
							JSONObject jObject = new JSONObject(strResponse);
							try {
								String strData = (String) jObject.get("code");
								if (strData.length() > 0) {
									if (strData.equals("101")
											|| strData.equals("102")
											|| strData.equals("103")) {

									}

								}
								m_mDataF.clear();
								// Stores this activity's handler in the application object before
								// login is opened. That handler reloads the first tab on
								// BAGLOGIN_ALL and closes this screen on BAGLOGIN_EXIT.
								shareHandlerApp.setHandler(handler);
								Intent bagloginIntent = new Intent(
										BagUserDiscountActivity.this,
										BagUserLoginActivity.class);
								startActivity(bagloginIntent);
								// Returns with the list cleared, but without updating the adapter
								// or the visibility, so the rows shown before remain on screen.
								return;
							} catch (JSONException e) {
								e.printStackTrace();
								try {
									m_mDataF.clear();
									JSONArray str_jsonData = (JSONArray) jObject
											.get("object");
									for (int i = 0; i < str_jsonData.length(); i++) {
										JSONObject coupon = (JSONObject) str_jsonData
												.get(i);
										BagUserDiscountModel discountModel = new BagUserDiscountModel();
										discountModel.setPacketId(coupon
												.getString("id"));
										discountModel
												.setPacketNominal(coupon
														.getString("packet_nominal"));
										discountModel
												.setPacketStartTime(coupon
														.getString("packet_start_time"));
										discountModel
												.setPacketEndTime(coupon
														.getString("packet_end_time"));
										discountModel
												.setPacketIssueTime(coupon
														.getString("packet_issue_time"));
										discountModel
												.setPacketGrant(coupon
														.getString("packet_grant"));
										discountModel
												.setPacketSort(coupon
														.getString("packet_sort"));
										discountModel
												.setPacketTitle(coupon
														.getString("title"));
										m_mDataF.add(discountModel);
									}
									// The parsed count picks the view: zero entries shows the
									// empty-state layout, and one or more shows the list.
									if (m_mDataF.size() <= 0) {
										SetVisibilie(false);
									} else {
										SetVisibilie(true);
									}
									lv_discount.setAdapter(discountAdapterF);
								} catch (JSONException e1) {
									e1.printStackTrace();
								}

							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						Toast.makeText(BagUserDiscountActivity.this,
								"由于网络原因，获取优惠券失败！", Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(BagUserDiscountActivity.this,
								"由于网络原因，获取优惠券失败！", Toast.LENGTH_SHORT).show();
					}
					// Refreshes the adapter after the parse or the catches. Early returns skip
					// this step.
					discountAdapterF.setList(m_mDataF);
				}
			});
		} else {
			shareHandlerApp.setHandler(handler);
			Intent bagloginIntent = new Intent(BagUserDiscountActivity.this,
					BagUserLoginActivity.class);
			startActivity(bagloginIntent);
			dialog.dismiss();
		}
	}

	/**
	 * 获取优惠券信息
	 */
	public void GetDisCountActionOut() {
		// Mirrors GetDisCountActionNo for the second tab, with action=1 and the T list and
		// adapter. On a "code" reply it opens login and also shows the emptied list, with the
		// empty-state layout.
		dialog.dismiss();
		dialog.setTitle("正在加载。。。");
		dialog.show();
		SharedPreferences settings = getSharedPreferences("dduser", 0);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");
		if (!strId.equals("0") && !strToken.equals("0")) {

			String strUrl = "https://api.bagshop.example/api_v1.php?m=Discount&a=Discount_unuse&user_id="
					+ strId + "&action=1" + "&token=" + strToken;

			AsyncHttpClient client = new AsyncHttpClient();

			client.get(strUrl, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					m_mDataT.clear();
					Toast.makeText(BagUserDiscountActivity.this,
							"由于网络原因，获取优惠券失败！", Toast.LENGTH_SHORT).show();
					discountAdapterT.setList(m_mDataT);
					if (m_mDataT.size() <= 0) {
						SetVisibilie(false);
					} else {
						SetVisibilie(true);
					}
				}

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
						if (strResponse.equals("null")) {
							m_mDataT.clear();
							lv_discount.setAdapter(discountAdapterT);
							discountAdapterT.setList(m_mDataT);
							if (m_mDataT.size() <= 0) {
								SetVisibilie(false);
							} else {
								SetVisibilie(true);
							}
							return;
						} else {
							JSONObject jObject = new JSONObject(strResponse);
							try {
								String strData = (String) jObject.get("code");
								if (strData.length() > 0) {
									if (strData.equals("101")
											|| strData.equals("102")
											|| strData.equals("103")) {

									}

								}
								// The handler is stored before login starts, so a later
								// BAGLOGIN_ALL message reloads the first tab rather than this one.
								shareHandlerApp.setHandler(handler);
								Intent bagloginIntent = new Intent(
										BagUserDiscountActivity.this,
										BagUserLoginActivity.class);
								startActivity(bagloginIntent);
								m_mDataT.clear();
								lv_discount.setAdapter(discountAdapterT);
								discountAdapterT.setList(m_mDataT);
								if (m_mDataT.size() <= 0) {
									SetVisibilie(false);
								} else {
									SetVisibilie(true);
								}
								return;
							} catch (JSONException e) {
								e.printStackTrace();
								try {
									m_mDataT.clear();
									JSONArray str_jsonData = (JSONArray) jObject
											.get("object");
									for (int i = 0; i < str_jsonData.length(); i++) {
										JSONObject coupon = (JSONObject) str_jsonData
												.get(i);
										BagUserDiscountModel discountModel = new BagUserDiscountModel();
										discountModel.setPacketId(coupon
												.getString("id"));
										discountModel
												.setPacketNominal(coupon
														.getString("packet_nominal"));
										discountModel
												.setPacketStartTime(coupon
														.getString("packet_start_time"));
										discountModel
												.setPacketEndTime(coupon
														.getString("packet_end_time"));
										discountModel
												.setPacketIssueTime(coupon
														.getString("packet_issue_time"));
										discountModel
												.setPacketGrant(coupon
														.getString("packet_grant"));
										discountModel
												.setPacketSort(coupon
														.getString("packet_sort"));
										discountModel
												.setPacketTitle(coupon
														.getString("title"));
										m_mDataT.add(discountModel);
									}
									if (m_mDataT.size() <= 0) {
										SetVisibilie(false);
									} else {
										SetVisibilie(true);
									}
									lv_discount.setAdapter(discountAdapterT);
								} catch (JSONException e1) {
									e1.printStackTrace();
									Toast.makeText(
											BagUserDiscountActivity.this,
											"由于网络原因，获取优惠券失败！",
											Toast.LENGTH_SHORT).show();
								}

							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						Toast.makeText(BagUserDiscountActivity.this,
								"由于网络原因，获取优惠券失败！", Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(BagUserDiscountActivity.this,
								"由于网络原因，获取优惠券失败！", Toast.LENGTH_SHORT).show();
					}
					// Refreshes the second-tab adapter with the list in whatever state the steps
					// above left it.
					discountAdapterT.setList(m_mDataT);
				}
			});
		} else {
			shareHandlerApp.setHandler(handler);
			Intent bagloginIntent = new Intent(BagUserDiscountActivity.this,
					BagUserLoginActivity.class);
			startActivity(bagloginIntent);
			dialog.dismiss();
		}

	}

	/**
	 * Routes the two tab bars to setTabSelection and the back image to finish. Any other id is
	 * ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_layout:
			setTabSelection(0);
			break;
		case R.id.login_back_img:
			BagUserDiscountActivity.this.finish();
			break;
		case R.id.contacts_layout:
			setTabSelection(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Created without a Looper, so it binds to the thread that builds the activity and runs
	 * messages there. BAGLOGIN_ALL re-highlights the first tab without calling clearSelection, so
	 * the second tab keeps any highlight it had, and then reloads the first tab through
	 * GetDisCountActionRefresh.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == BAGLOGIN_ALL) {
				messageImage.setBackgroundResource(R.drawable.socket);
				messageText.setTextColor(Color.parseColor("#ff4a68"));
				GetDisCountActionRefresh();
			} else if (msg.what == BAGLOGIN_EXIT) {
				BagUserDiscountActivity.this.finish();
			}
		}
	};
}
