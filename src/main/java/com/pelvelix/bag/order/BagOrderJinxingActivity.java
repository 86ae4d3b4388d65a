/*
 * Shows a paged list of the signed-in user's orders inside a fragment, loads the pages from the
 * server, and lets the user open an order or apply for a refund on it. Credentials come from the
 * "dduser" shared preferences. When the id or token is missing (read as "0"), gotoLogin registers
 * this fragment's handler with the application and opens the login screen, and the handler later
 * reloads page 1. Full reloads go through getDingDanInit, which replaces the list, while the
 * footer's load-more goes through getDingDan, which appends. Both write the page, loaddata and
 * hasnext fields that onFootRefresh reads to decide whether another page may be requested.
 */
package com.pelvelix.bag.order;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelix.bag.MyApplication;
import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.CodeParam;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.order.OrderJson;
import com.pelvelix.bag.server.object.order.OrderObject;
import com.pelvelix.bag.server.object.order.OrderParams;
import com.pelvelix.bag.ui.BagMainActivity;
import com.pelvelix.bag.ui.custom.BagRefreshListView;
import com.pelvelix.bag.ui.user.BagUserLoginActivity;
import com.pelvelix.bag.uiview.AlertDiaLogActivity;
import com.pelvelix.bag.uiview.LoadingDialog;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.StringUtil;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;

