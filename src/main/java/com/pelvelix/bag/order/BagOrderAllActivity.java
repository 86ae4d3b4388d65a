/*
 * Shows the signed-in user's orders in a scrolling list fragment, loads them from the server page
 * by page, and lets each row's buttons cancel, delete, refund or pay for an order. Every load
 * reads the user id and token from the "dduser" preferences. If either is "0", gotoLogin opens the
 * login screen and registers handler with the application; a BAGLOGIN_ALL message to that handler
 * reloads the list, and a BAGLOGIN_EXIT message switches the main tab. getDingDanInit replaces the
 * list with page 1, while getDingDan appends the page asked for by onFootRefresh; both share page,
 * loaddata and hasnext. Delete and refund requests use AsyncHttpClient and, on success, call
 * RefreshListInit to reload from page 1.
 */
package com.pelvelix.bag.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.pelvelix.bag.ui.custom.BagRefreshListView.OnFootRefreshListener;
import com.pelvelix.bag.ui.custom.BagRefreshListView.OnHeadRefreshListener;
import com.pelvelix.bag.ui.custom.BagRefreshListView.OnMoveRefreshListener;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部列表
 */
public class BagOrderAllActivity extends BagFragment implements OnClickListener,
		OnHeadRefreshListener, OnFootRefreshListener,
		OnMoveRefreshListener
{
	/**
	 * Holds the instance most recently created by newInstance; the static RefreshList works on
	 * this instance, so newInstance must have run and the fragment must be attached before
	 * RefreshList is called.
	 */
	private static BagFragment fragment = null;
	
	private MyApplication sApp;
	private View view = null;
	private BagRefreshListView bagRefreshListView = null;
	private BagOrderAdapter bagOrderAdapter = null;
	private ArrayList<OrderObject> orderObject = null;
	/**
	 * True while an order-list request is in flight; getDingDan and getDingDanInit set it, and
	 * their callbacks clear it. onFootRefresh returns early while it is set, so scrolling to the
	 * bottom cannot start a second page load.
	 */
	private boolean loaddata = false;
	/**
	 * Set after each successful load from the server's paging numbers; when false, onFootRefresh
	 * requests no further pages.
	 */
	private boolean hasnext = false;
	private TextView foot_txt = null;
	/**
	 * The 1-based number of the last page requested; onFootRefresh increments it before sending,
	 * and the load callbacks decrement it again when a later page fails or comes back empty.
	 */
	private int page = 1;
	
	/**
	 * Application object on which gotoLogin registers handler before it opens the login screen.
	 */
	private MyApplication shareHandlerApp = null;
	private boolean bsign = false;
	/**
	 * Shown in place of rl_list whenever the loaded order list is empty, and hidden again once
	 * orders arrive.
	 */
	private LinearLayout ll_no_order = null;
	private RelativeLayout rl_list = null;
	
	private ImageView backlist_top = null; // 回到顶部
	/**
	 * Slide animations played when backlist_top is shown or hidden, either by onMoveTop or by
	 * tapping the button.
	 */
	private Animation mShowAction = null;
	private Animation mHiddenAction = null;
	
	/**
	 * A single progress dialog shared by RefundOrder and DeleteOrder; each first dismisses it,
	 * then sets the title and shows it again, and onFinish closes it whether the request succeeded
	 * or failed.
	 */
	LoadingDialog ldialog;
	
	/**
	 * Message codes that handler checks in msg.what; a message with any other value is ignored.
	 */
	private static final int BAGLOGIN_ALL = 1001;
	private static final int BAGLOGIN_EXIT = 1002;
	
	/**
	 * 此方法为对外工厂方法，调用本方法进行创建初始化
	 * 
	 * @param index
	 *            此参数用于区别每一个Fragment
	 * @return
	 */
	public static BagFragment newInstance(int index)
	{
		// Stores index both in the arguments bundle and through setIndex, and overwrites the
		// static fragment field, so RefreshList always targets the latest instance.
		Bundle args = new Bundle();
		fragment = new BagOrderAllActivity();
		args.putInt("index", index);
		fragment.setArguments(args);
		fragment.setIndex(index);
		return fragment;
	}
	
	/**
	 * Android needs a public no-argument constructor to recreate a fragment; newInstance is still
	 * the path that sets the index.
	 */
	public BagOrderAllActivity()
	{
		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		
		// Only builds the views, adapter and listeners here; the first server load starts in
		// onActivityCreated.
		view = inflater.inflate(R.layout.order_list, null, false);
		
		bagRefreshListView = (BagRefreshListView) this.view
				.findViewById(R.id.order_list);
		
		ll_no_order = (LinearLayout) this.view.findViewById(R.id.ll_no_order);
		
		rl_list = (RelativeLayout) this.view.findViewById(R.id.rl_list);
		
		backlist_top = (ImageView) view.findViewById(R.id.backlist_top);
		backlist_top.setOnClickListener(this);
		
		mShowAction = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_up_in);
		mHiddenAction = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_up_out);
		
		shareHandlerApp = (MyApplication) this.getActivity().getApplication();
		// The adapter is built over this same list, and every later load mutates this list in
		// place and then passes it to notifyDataSetChanged.
		this.orderObject = new ArrayList<OrderObject>();
		this.bagOrderAdapter = new BagOrderAdapter(this.getActivity(),
				orderObject);
		
		bsign = false;
		ldialog = new LoadingDialog(this.getActivity());
		
		// 将适配器设置进去
		bagRefreshListView.setAdapter(bagOrderAdapter);
		// DownListener receives a row's button presses as an index into orderObject plus an action
		// flag.
		bagOrderAdapter.setOnDownListener(new DownListener());
		
		// 上啦加载监听使用
		View foot_view = LayoutInflater.from(this.getActivity()).inflate(
				R.layout.list_foot_view, null);
		// The footer text switches between loadmore, loading and loadover as pages are requested
		// and answered.
		foot_txt = (TextView) foot_view.findViewById(R.id.foot_textview);
		
		bagRefreshListView.addFooterView(foot_view);
		bagRefreshListView.setonRefreshFootListener(this);
		
		/*
		* 以下为回到顶部按钮
		*/
		bagRefreshListView.listMax(4);
		// The list reports through onMoveTop whether backlist_top should be shown or hidden.
		bagRefreshListView.setonMoveListener(this);
		
		bagRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long id)
					{
						// The click position is shifted down by one, and position 0 is ignored, so
						// list position 1 opens orderObject index 0. A click past the last order
						// fails the size check below and does nothing.
						int iGet = position - 1;
						if (iGet < 0)
							return;
						
						if (orderObject.size() > iGet)
						{
							Intent bagOrderListIntent = new Intent(
									getActivity(),
									com.pelvelix.bag.order.BagOrderListActivity.class);
							// Only the order id is passed; BagOrderListActivity receives it under
							// the "orderId" extra.
							bagOrderListIntent.putExtra("orderId", orderObject
									.get(iGet).GetOrderId());
							startActivity(bagOrderListIntent);
						}
					}
				});
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// A missing id or token falls back to "0", which gotoLogin treats as signed out, so a new
		// user is sent to login instead of loading.
		SharedPreferences settings = getActivity().getSharedPreferences(
				"dduser", Context.MODE_PRIVATE);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString(
				"token", "0");
		
		if (!gotoLogin(strId, strToken))
			return;
		
		page = 1;
		// The constructor arguments and the setters carry the same values, with page "1" and
		// action "0".
		OrderParams params = new OrderParams("OrderList",
				"OrderList_index", strId, "0", strToken, "1");
		
		params.setM("OrderList");
		params.setA("OrderList_index");
		params.setUserId(strId);
		params.setAction("0");
		params.setToken(strToken);
		params.setP("1");
		
		// Closes any dialog DialogUtil is already showing before the loading dialog appears, so
		// two loading dialogs never stack.
		DialogUtil.CancleDialog(getActivity());
		DialogUtil.Show(getActivity(), "正在加载··");
		
		// getDingDan appends rows, but on this first load orderObject is still empty, so the
		// result equals a full replace.
		getDingDan(params);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Asks the server to refund the given order by posting goods_id, user_id and token. Response
	 * code "1001" sends the user to login, "10000" reloads from page 1 and shows a success toast,
	 * and "10001" shows a failure toast. Any other code, an empty body or a "null" body shows
	 * nothing.
	 */
	public void RefundOrder(String strOrderId)
	{
		ldialog.dismiss();
		ldialog.setTitle("正在退款申请");
		ldialog.show();
		
		SharedPreferences settings = getActivity().getSharedPreferences(
				"dduser", Context.MODE_PRIVATE);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString(
				"token", "0");
		
		if (!gotoLogin(strId, strToken))
		{
			ldialog.dismiss();
			return;
		}
		
		String strUrl = "https://api.sample-host.example/api_v1.php?g=Index&m=Application&a=Application_index";
		
		AsyncHttpClient client = new AsyncHttpClient();
		
		RequestParams params = new RequestParams();
		params.put("goods_id", strOrderId);
		params.put("user_id", strId);
		params.put("token", strToken);
		
		client.post(strUrl, params, new AsyncHttpResponseHandler()
		{
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3)
			{
				// 已离开界面
				if (getActivity() == null)
				{
					return;
				}
				Toast.makeText(getActivity(), "由于网络原因，申请退款失败！",
						Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFinish()
			{
				super.onFinish();
				// onFinish runs after both onSuccess and onFailure, so the progress dialog closes
				// on every outcome.
				ldialog.dismiss();
			}
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
			{
				if (getActivity() == null)
				{
					return;
				}
				try
				{
					String strResponse = new String(arg2, "UTF-8");
					if (strResponse.equals("null") || strResponse.equals(""))
					{
						return;
					}
					
					CodeParam Param = Gson.fromJson(CodeParam.class,
							strResponse);
					
					// This inner try catches errors such as a missing code or a null Param, and
					// turns them into the failure toast.
					try
					{
						if (Param.getCode().equals("1001"))// token验证错误
						{
							// Passing "0" forces gotoLogin down its login branch whatever the
							// stored credentials are.
							gotoLogin("0", "0");
						}
						else if (Param.getCode().equals("10000"))// token验证成功
						{
							RefreshListInit();
							Toast.makeText(getActivity(), "退款申请成功！",
									Toast.LENGTH_SHORT).show();
						}
						else if (Param.getCode().equals("10001"))
						{
							Toast.makeText(getActivity(), "申请退款失败！",
									Toast.LENGTH_SHORT).show();
						}
						return;
					}
					catch (Exception ex)
					{
						Toast.makeText(getActivity(), "申请退款失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
					Toast.makeText(getActivity(), "申请退款失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	/**
	 * Used both for cancelling and for deleting an order. It sends a GET with the user id, order
	 * id and token in the query string. A body of "yes" reloads from page 1 and shows a success
	 * toast, and "no" shows a failure toast. The body is then parsed as a JSON object, and its
	 * "code" picks a message: 101, 102 or 103 give specific errors, and any other non-empty code
	 * gives an unknown-error toast.
	 */
	public void DeleteOrder(String strOrderId)
	{
		ldialog.dismiss();
		ldialog.setTitle("正在删除");
		ldialog.show();
		SharedPreferences settings = getActivity().getSharedPreferences(
				"dduser", Context.MODE_PRIVATE);
		String strId = settings.getString("id", "0");
		
		String strToken = settings.getString(
				"token", "0");
		
		if (!gotoLogin(strId, strToken))
		{
			ldialog.dismiss();
			return;
		}
		
		// The query string is built by plain concatenation of the stored id, the order id and the
		// token.
		String strUrl = "https://api.sample-host.example/api_v1.php?m=OrderList&a=OrderList_del&user_id="
				+ strId + "&good_id=" + strOrderId + "&token=" + strToken;
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(strUrl, new AsyncHttpResponseHandler()
		{
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3)
			{
				if (getActivity() == null)
				{
					return;
				}
				Toast.makeText(getActivity(), "由于网络原因，删除失败！",
						Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFinish()
			{
				super.onFinish();
				ldialog.dismiss();
			}
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
			{
				if (getActivity() == null)
				{
					return;
				}
				try
				{
					String strResponse = new String(arg2, "UTF-8");
					if (strResponse.equals("yes"))
					{
						RefreshListInit();
						Toast.makeText(getActivity(), "删除成功！",
								Toast.LENGTH_SHORT).show();
					}
					else if (strResponse.equals("no"))
					{
						Toast.makeText(getActivity(), "删除失败！",
								Toast.LENGTH_SHORT).show();
					}
					
					// A body that is not a JSON object, such as the plain "yes" or "no" handled
					// above, ends in the JSONException catch, which only prints the trace.
					JSONObject jsonResult = null;
					jsonResult = new JSONObject(strResponse);
					String strData = (String) jsonResult
							.get("code");
					if (strData.length() > 0)
					{
						if (strData.equals("101"))
						{
							Toast.makeText(getActivity(),
									"账号错误,删除失败！", Toast.LENGTH_SHORT).show();
						}
						else if (strData.equals("102"))
						{
							Toast.makeText(getActivity(),
									"密码错误,删除失败 ！", Toast.LENGTH_SHORT).show();
						}
						else if (strData.equals("103"))
						{
							Toast.makeText(getActivity(),
									"没有该用户,删除失败！", Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(getActivity(), "未知错误，删除失败！",
									Toast.LENGTH_SHORT).show();
						}
						
					}
					
				}
				catch (UnsupportedEncodingException e1)
				{
					e1.printStackTrace();
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				
			}
		});
	}
	
	/**
	 * Returns true when neither value equals "0". Otherwise it registers handler on the
	 * application so the login flow can message this fragment, starts BagUserLoginActivity and
	 * returns false, and the caller then skips its request. Example: id "57" with token "0" goes
	 * to login.
	 */
	public boolean gotoLogin(String strId, String strToken)
	{
		if (strId.equals("0") || strToken.equals("0"))
		{
			shareHandlerApp.setHandler(handler);
			Intent bagloginIntent = new Intent(getActivity(),
					com.pelvelix.bag.ui.user.BagUserLoginActivity.class);
			startActivity(bagloginIntent);
			return false;
		}
		return true;
	}
	
	/**
	 * BAGLOGIN_ALL re-reads the stored credentials and reloads page 1 through getDingDanInit
	 * without calling gotoLogin again. BAGLOGIN_EXIT asks the main activity to show tab 0.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == BAGLOGIN_ALL)
			{
				SharedPreferences settings = BagOrderAllActivity.this
						.getActivity().getSharedPreferences(
								"dduser",
								Context.MODE_PRIVATE);
				String strId = settings.getString("id",
						"0");
				String strToken = settings.getString("token",
						"0");
				OrderParams params = new OrderParams("OrderList",
						"OrderList_index", strId, "0",
						strToken, "1");
				params.setM("OrderList");
				params.setA("OrderList_index");
				params.setUserId(strId);
				params.setAction("0");
				params.setToken(strToken);
				params.setP("1");
				page = 1;
				
				DialogUtil.CancleDialog(getActivity());
				DialogUtil.Show(getActivity(), "正在加载··");
				
				getDingDanInit(params);
			}
			else if (msg.what == BAGLOGIN_EXIT)
			{
				// sApp is assigned only here, just before it is used to reach the main activity.
				sApp = (MyApplication) getActivity()
						.getApplication();
				BagMainActivity bagMain = (BagMainActivity) sApp
						.GetActivity();
				bagMain.SetTableShow(0);
			}
		}
	};
	
	/**
	 * Static entry point that does what RefreshListInit does, but on the instance held in the
	 * static fragment field.
	 */
	public static void RefreshList()
	{
		SharedPreferences settings = ((BagOrderAllActivity) fragment)
				.getActivity().getSharedPreferences(
						"dduser",
						Context.MODE_PRIVATE);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");
		
		if (!((BagOrderAllActivity) fragment).gotoLogin(strId, strToken))
			return;
		
		OrderParams params = new OrderParams("OrderList",
				"OrderList_index", strId, "0", strToken, "1");
		
		params.setM("OrderList");
		params.setA("OrderList_index");
		params.setUserId(strId);
		params.setAction("0");
		params.setToken(strToken);
		params.setP("1");
		((BagOrderAllActivity) fragment).page = 1;
		
		DialogUtil.CancleDialog(((BagOrderAllActivity) fragment).getActivity());
		DialogUtil.Show(((BagOrderAllActivity) fragment).getActivity(),
				"正在加载··");
		
		((BagOrderAllActivity) fragment).getDingDanInit(params);
	}
	
	/**
	 * Loads one page and appends it to orderObject. A body of "null" or "" clears the list on page
	 * 1, or steps page back on later pages. A "1001" code sends the user to login. Otherwise the
	 * orders are appended, the empty view or list is shown, and hasnext and the footer text are
	 * updated. Non-200 responses and exceptions show a toast and step page back.
	 */
	private void getDingDan(OrderParams param)
	{
		
		loaddata = true;
		
		AsyncRequest.makeRequest(ServerRequestUtil.getOrderList(
				getActivity(), param),
				new ServerCallback<ContentResponse>()
				{
					@Override
					public void onResonse(ContentResponse p)
					{
						loaddata = false;
						// A detached fragment has no activity; returning early avoids touching
						// views or resources.
						if (getActivity() == null)
						{
							DialogUtil.CancleDialog(getActivity());
							return;
						}
						if (p.getCode() == 200)
						{
							if (p.getContent().equals("null")
									|| p.getContent().equals(""))
							{
								// An empty page 1 means the user has no orders. On a later page,
								// page steps back, e.g. from 3 to 2, so the next foot refresh asks
								// for page 3 again; hasnext is left unchanged.
								if (page == 1)
								{
									orderObject.clear();
									bagOrderAdapter
											.notifyDataSetChanged(orderObject);
									rl_list.setVisibility(View.GONE);
									ll_no_order.setVisibility(View.VISIBLE);
								}
								
								if (page > 1)
									page -= 1;
								
								DialogUtil.CancleDialog(getActivity());
								return;
							}
							
							// The body is first read as CodeParam only to detect the "1001" token
							// error. Any exception from that check is swallowed, and parsing
							// continues as an order list.
							CodeParam Param = Gson.fromJson(CodeParam.class,
									p.getContent());
							
							try
							{
								if (Param.getCode().equals(
										"1001"))// token验证错误
								{
									DialogUtil.CancleDialog(getActivity());
									gotoLogin("0", "0");
									return;
								}
								
							}
							catch (Exception ex)
							{
								
							}
							
							// 把 replacement 的 null 换成一个空的子订单数组再解析
							String strJson = p.getContent().replace(
									"\"replacement\":null",
									"\"replacement\":[{\"replacement_order\":\"\",\"explain\":\"\",\"replacement_price\": \"\",\"goods_order\": \"\"}]");
							
							OrderJson orderJson = Gson.fromJson(OrderJson.class, strJson);
							// addAll keeps the earlier pages' rows and adds this page's orders
							// after them.
							orderObject.addAll(orderJson.getObject());
							bagOrderAdapter
									.notifyDataSetChanged(orderObject);
							
							if (orderObject.size() <= 0)
							{
								rl_list.setVisibility(View.GONE);
								ll_no_order.setVisibility(View.VISIBLE);
							}
							else
							{
								ll_no_order.setVisibility(View.GONE);
								rl_list.setVisibility(View.VISIBLE);
							}
							
							// More pages are assumed while start plus end is below content, all
							// parsed by StringUtil.toInt. Example: start "0" + end "10" = 10 <
							// "25" sets loadmore; start "20" + end "10" = 30 is not < "25", so
							// loadover.
							if (StringUtil.toInt(orderJson.getStart())
									+ StringUtil.toInt(orderJson.getEnd()) < StringUtil
									.toInt(orderJson.getContent()))
							{
								foot_txt.setText(getString(R.string.loadmore));
								hasnext = true;
							}
							else
							{
								foot_txt.setText(getString(R.string.loadover));
								hasnext = false;
							}
							
						}
						else
						{
							ToastUtil.show(getActivity(),
									"网路连接失败");
							
							// Rolls back the increment made by onFootRefresh so a failed page can
							// be requested again.
							if (page > 1)
								page -= 1;
						}
						DialogUtil.CancleDialog(getActivity());
					}
					
					@Override
					public void onException(Exception ex)
					{
						loaddata = false;
						if (getActivity() == null)
						{
							DialogUtil.CancleDialog(getActivity());
							return;
						}
						ToastUtil.show(getActivity(),
								"网路连接失败");
						if (page > 1)
						{
							page -= 1;
							// Resets the footer from loading back to loadmore so the user can
							// retry the same page.
							foot_txt.setText(getString(R.string.loadmore));
						}
						DialogUtil.CancleDialog(getActivity());
					}
				});
	}
	
	// 刷新
	public void RefreshListInit()
	{
		SharedPreferences settings = getActivity().getSharedPreferences(
				"dduser", Context.MODE_PRIVATE);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString(
				"token", "0");
		
		if (!gotoLogin(strId, strToken))
		{
			return;
		}
		
		OrderParams params = new OrderParams("OrderList",
				"OrderList_index", strId, "0", strToken, "1");
		
		params.setM("OrderList");
		params.setA("OrderList_index");
		params.setUserId(strId);
		params.setAction("0");
		params.setToken(strToken);
		params.setP("1");
		page = 1;
		
		DialogUtil.CancleDialog(this.getActivity());
		DialogUtil.Show(this.getActivity(), "正在加载··");
		
		getDingDanInit(params);
		
	}
	
	// 刷新
	public void getDingDanInit(OrderParams param)
	{
		loaddata = true;
		page = 1;
		
		AsyncRequest.makeRequest(ServerRequestUtil.getOrderList(
				getActivity(), param),
				new ServerCallback<ContentResponse>()
				{
					@Override
					public void onResonse(ContentResponse p)
					{
						loaddata = false;
						if (getActivity() == null)
						{
							DialogUtil.CancleDialog(getActivity());
							return;
						}
						if (p.getCode() == 200)
						{
							if (p.getContent().equals("null")
									|| p.getContent().equals(""))
							{
								
								if (page == 1)
								{
									orderObject.clear();
									bagOrderAdapter
											.notifyDataSetChanged(orderObject);
									rl_list.setVisibility(View.GONE);
									ll_no_order.setVisibility(View.VISIBLE);
								}
								
								if (page > 1)
									page -= 1;
								
								DialogUtil.CancleDialog(getActivity());
								return;
							}
							
							CodeParam Param = Gson.fromJson(CodeParam.class,
									p.getContent());
							
							try
							{
								if (Param.getCode().equals(
										"1001"))// token验证错误
								{
									DialogUtil.CancleDialog(getActivity());
									gotoLogin("0", "0");
									return;
								}
								
							}
							catch (Exception ex)
							{
								
							}
							
							// 把 replacement 的 null 换成一个空的子订单数组再解析
							String strJson = p.getContent().replace(
									"\"replacement\":null",
									"\"replacement\":[{\"replacement_order\":\"\",\"explain\":\"\",\"replacement_price\": \"\",\"goods_order\": \"\"}]");
							
							OrderJson orderJson = Gson.fromJson(OrderJson.class, strJson);
							// Clearing here, after the response has been checked, keeps the old
							// rows on screen until new data is ready.
							orderObject.clear();
							orderObject.addAll(orderJson.getObject());
							bagOrderAdapter
									.notifyDataSetChanged(orderObject);
							
							if (orderObject.size() <= 0)
							{
								rl_list.setVisibility(View.GONE);
								ll_no_order.setVisibility(View.VISIBLE);
							}
							else
							{
								ll_no_order.setVisibility(View.GONE);
								rl_list.setVisibility(View.VISIBLE);
							}
							
							if (StringUtil.toInt(orderJson.getStart())
									+ StringUtil.toInt(orderJson.getEnd()) < StringUtil
									.toInt(orderJson.getContent()))
							{
								foot_txt.setText(getString(R.string.loadmore));
								hasnext = true;
							}
							else
							{
								foot_txt.setText(getString(R.string.loadover));
								hasnext = false;
							}
							
						}
						else
						{
							ToastUtil.show(getActivity(),
									"网路连接失败");
							
							if (page > 1)
								page -= 1;
						}
						DialogUtil.CancleDialog(getActivity());
					}
					
					@Override
					public void onException(Exception ex)
					{
						loaddata = false;
						if (getActivity() == null)
						{
							DialogUtil.CancleDialog(getActivity());
							return;
						}
						ToastUtil.show(getActivity(),
								"网路连接失败");
						if (page > 1)
							page -= 1;
						DialogUtil.CancleDialog(getActivity());
					}
				});
	}
	
	/**
	 * 用于实现上啦加载数据
	 */
	@Override
	public void onFootRefresh()
	{
		
		// Ignores the bottom-of-list event while any list request is running or when the last
		// response said there are no more pages.
		if (loaddata)
			return;
		
		if (!hasnext)
			return;
		
		SharedPreferences settings = getActivity().getSharedPreferences(
				"dduser", Context.MODE_PRIVATE);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString(
				"token", "0");
		
		// page advances before the request, e.g. from 2 to request "3"; if that load fails or
		// comes back empty, the getDingDan callbacks set it back to 2.
		page += 1;
		foot_txt.setText(getString(R.string.loading));
		OrderParams params = new OrderParams("OrderList",
				"OrderList_index", strId, "0", strToken,
				String.valueOf(page));
		
		params.setM("OrderList");
		params.setA("OrderList_index");
		params.setUserId(strId);
		params.setAction("0");
		params.setToken(strToken);
		params.setP(String.valueOf(page));
		
		getDingDan(params);
	}
	
	/**
	 * 用于实现下啦刷新数据
	 */
	@Override
	public void onHeadRefresh()
	{
		
	}
	
	@Override
	public void onClick(View v)
	{
		
		// Tapping backlist_top hides it with the slide-out animation and scrolls the list to the
		// top.
		switch (v.getId())
		{
			case R.id.backlist_top:
				backlist_top.startAnimation(mHiddenAction);
				backlist_top.setVisibility(View.GONE);
				bagRefreshListView.listTop();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onMoveTop(boolean bMoveState)
	{
		// The list passes true to show the back-to-top button and false to hide it, each with its
		// animation.
		if (bMoveState)
		{
			backlist_top.startAnimation(mShowAction);
			backlist_top.setVisibility(View.VISIBLE);
		}
		else
		{
			backlist_top.startAnimation(mHiddenAction);
			backlist_top.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Turns a row's button flag into an action. Flag 0 confirms a cancel, and flag 3 or 4 confirms
	 * a delete; both call DeleteOrder. Flag 1 confirms a refund through RefundOrder, and flag 1001
	 * opens BagPayOrderActivity. Other flags do nothing. iPos indexes orderObject directly,
	 * without the minus-one shift used for item clicks.
	 */
	public class DownListener implements BagOrderAdapter.OnDownListener
	{
		
		@Override
		public void OnDownListener(final int iPos, int iflag)
		{
			
			if (iflag == 0) // 取消
			{
				@SuppressWarnings("deprecation")
				final Dialog dialog = new AlertDiaLogActivity(getActivity(),
						R.style.AllDialog);
				dialog.show();
				// Touches outside the dialog do not close it; only its two buttons do.
				dialog.setCanceledOnTouchOutside(false);
				
				TextView alert_message = (TextView) dialog
						.findViewById(R.id.alert_message);
				
				TextView alert_title = (TextView) dialog
						.findViewById(R.id.alert_title);
				alert_title.setText("叮当兜提示您");
				
				alert_message.setText("确定取消订单么？");
				
				TextView alert_ok = (TextView) dialog.findViewById(R.id.alert_ok);
				alert_ok.setText("确定取消");
				
				alert_ok.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The order id is read from orderObject when OK is tapped, not when the
						// dialog opened.
						DeleteOrder(orderObject.get(iPos).GetOrderId());
						dialog.dismiss();
					}
				});
				
				TextView alert_back = (TextView) dialog
						.findViewById(R.id.alert_back);
				alert_back.setText("不取消");
				alert_back.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
				// Gives both buttons a pressed colour while touched, without taking over their
				// clicks.
				alert_ok.setOnTouchListener(ot_textColor);
				alert_back.setOnTouchListener(ot_textColor);
				
			}
			else if (iflag == 3 || iflag == 4) // 删除
			{
				@SuppressWarnings("deprecation")
				final Dialog dialog = new AlertDiaLogActivity(getActivity(),
						R.style.AllDialog);
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
				
				TextView alert_message = (TextView) dialog
						.findViewById(R.id.alert_message);
				
				TextView alert_title = (TextView) dialog
						.findViewById(R.id.alert_title);
				alert_title.setText("叮当兜提示您");
				
				alert_message.setText("确定删订单么？");
				
				TextView alert_ok = (TextView) dialog.findViewById(R.id.alert_ok);
				alert_ok.setText("删除");
				
				alert_ok.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						DeleteOrder(orderObject.get(iPos).GetOrderId());
						dialog.dismiss();
					}
				});
				
				TextView alert_back = (TextView) dialog
						.findViewById(R.id.alert_back);
				alert_back.setText("取消");
				alert_back.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
				
				alert_ok.setOnTouchListener(ot_textColor);
				alert_back.setOnTouchListener(ot_textColor);
			}
			else if (iflag == 1) // 申请退款
			{
				@SuppressWarnings("deprecation")
				final Dialog dialog = new AlertDiaLogActivity(getActivity(),
						R.style.AllDialog);
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
				
				TextView alert_message = (TextView) dialog
						.findViewById(R.id.alert_message);
				
				TextView alert_title = (TextView) dialog
						.findViewById(R.id.alert_title);
				alert_title.setText("叮当兜提示您");
				
				alert_message.setText("确定要申请退款么？");
				
				TextView alert_ok = (TextView) dialog.findViewById(R.id.alert_ok);
				alert_ok.setText("退款");
				
				alert_ok.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						RefundOrder(orderObject.get(iPos).GetOrderId());
						dialog.dismiss();
					}
				});
				
				TextView alert_back = (TextView) dialog
						.findViewById(R.id.alert_back);
				alert_back.setText("取消");
				alert_back.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
				
				alert_ok.setOnTouchListener(ot_textColor);
				alert_back.setOnTouchListener(ot_textColor);
				
			}
			else if (iflag == 1001) // 押金支付
			{
				// Positions outside orderObject are ignored, so no pay screen opens for a stale
				// index.
				if (iPos < 0)
					return;
				
				if (!(orderObject.size() > iPos))
					return;
				
				Intent bagPayOrderIntent = new Intent(
						getActivity(),
						com.pelvelix.bag.order.BagPayOrderActivity.class);
				bagPayOrderIntent.putExtra("orderId",
						orderObject.get(iPos).GetOrderId());
				getActivity().startActivity(bagPayOrderIntent);
			}
		}
		
	}
	
	/**
	 * Switches a TextView's colour on press and restores it on release or cancel; other touch
	 * actions leave the colour as it is.
	 */
	private View.OnTouchListener ot_textColor = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			TextView temTextView = (TextView) v;
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				temTextView.setTextColor(Color.parseColor("#FF6982"));
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				temTextView.setTextColor(Color.parseColor("#333333"));
			}
			else if (event.getAction() == MotionEvent.ACTION_CANCEL)
			{
				temTextView.setTextColor(Color.parseColor("#333333"));
			}
			// Returning false leaves the touch event unconsumed, so the view's OnClickListener
			// still receives the click.
			return false;// 注意此处要返回false
		}
	};
}