public class BagOrderJinxingActivity extends BagFragment implements
		View.OnClickListener, BagRefreshListView.OnHeadRefreshListener,
		BagRefreshListView.OnFootRefreshListener,
		BagRefreshListView.OnMoveRefreshListener {

	/**
	 * Most recent instance created by newInstance; the static RefreshList works through it, so it
	 * needs newInstance to have run and that instance to be attached to an activity.
	 */
	private static BagFragment fragment = null;

	private View view = null;
	private BagRefreshListView bagRefreshListView = null;
	private BagOrderAdapter bagOrderAdapter = null;
	/**
	 * Backing list handed to the adapter; it is changed in place and passed again to
	 * notifyDataSetChanged after each change.
	 */
	private ArrayList<OrderObject> orderObject = null;
	/**
	 * True while an order-list request is in flight; onFootRefresh ignores footer events while it
	 * is set.
	 */
	private boolean loaddata = false;
	/**
	 * Set from the page counts in the last successful response and read by onFootRefresh.
	 */
	private boolean hasnext = false;
	private TextView foot_txt = null;
	/**
	 * 1-based number of the last requested page; load-more increments it before the request, and
	 * the callbacks step it back when that request fails or comes back empty, so the next footer
	 * refresh asks for the same page again.
	 */
	private int page = 1;

	private MyApplication sApp;
	private MyApplication shareHandlerApp = null;
	/**
	 * Message codes posted back to handler once the login screen finishes.
	 */
	private final static int BAGLOGIN_ALL = 1001;// 登录后刷新列表
	private final static int BAGLOGIN_EXIT = 1002;// 切换到首页标签
	private boolean bsign = false;

	private LinearLayout ll_no_order = null;
	private RelativeLayout rl_list = null;

	LoadingDialog ldialog;

	private ImageView backlist_top = null;

	private Animation mShowAction = null;// 按钮弹出动画
	private Animation mHiddenAction = null;// 按钮退出动画

	/**
	 * Stores the index both in the arguments bundle and through setIndex, and replaces the static
	 * fragment reference.
	 */
	public static BagFragment newInstance(int index) {
		fragment = new BagOrderJinxingActivity();

		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		fragment.setIndex(index);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only builds the views and wiring; the list stays empty until onActivityCreated requests
		// page 1.
		view = inflater.inflate(R.layout.order_list, null);

		// 按钮动画加载
		mShowAction = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_up_in);
		mHiddenAction = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_up_out);

		ll_no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
		rl_list = (RelativeLayout) view.findViewById(R.id.rl_list);

		backlist_top = (ImageView) view.findViewById(R.id.backlist_top);
		backlist_top.setOnClickListener(this);

		ldialog = new LoadingDialog(getActivity());
		bagRefreshListView = (BagRefreshListView) view
				.findViewById(R.id.order_list);

		shareHandlerApp = (MyApplication) getActivity().getApplication();

		orderObject = new ArrayList<OrderObject>();
		bagOrderAdapter = new BagOrderAdapter(getActivity(), orderObject);
		bagRefreshListView.setAdapter(bagOrderAdapter);
		bagOrderAdapter.setOnDownListener(new DownListener());

		View foot_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_foot_view, null);
		foot_txt = (TextView) foot_view.findViewById(R.id.foot_textview);
		// The footer's text reports load state: loading, load more, or all loaded.
		bagRefreshListView.addFooterView(foot_view);

		bagRefreshListView.setonRefreshFootListener(this);
		// 底部加载过程中设置可以可点击按钮的个数
		bagRefreshListView.listMax(4);
		// 返回顶部接口
		bagRefreshListView.setonMoveListener(this);

		bagRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of orderObject, so position 1 maps to the first
				// order; the bounds check skips position 0 and the footer row, e.g. with 3 orders
				// position 4 gives iGet 3 and is ignored.
				int iGet = position - 1;
				if ((iGet >= 0) && (orderObject.size() > iGet)) {
					Intent bagOrderListIntent = new Intent(getActivity(),
							BagOrderListActivity.class);
					bagOrderListIntent.putExtra("orderId",
							orderObject.get(iGet).GetOrderId());
					startActivity(bagOrderListIntent);
				}
			}
		});

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 退款
	public void RefundOrder(String strOrderId) {
		// Dismissing first lets the same LoadingDialog be reused with the new title if it was
		// still showing.
		ldialog.dismiss();
		ldialog.setTitle("正在退款申请");
		ldialog.show();

		SharedPreferences settings = getActivity().getSharedPreferences(
				"dduser", 0);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");

		// Without stored credentials the login screen opens and nothing is posted, so the dialog
		// just shown has to be closed here.
		if (!gotoLogin(strId, strToken)) {
			ldialog.dismiss();
			return;
		}

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();

		params.put("goods_id", strOrderId);
		params.put("user_id", strId);
		params.put("token", strToken);

		String url = "https://api.orders.example/api_v1.php?g="
				+ "Index&m=Application&a=Application_index";
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// 已离开界面
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), "由于网络原因，申请退款失败！",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success and after failure, so the dialog closes whatever the
				// outcome.
				ldialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (getActivity() == null) {
					return;
				}
				try {
					String strResponse = new String(responseBody, "UTF-8");

					// A literal "null" or empty body is treated as no answer: no toast and the
					// list is left as it is.
					if ((strResponse.equals("null")) || (strResponse.equals(""))) {
						return;
					}

					CodeParam Param = Gson.fromJson(CodeParam.class,
							strResponse);
					// Code 1001 forces the login screen by passing "0" credentials, 10000 reloads
					// page 1 and reports success, 10001 reports failure, and any other code shows
					// nothing; a null result or null code lands in the catch and reports failure.
					try {
						if (Param.getCode().equals("1001")) {// 登录失效
							gotoLogin("0", "0");
						} else if (Param.getCode().equals("10000")) {
							RefreshListInit();
							Toast.makeText(getActivity(), "退款申请成功！",
									Toast.LENGTH_SHORT).show();
						} else if (Param.getCode().equals("10001")) {
							Toast.makeText(getActivity(), "申请退款失败！",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(getActivity(), "申请退款失败！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "申请退款失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// 判断是否需要登录
	public boolean gotoLogin(String strId, String strToken) {
		// Either value being "0", the default used when the key is absent, counts as logged out;
		// the handler is registered so the login screen can post BAGLOGIN_ALL or BAGLOGIN_EXIT
		// back, and false tells the caller to stop.
		if (strId.equals("0") || strToken.equals("0")) {
			shareHandlerApp.setHandler(handler);
			Intent bagloginIntent = new Intent(getActivity(),
					BagUserLoginActivity.class);
			startActivity(bagloginIntent);
			return false;
		}
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The initial load uses the appending getDingDan rather than getDingDanInit; the list was
		// created empty in onCreateView, so page 1 simply fills it.
		super.onActivityCreated(savedInstanceState);
		SharedPreferences settings = getActivity().getSharedPreferences(
				"dduser", 0);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");

		if (!gotoLogin(strId, strToken)) {
			return;
		}

		// Request for page 1; the setters assign the same values the constructor received.
		OrderParams params = new OrderParams("OrderList", "OrderList_index",
				strId, "1", strToken, "1");
		params.setM("OrderList");
		params.setA("OrderList_index");
		params.setUserId(strId);
		params.setAction("1");
		params.setToken(strToken);
		params.setP("1");

		page = 1;

		// Any loading dialog still open is cancelled before a new one is shown, so only one is up
		// at a time.
		DialogUtil.CancleDialog(getActivity());
		DialogUtil.Show(getActivity(), "正在加载··");
		getDingDan(params);
	}

	/**
	 * Static entry point for other screens; same steps as RefreshListInit, run against the static
	 * fragment instance.
	 */
	public static void RefreshList() {
		SharedPreferences settings = ((BagOrderJinxingActivity) fragment)
				.getActivity().getSharedPreferences("dduser", 0);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");

		if (!((BagOrderJinxingActivity) fragment).gotoLogin(strId, strToken)) {
			return;
		}

		OrderParams params = new OrderParams("OrderList", "OrderList_index",
				strId, "1", strToken, "1");
		params.setM("OrderList");
		params.setA("OrderList_index");
		params.setUserId(strId);
		params.setAction("1");
		params.setToken(strToken);
		params.setP("1");

		((BagOrderJinxingActivity) fragment).page = 1;

		DialogUtil.CancleDialog(((BagOrderJinxingActivity) fragment)
				.getActivity());
		DialogUtil.Show(((BagOrderJinxingActivity) fragment).getActivity(),
				"正在加载··");
		((BagOrderJinxingActivity) fragment).getDingDanInit(params);
	}

	// 查询
	private void getDingDan(OrderParams param) {
		// Appends the requested page to orderObject; used for the first load and for load-more.
		loaddata = true;
		AsyncRequest.makeRequest(
				ServerRequestUtil.getOrderList(getActivity(), param),
				new ServerCallback<ContentResponse>() {

					@Override
					public void onResonse(ContentResponse response) {
						loaddata = false;
						// If the fragment has been detached, only loaddata is reset and no views
						// are touched.
						if (getActivity() == null) {
							DialogUtil.CancleDialog(getActivity());
							return;
						}
						if (response.getCode() == 200) {
							// An empty or "null" body on page 1 means the user has no orders, so
							// the list is cleared and the empty view shown; on a later page it
							// only steps page back, e.g. page 3 coming back empty returns page to
							// 2 so the next load-more asks for 3 again.
							if ((response.getContent().equals("null"))
									|| (response.getContent().equals(""))) {
								if (page == 1) {
									orderObject.clear();
									bagOrderAdapter
											.notifyDataSetChanged(orderObject);
									rl_list.setVisibility(View.GONE);
									ll_no_order.setVisibility(View.VISIBLE);
								}
								if (page > 1) {
									page--;
								}
								DialogUtil.CancleDialog(getActivity());
								return;
							}

							CodeParam Param = Gson.fromJson(CodeParam.class,
									response.getContent());

							// Only code 1001 is acted on here; a missing code or one that cannot
							// be read is ignored and the body is parsed as an order list.
							try {
								if (Param.getCode().equals("1001")) {// 登录失效
									DialogUtil.CancleDialog(getActivity());
									gotoLogin("0", "0");
									return;
								}
							} catch (Exception e) {
							}

							// 把 replacement 的 null 替换成空的默认对象数组后再解析
							OrderJson orderJson = Gson.fromJson(
									OrderJson.class,
									response.getContent().replace(
											"\"replacement\":null",
											"\"replacement\":[{\"replacement_order\":\"\",\"explain\":\"\",\"replacement_price\": \"\",\"goods_order\": \"\"}]"));
							// New orders go after the ones already shown.
							orderObject.addAll(orderJson.getObject());

							bagOrderAdapter.notifyDataSetChanged(orderObject);
							if (orderObject.size() <= 0) {
								rl_list.setVisibility(View.GONE);
								ll_no_order.setVisibility(View.VISIBLE);
							} else {
								ll_no_order.setVisibility(View.GONE);
								rl_list.setVisibility(View.VISIBLE);
							}
							// More pages exist while start plus end is below the total in content,
							// e.g. start 10, end 10, content 25 gives 20 < 25 and load-more stays
							// on; with content 20 the footer switches to all loaded.
							if (StringUtil.toInt(orderJson.getStart())
									+ StringUtil.toInt(orderJson.getEnd()) < StringUtil
									.toInt(orderJson.getContent())) {
								foot_txt.setText(getString(R.string.loadmore));
								hasnext = true;
							} else {
								foot_txt.setText(getString(R.string.loadover));
								hasnext = false;
							}
						} else {
							// A non-200 status keeps the current list and only rolls back a
							// load-more page number.
							ToastUtil.show(getActivity(), "网路连接失败");
							if (page > 1) {
								page--;
							}
						}
						DialogUtil.CancleDialog(getActivity());
					}

					@Override
					public void onException(Exception ex) {
						loaddata = false;
						if (getActivity() == null) {
							DialogUtil.CancleDialog(getActivity());
							return;
						}
						ToastUtil.show(getActivity(), "网路连接失败");
						if (page > 1) {
							// After a failed load-more the footer goes back to the load-more text
							// so the user can try again; a failed page 1 leaves the footer
							// unchanged.
							page--;
							foot_txt.setText(getString(R.string.loadmore));
						}
						DialogUtil.CancleDialog(getActivity());
					}
				});
	}

	public void RefreshListInit() {
		SharedPreferences settings = getActivity().getSharedPreferences(
				"dduser", 0);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");

		if (!gotoLogin(strId, strToken)) {
			return;
		}

		OrderParams params = new OrderParams("OrderList", "OrderList_index",
				strId, "1", strToken, "1");
		params.setM("OrderList");
		params.setA("OrderList_index");
		params.setUserId(strId);
		params.setAction("1");
		params.setToken(strToken);
		params.setP("1");

		page = 1;

		DialogUtil.CancleDialog(getActivity());
		DialogUtil.Show(getActivity(), "正在加载··");
		getDingDanInit(params);
	}

	/**
	 * Forces page to 1 and replaces the list contents, so the empty-body branch below always
	 * clears the list.
	 */
	public void getDingDanInit(OrderParams param) {
		loaddata = true;
		page = 1;
		AsyncRequest.makeRequest(
				ServerRequestUtil.getOrderList(getActivity(), param),
				new ServerCallback<ContentResponse>() {

					@Override
					public void onResonse(ContentResponse response) {
						loaddata = false;
						if (getActivity() == null) {
							DialogUtil.CancleDialog(getActivity());
							return;
						}
						if (response.getCode() == 200) {
							if ((response.getContent().equals("null"))
									|| (response.getContent().equals(""))) {
								if (page == 1) {
									orderObject.clear();
									bagOrderAdapter
											.notifyDataSetChanged(orderObject);
									rl_list.setVisibility(View.GONE);
									ll_no_order.setVisibility(View.VISIBLE);
								}
								if (page > 1) {
									page--;
								}
								DialogUtil.CancleDialog(getActivity());
								return;
							}
							CodeParam Param = Gson.fromJson(CodeParam.class,
									response.getContent());

							try {
								if (Param.getCode().equals("1001")) {// 登录失效
									DialogUtil.CancleDialog(getActivity());
									gotoLogin("0", "0");
									return;
								}
							} catch (Exception e) {
							}

							// 把 replacement 的 null 替换成空的默认对象数组后再解析
							OrderJson orderJson = Gson.fromJson(
									OrderJson.class,
									response.getContent().replace(
											"\"replacement\":null",
											"\"replacement\":[{\"replacement_order\":\"\",\"explain\":\"\",\"replacement_price\": \"\",\"goods_order\": \"\"}]"));
							// Clearing only once the response has arrived keeps the old orders
							// visible while the reload is in flight.
							orderObject.clear();
							orderObject.addAll(orderJson.getObject());

							bagOrderAdapter.notifyDataSetChanged(orderObject);
							if (orderObject.size() <= 0) {
								rl_list.setVisibility(View.GONE);
								ll_no_order.setVisibility(View.VISIBLE);
							} else {
								ll_no_order.setVisibility(View.GONE);
								rl_list.setVisibility(View.VISIBLE);
							}
							if (StringUtil.toInt(orderJson.getStart())
									+ StringUtil.toInt(orderJson.getEnd()) < StringUtil
									.toInt(orderJson.getContent())) {
								foot_txt.setText(getString(R.string.loadmore));
								hasnext = true;
							} else {
								foot_txt.setText(getString(R.string.loadover));
								hasnext = false;
							}
						} else {
							ToastUtil.show(getActivity(), "网路连接失败");
							if (page > 1) {
								page--;
							}
						}
						DialogUtil.CancleDialog(getActivity());
					}

					@Override
					public void onException(Exception ex) {
						loaddata = false;
						if (getActivity() == null) {
							DialogUtil.CancleDialog(getActivity());
							return;
						}
						ToastUtil.show(getActivity(), "网路连接失败");
						if (page > 1) {
							page--;
						}
						DialogUtil.CancleDialog(getActivity());
					}
				});
	}

	@Override
	public void onFootRefresh() {
		// Footer events are ignored while a request is running or once the last page has been
		// reached.
		if (loaddata) {
			return;
		}
		if (!hasnext) {
			return;
		}

		SharedPreferences settings = getActivity().getSharedPreferences(
				"dduser", 0);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");

		// The page is advanced before the request; the getDingDan callbacks roll it back if the
		// request fails.
		page++;
		foot_txt.setText(getString(R.string.loading));

		OrderParams params = new OrderParams("OrderList", "OrderList_index",
				strId, "1", strToken, page + "");
		params.setM("OrderList");
		params.setA("OrderList_index");
		params.setUserId(strId);
		params.setAction("1");
		params.setToken(strToken);
		params.setP(page + "");

		getDingDan(params);
	}

	@Override
	public void onHeadRefresh() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backlist_top:
			// Tapping the back-to-top button hides it with the exit animation and scrolls the list
			// to its top.
			backlist_top.startAnimation(mHiddenAction);
			backlist_top.setVisibility(View.GONE);
			bagRefreshListView.listTop();
			break;

		default:
			break;
		}
	}

	@Override
	public void onMoveTop(boolean bMoveState) {
		// The list reports whether the back-to-top button should be shown, and it is animated in
		// or out to match.
		if (bMoveState) {
			backlist_top.startAnimation(mShowAction);
			backlist_top.setVisibility(View.VISIBLE);
		} else {
			backlist_top.startAnimation(mHiddenAction);
			backlist_top.setVisibility(View.GONE);
		}
	}

	/************************************ 处理回调 *****************************/
	private Handler handler = new Handler() {
		// BAGLOGIN_ALL rereads the credentials just saved by the login screen and reloads page 1
		// without going through gotoLogin again.
		public void handleMessage(Message msg) {
			if (msg.what == BAGLOGIN_ALL) {
				SharedPreferences settings = getActivity()
						.getSharedPreferences("dduser", 0);
				String strId = settings.getString("id", "0");
				String strToken = settings.getString("token", "0");

				OrderParams params = new OrderParams("OrderList",
						"OrderList_index", strId, "1", strToken, "1");
				params.setM("OrderList");
				params.setA("OrderList_index");
				params.setUserId(strId);
				params.setAction("1");
				params.setToken(strToken);
				params.setP("1");

				page = 1;

				DialogUtil.CancleDialog(getActivity());
				DialogUtil.Show(getActivity(), "正在加载··");
				getDingDanInit(params);
			} else if (msg.what == BAGLOGIN_EXIT) {
				// Casts the activity held by the application to BagMainActivity, so that activity
				// must be the one it holds.
				sApp = (MyApplication) getActivity().getApplication();
				((BagMainActivity) (sApp.GetActivity())).SetTableShow(0);
			}
		}

	};

	/**
	 * Adapter callback for buttons on a row; only flag 1 is handled, and any other flag does
	 * nothing.
	 */
	public class DownListener implements BagOrderAdapter.OnDownListener {
		@Override
		public void OnDownListener(final int iPos, int iflag) {
			if (iflag == 1)// 退款申请
			{
				final Dialog dialog = new AlertDiaLogActivity(getActivity(),
						R.style.AllDialog);
				dialog.show();
				// Touches outside the dialog do not close it, so the user has to pick refund or
				// cancel.
				dialog.setCanceledOnTouchOutside(false);

				TextView alert_message = (TextView) dialog
						.findViewById(R.id.alert_message);
				TextView alert_title = (TextView) dialog
						.findViewById(R.id.alert_title);
				alert_title.setText("叮当兜提示您");
				alert_message.setText("确定要申请退款么？");

				TextView alert_ok = (TextView) dialog
						.findViewById(R.id.alert_ok);
				alert_ok.setText("退款");
				alert_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Unlike the row click, iPos is used as an index into orderObject with no
						// offset.
						RefundOrder(orderObject.get(iPos).GetOrderId());
						dialog.dismiss();
					}
				});

				TextView alert_back = (TextView) dialog
						.findViewById(R.id.alert_back);
				alert_back.setText("取消");
				alert_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});

				// Both buttons share one listener that only changes their text colour while
				// pressed.
				alert_ok.setOnTouchListener(ot_textColor);
				alert_back.setOnTouchListener(ot_textColor);
			}
		}
	}

	/**
	 * Colours the text while a finger is down and restores it on up or cancel; returning false
	 * leaves the event unconsumed, so the click listeners still fire.
	 */
	private View.OnTouchListener ot_textColor = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			TextView tv = (TextView) v;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				tv.setTextColor(Color.parseColor("#FF6982"));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				tv.setTextColor(Color.parseColor("#333333"));
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				tv.setTextColor(Color.parseColor("#333333"));
			}
			return false;
		}
	};
}
