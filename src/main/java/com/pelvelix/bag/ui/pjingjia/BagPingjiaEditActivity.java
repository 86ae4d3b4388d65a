/*
 * Runs the screen for reviewing an order. It reads the designer name, work name, order number,
 * order id and image path from the launching intent. It then asks the server for the order so that
 * the order, production, designer and user ids needed for submission are filled in. The user picks
 * three ratings in wheel popups and may attach up to three photos; each photo comes back from
 * BagPJSPhotoActivity through a local broadcast. Submission posts everything as a multipart form.
 * On success the screen offers a WechatMoments share, whose outcome goes through a Handler that
 * shows a toast, returns to BagMainActivity and broadcasts actionPingjiaEdit.
 */
package com.pelvelix.bag.ui.pjingjia;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.order.OrderInfoParams;
import com.pelvelix.bag.ui.BagMainActivity;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.ui.user.BagUserLoginActivity;
import com.pelvelix.bag.uiview.AlertDiaLogActivity;
import com.pelvelix.bag.uiview.CircleImageView;
import com.pelvelix.bag.uiview.LoadingDialog;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragmentActivity;
import com.pelvelix.bag.wheel.widget.WheelView;
import com.pelvelix.bag.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every view on the form. It also acts as the ShareSDK listener, so
 * share results arrive in onComplete, onError and onCancel, which pass them to the Handler.
 */
public class BagPingjiaEditActivity extends BagFragmentActivity implements
		OnClickListener, PlatformActionListener
{
	// 打开选择窗口
	private PopupWindow mpopupWindow = null;
	// 每个变量所有的值
	private String strMjsName = "", strMjsZp = "", strOrderNo = "",
			strOrderId = "", strOrderImage = "";
	// 设计师姓名,作品名称,订单号

	private TextView tv_name = null, tv_zp_name = null, tv_order = null,
			tv_myd_va = null, tv_zyd_va = null, tv_ssd_va = null,
			edit_mes = null;

	// 三张图片的删除
	private ImageView iv_d_one = null, iv_d_two = null, iv_d_three = null;
	// 三张图片
	private ImageView iv_one = null, iv_two = null, iv_three = null;
	// 返回
	private ImageView pingjia_back_img = null;
	// 每个字段所存值
	private String strMyd = "3", strZyd = "5", strSsd = "5";
	// 所有相对布局
	private RelativeLayout rl_myd = null, rl_zyd = null, rl_ssd = null;
	/**
	 * This view first receives the image named by the intent in onCreate. When the order response
	 * arrives, the product image is loaded into the same view and replaces it.
	 */
	private CircleImageView mjs_image = null;// 圆形设计师头像
	// 选项滚动框

	private WheelView www_list = null;
	// 确认按钮
	private Button bt_ok = null;
	// 满意度适配
	private DateAdapter daAdapter = null;
	// 评分适配
	private InfoAdapter infoAdapter = null;
	// 配置图片地址
	private String strImageOne = "", strImageTwo = "", strImageThree = "";
	// 业务几个Id
	private String orderid = "", production_id = "", mjs_id = "", user_id = "";
	// 商品图片,商品实现图片
	private String str_url_image = "";
	// 提交按钮
	private Button but_ok = null;

	/**
	 * This loading dialog belongs only to submission: TjPingjia shows it and the post's onFinish
	 * hides it. The order lookup uses DialogUtil instead.
	 */
	LoadingDialog dialog = null;
	/**
	 * Holds the full product image URL built in getOrderInfo and later passed to ShareMod as the
	 * share image. It stays "" until a response with at least one order has been parsed.
	 */
	private String strUrlImage = "";
	/**
	 * The comment id returned with code "1000". It is appended to the share page URL and sent as
	 * "commid" in the broadcast after a successful share.
	 */
	private String strCommId = "";// 评价Id

	/**
	 * Action of the app-wide broadcast (sendBroadcast, not the local manager) sent once the user
	 * finishes. Extra "flag" is "1" after a successful share and "2" otherwise; only "1" carries
	 * "commid".
	 */
	public static final String actionPingjiaEdit = "sample.broadcast.action.pingjiaedit";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or each lookup finds nothing.
		setContentView(R.layout.pingjia_edit);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_zp_name = (TextView) findViewById(R.id.tv_zp_name);
		tv_order = (TextView) findViewById(R.id.tv_order);
		rl_myd = (RelativeLayout) findViewById(R.id.rl_myd);
		rl_zyd = (RelativeLayout) findViewById(R.id.rl_zyd);
		rl_ssd = (RelativeLayout) findViewById(R.id.rl_ssd);
		mjs_image = (CircleImageView) findViewById(R.id.mjs_image);
		tv_myd_va = (TextView) findViewById(R.id.tv_myd_va);
		tv_zyd_va = (TextView) findViewById(R.id.tv_zyd_va);
		tv_ssd_va = (TextView) findViewById(R.id.tv_ssd_va);
		edit_mes = (TextView) findViewById(R.id.edit_mes);

		iv_d_one = (ImageView) findViewById(R.id.iv_d_one);
		iv_d_two = (ImageView) findViewById(R.id.iv_d_two);
		iv_d_three = (ImageView) findViewById(R.id.iv_d_three);
		pingjia_back_img = (ImageView) findViewById(R.id.pingjia_back_img);

		// 三张图片
		iv_one = (ImageView) findViewById(R.id.iv_one);
		iv_two = (ImageView) findViewById(R.id.iv_two);
		iv_three = (ImageView) findViewById(R.id.iv_three);
		but_ok = (Button) findViewById(R.id.but_ok);

		// Every view registered here goes to onClick, which dispatches on the view id.
		pingjia_back_img.setOnClickListener(this);
		iv_one.setOnClickListener(this);
		iv_two.setOnClickListener(this);
		iv_three.setOnClickListener(this);
		rl_myd.setOnClickListener(this);
		rl_zyd.setOnClickListener(this);
		rl_ssd.setOnClickListener(this);

		iv_d_one.setOnClickListener(this);
		iv_d_two.setOnClickListener(this);
		iv_d_three.setOnClickListener(this);
		but_ok.setOnClickListener(this);

		dialog = new LoadingDialog(this);

		// strOrderId is later sent as the goods id of the order lookup. The other three strings
		// are shown only as text.
		strMjsName = getIntent().getStringExtra("mjsName");
		strMjsZp = getIntent().getStringExtra("mjsZp");
		strOrderNo = getIntent().getStringExtra("orderNo");
		strOrderId = getIntent().getStringExtra("orderId");
		strOrderImage = getIntent().getStringExtra("orderImage");

		tv_name.setText(strMjsName);
		tv_zp_name.setText(strMjsZp);
		tv_order.setText(strOrderNo);

		// 相机广播事件(只收本应用的照片界面发来的)
		IntentFilter filterPhoto = new IntentFilter(
				BagPJSPhotoActivity.actionPhoto);
		// Registering with LocalBroadcastManager means only broadcasts from inside this process
		// reach the photo receiver. The matching unregister is in onDestroy, and the two must stay
		// paired.
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiverPhoto, filterPhoto);

		// 设计师图片
		BagDownloadImage.getInstance(
				BagPingjiaEditActivity.this,
				"http://api.shop.example/" + strOrderImage,
				mjs_image,
				5,
				null);

		// Fills orderid, production_id, mjs_id and user_id asynchronously. If the user submits
		// before this returns, or after it fails, those four form fields are sent as "".
		getOrderInfo();

		// 分享
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The SDK is initialised before either Wechat platform is configured. Both platforms get
		// the same map, although ShareMod only uses WechatMoments.
		map.put("BypassApproval", false);
		ShareSDK.initSDK(this);
		ShareSDK.setPlatformDevInfo("Wechat", map);
		ShareSDK.setPlatformDevInfo("WechatMoments", map);
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters before super.onDestroy so no photo broadcast reaches a destroyed screen.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiverPhoto);
		super.onDestroy();
	}

	private void getOrderInfo()
	{
		// The login id and token come from the "dduser" preferences, with "0" used when a key is
		// missing.
		SharedPreferences settings = this.getSharedPreferences("dduser",
				Context.MODE_PRIVATE);

		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");

		// The constructor already receives these five values; the setters below store the same
		// values again.
		OrderInfoParams params = new OrderInfoParams("GoodsOrder",
				"GoodsOrder_check", strOrderId, strId, strToken);
		params.setM("GoodsOrder");
		params.setA("GoodsOrder_check");
		params.setGoodsId(strOrderId);
		params.setUserId(strId);
		params.setToken(strToken);

		// Any open DialogUtil dialog is cancelled before a new one is shown, so only one loading
		// indicator is visible.
		DialogUtil.CancleDialog(this);
		DialogUtil.Show(this, "正在加载··");

		AsyncRequest.makeRequest(
				ServerRequestUtil.getOrderListInfo(this, params),
				new ServerCallback<ContentResponse>()
				{
					@Override
					public void onResonse(ContentResponse response)
					{
						DialogUtil.CancleDialog(BagPingjiaEditActivity.this);

						// A code other than 200 shows a failure toast. A 200 whose content is ""
						// or "null" changes nothing and leaves the ids empty.
						if (response.getCode() == 200)
						{
							if (!response.getContent().equals("null")
									&& !response.getContent().equals(""))
							{
								try
								{
									JSONObject jsonObject = new JSONObject(
											response.getContent());
									// The response is expected to look like {"object":[{id,
									// production_id, mjs_id, user_id, production:[{images:[{url,
									// images_name}]}]}]}. Only the first order, first production
									// and first image are used.
									JSONArray str_jsonData = (JSONArray) jsonObject
											.get("object");

									if (str_jsonData.length() > 0)
									{
										JSONObject jsonOrder = (JSONObject) str_jsonData
												.get(0);

										orderid = jsonOrder.getString("id");
										production_id = jsonOrder
												.getString("production_id");
										mjs_id = jsonOrder
												.getString("mjs_id");
										user_id = jsonOrder
												.getString("user_id");

										// "production" is read as a string first so that "null"
										// and "" can be rejected before it is cast to a JSONArray.
										// A missing key throws JSONException, and any ids already
										// assigned above keep their values.
										String production = jsonOrder
												.getString("production");

										if (!production.equals("null")
												&& !production.equals(""))
										{
											JSONArray str_jsonProduction = (JSONArray) jsonOrder
													.get("production");

											if (str_jsonProduction.length() > 0)
											{
												JSONArray str_jsonDataImage = (JSONArray) ((JSONObject) str_jsonProduction
														.get(0))
														.get("images");

												if (str_jsonDataImage.length() > 0)
												{
													JSONObject jsonImage = (JSONObject) str_jsonDataImage
															.get(0);

													// The image path is url followed by images_name; for
													// example, url "up/7/" with images_name "a.jpg"
													// gives "up/7/a.jpg", which is then prefixed with
													// the host.
													str_url_image = jsonImage
															.getString("url")
															+ jsonImage
																	.getString("images_name");
												}
											}
										}

										// This runs even when no image was found, in which case
										// both the share image and the loaded image are just the
										// host prefix.
										strUrlImage = "http://api.shop.example/"
												+ str_url_image;

										// 产品图片
										BagDownloadImage.getInstance(
												BagPingjiaEditActivity.this,
												"http://api.shop.example/"
														+ str_url_image,
												mjs_image,
												5,
												null);
									}
								}
								catch (JSONException e)
								{
									// A parse failure is only logged; the user sees no message,
									// and the fields keep whatever was parsed before the failure.
									e.printStackTrace();
								}
							}
						}
						else
						{
							ToastUtil.show(BagPingjiaEditActivity.this, "网路连接失败");
						}
					}

					@Override
					public void onException(Exception ex)
					{
						// A transport failure closes the loading dialog before the toast, so the
						// dialog never stays open after an error.
						DialogUtil.CancleDialog(BagPingjiaEditActivity.this);
						ToastUtil.show(BagPingjiaEditActivity.this, "网路连接失败");
					}
				});
	}

	/**
	 * 显示满意度选择框
	 */
	public void showSelectMyd()
	{
		// A fresh popup view is inflated on every open, so the wheel always starts from a new
		// adapter rather than keeping its last position.
		View view = View.inflate(getApplicationContext(),
				R.layout.popup_pingjia, null);
		view.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(),
				R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.ll_popup);
		// 拦截点击,避免关闭弹窗
		ll_popup.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

			}
		});
		// 选择滚动
		www_list = (WheelView) view.findViewById(R.id.www_list);
		bt_ok = (Button) view.findViewById(R.id.bt_ok);
		// 满意度适配
		daAdapter = new DateAdapter(BagPingjiaEditActivity.this);
		www_list.setViewAdapter(daAdapter);
		// The wheel always opens on index 0 ("好"), whatever value was chosen before.
		www_list.setCurrentItem(0);

		bt_ok.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				GetMyd();
			}
		});

		ll_popup.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(),
				R.anim.push_bottom_in));

		view.setFocusableInTouchMode(true);
		// The window is created and configured only once. Every picker after that just sets a new
		// content view on the existing window.
		if (mpopupWindow == null)
		{
			mpopupWindow = new PopupWindow(BagPingjiaEditActivity.this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		view.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mpopupWindow.dismiss();
			}
		});
		View mainView = LayoutInflater.from(BagPingjiaEditActivity.this)
				.inflate(
						R.layout.detail,
						null);

		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	/**
	 * 显示专业度选择框
	 */
	public void showSelectZyd()
	{
		// Same popup flow as showSelectMyd, but with the numeric score wheel, and confirming
		// stores the result through GetZyd.
		View view = View.inflate(getApplicationContext(),
				R.layout.popup_pingjia, null);
		view.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(),
				R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.ll_popup);
		// 拦截点击,避免关闭弹窗
		ll_popup.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

			}
		});
		// 选择滚动
		www_list = (WheelView) view.findViewById(R.id.www_list);
		bt_ok = (Button) view.findViewById(R.id.bt_ok);

		// infoAdapter is shared by the professionalism and punctuality pickers. Each open replaces
		// it, which is safe because only one picker is shown at a time.
		infoAdapter = new InfoAdapter(BagPingjiaEditActivity.this);
		www_list.setViewAdapter(infoAdapter);
		www_list.setCurrentItem(0);

		bt_ok.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				GetZyd();
			}
		});

		ll_popup.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(),
				R.anim.push_bottom_in));

		view.setFocusableInTouchMode(true);
		if (mpopupWindow == null)
		{
			mpopupWindow = new PopupWindow(BagPingjiaEditActivity.this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		view.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mpopupWindow.dismiss();
			}
		});
		View mainView = LayoutInflater.from(BagPingjiaEditActivity.this)
				.inflate(
						R.layout.detail,
						null);

		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	/**
	 * 显示守时度选择框
	 */
	public void showSelectSsd()
	{
		// Same flow as showSelectZyd, but confirming stores the score through GetSsd into strSsd.
		View view = View.inflate(getApplicationContext(),
				R.layout.popup_pingjia, null);
		view.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(),
				R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.ll_popup);
		// 拦截点击,避免关闭弹窗
		ll_popup.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

			}
		});
		// 选择滚动
		www_list = (WheelView) view.findViewById(R.id.www_list);
		bt_ok = (Button) view.findViewById(R.id.bt_ok);

		infoAdapter = new InfoAdapter(BagPingjiaEditActivity.this);
		www_list.setViewAdapter(infoAdapter);
		www_list.setCurrentItem(0);

		bt_ok.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				GetSsd();
			}
		});

		ll_popup.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(),
				R.anim.push_bottom_in));

		view.setFocusableInTouchMode(true);
		if (mpopupWindow == null)
		{
			mpopupWindow = new PopupWindow(BagPingjiaEditActivity.this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		view.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mpopupWindow.dismiss();
			}
		});
		View mainView = LayoutInflater.from(BagPingjiaEditActivity.this)
				.inflate(
						R.layout.detail,
						null);

		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	/**
	 * strSelect is "camera" or "photo" and strNumber is the slot "1" to "3". The photo screen
	 * reports its result back with the same number in a local actionPhoto broadcast.
	 */
	public void OpenCamera(String strSelect, String strNumber)
	{
		Intent bagselectIntent = new Intent(BagPingjiaEditActivity.this,
				BagPJSPhotoActivity.class);
		bagselectIntent.putExtra("select", strSelect);
		bagselectIntent.putExtra("number", strNumber);
		startActivity(bagselectIntent);
	}

	/**
	 * 显示图片来源选择框
	 */
	public void showSelect(final String strNumber)
	{
		// Unlike the rating pickers, the root view here has no dismiss listener, so the popup is
		// closed by the three buttons below.
		View view = View.inflate(
				getApplicationContext(),
				R.layout.popup_camera,
				null);
		view.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(),
				R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.ll_popup);
		LinearLayout ll_popupt = (LinearLayout) view
				.findViewById(R.id.ll_popupt);
		LinearLayout ll_popupe = (LinearLayout) view
				.findViewById(R.id.ll_popupe);
		Button bt_ddd = (Button) view.findViewById(R.id.bt_ddd);// 拍照
		bt_ddd.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// The photo screen is started first and the popup is dismissed afterwards; the
				// slot number is captured from the final parameter.
				OpenCamera("camera", strNumber);
				mpopupWindow.dismiss();
			}
		});
		Button bt_photo = (Button) view.findViewById(R.id.bt_photo);// 相册
		bt_photo.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				OpenCamera("photo", strNumber);
				mpopupWindow.dismiss();
			}
		});
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);// 取消
		bt_cancel.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				mpopupWindow.dismiss();
			}
		});

		// 动画效果
		ll_popup.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(),
				R.anim.push_bottom_in));

		ll_popupt.setFocusable(true);
		ll_popupe.setFocusable(true);
		// This reuses the same lazily created window as the rating pickers, so opening it replaces
		// any rating content.
		if (mpopupWindow == null)
		{
			mpopupWindow = new PopupWindow(BagPingjiaEditActivity.this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		View mainView = LayoutInflater.from(BagPingjiaEditActivity.this)
				.inflate(
						R.layout.user_info,
						null);

		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	// 满意度:好=3,中=0,差=-1
	public void GetMyd()
	{
		String strMydTemp = daAdapter.getText(www_list.getCurrentItem());

		if (strMydTemp.equals("好"))
		{
			strMyd = "3";
			tv_myd_va.setText(strMydTemp);
		}
		else if (strMydTemp.equals("中"))
		{
			strMyd = "0";
			tv_myd_va.setText(strMydTemp);
		}
		else if (strMydTemp.equals("差"))
		{
			strMyd = "-1";
			tv_myd_va.setText(strMydTemp);
		}

		if (mpopupWindow != null)
		{
			mpopupWindow.dismiss();
		}
	}

	/**
	 * In the score wheel the label is the score itself; for example, index 0 gives "5", which is
	 * also the field's initial value. The same string is both displayed and sent as "major".
	 */
	public void GetZyd()
	{
		strZyd = infoAdapter.getText(www_list.getCurrentItem());
		tv_zyd_va.setText(strZyd);
		if (mpopupWindow != null)
		{
			mpopupWindow.dismiss();
		}
	}

	/**
	 * Same as GetZyd, but the chosen score is sent as "punctuality".
	 */
	public void GetSsd()
	{
		strSsd = infoAdapter.getText(www_list.getCurrentItem());
		tv_ssd_va.setText(strSsd);
		if (mpopupWindow != null)
		{
			mpopupWindow.dismiss();
		}
	}

	@Override
	public void onClick(View view)
	{
		// Tapping an image slot opens the source picker for that slot number. Tapping its delete
		// icon clears the slot and restores the add-image placeholder.
		switch (view.getId())
		{
		case R.id.but_ok:
			TjPingjia();
			break;
		case R.id.pingjia_back_img:
			finish();
			break;
		case R.id.rl_myd:
			showSelectMyd();
			break;
		case R.id.rl_zyd:
			showSelectZyd();
			break;
		case R.id.rl_ssd:
			showSelectSsd();
			break;
		// 第一张图片
		case R.id.iv_one:
			showSelect("1");
			break;
		case R.id.iv_d_one:
			// Resetting the path to "" removes the slot from the upload, because TjPingjia
			// attaches only paths that are not "".
			strImageOne = "";
			iv_one.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_add_img));
			iv_d_one.setVisibility(View.INVISIBLE);
			findViewById(R.id.tv_d_one).setVisibility(View.INVISIBLE);
			break;
		case R.id.iv_two:
			showSelect("2");
			break;
		case R.id.iv_d_two:
			strImageTwo = "";
			iv_two.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_add_img));
			iv_d_two.setVisibility(View.INVISIBLE);
			findViewById(R.id.tv_d_two).setVisibility(View.INVISIBLE);
			break;
		case R.id.iv_three:
			showSelect("3");
			break;
		case R.id.iv_d_three:
			strImageThree = "";
			iv_three.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_add_img));
			iv_d_three.setVisibility(View.INVISIBLE);
			findViewById(R.id.tv_d_three).setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * 相机广播类
	 */
	private BroadcastReceiver broadcastReceiverPhoto = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The "number" extra selects the slot to fill; a value other than "1", "2" or "3"
			// matches no case and is ignored.
			String strNumber = intent.getExtras().getString("number");
			Bitmap bmOne = null, bmTwo = null, bmThree = null;

			switch (strNumber)
			{
			case "1":
				strImageOne = intent
						.getExtras()
						.getString("imagepath");
				// The file is decoded at full size directly into the slot's view. The delete icon
				// and its label become visible so the photo can be removed again.
				bmOne = BitmapFactory.decodeFile(strImageOne);
				iv_one.setImageBitmap(bmOne);
				iv_d_one.setVisibility(View.VISIBLE);
				findViewById(R.id.tv_d_one).setVisibility(View.VISIBLE);
				break;
			case "2":
				strImageTwo = intent
						.getExtras()
						.getString("imagepath");
				bmTwo = BitmapFactory.decodeFile(strImageTwo);
				iv_two.setImageBitmap(bmTwo);
				iv_d_two.setVisibility(View.VISIBLE);
				findViewById(R.id.tv_d_two).setVisibility(View.VISIBLE);
				break;
			case "3":
				strImageThree = intent
						.getExtras()
						.getString("imagepath");
				bmThree = BitmapFactory.decodeFile(strImageThree);
				iv_three.setImageBitmap(bmThree);
				iv_d_three.setVisibility(View.VISIBLE);
				findViewById(R.id.tv_d_three).setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/**
	 * 改变选项的颜色
	 */
	private OnTouchListener ot_textColor = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			TextView v = (TextView) view;
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				v.setTextColor(Color.parseColor("#FF6982"));
			else if (event.getAction() == MotionEvent.ACTION_UP)
				v.setTextColor(Color.parseColor("#333333"));
			else if (event.getAction() == MotionEvent.ACTION_CANCEL)
				v.setTextColor(Color.parseColor("#333333"));

			return false;
		}
	};

	/**
	 * 分享
	 */
	public void ShareMod(String Url, String UrlImage)
	{
		// Builds a webpage share for WechatMoments. The result arrives later in onComplete,
		// onError or onCancel on this activity.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("小伙伴们，这是我刚刚在叮当兜的作的哦，快来看看漂亮不？");
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(Url);
		sp.setImageUrl(UrlImage);

		// 微信朋友圈
		Platform plat = ShareSDK.getPlatform("WechatMoments");

		plat.setPlatformActionListener(this);

		plat.share(sp);
	}

	/**
	 * 提交评价
	 */
	public void TjPingjia()
	{
		// The loading dialog is dismissed first so that calling show again restarts it cleanly
		// with the submit title.
		dialog.dismiss();
		dialog.setTitle("提交评论");
		dialog.show();
		SharedPreferences settings = this.getSharedPreferences("dduser",
				Context.MODE_PRIVATE);
		settings.getString("id", "0");
		String strToken = settings.getString("token", "0");

		String strUrl = "https://api.shop.example/api_v1.php?m=NewCommentsInterface&a=CommentsInterface_add";
		AsyncHttpClient client = new AsyncHttpClient();
		final RequestParams params = new RequestParams();

		// The review text is trimmed before being sent as "comments".
		String strMes = edit_mes.getText().toString().trim();
		params.put("production_id", production_id);
		params.put("user_id", user_id);
		params.put("token", strToken);
		params.put("goods_id", orderid);
		params.put("mjs_id", mjs_id);
		// 专业度
		params.put("major", strZyd);
		// 按时
		params.put("punctuality", strSsd);
		// 满意度
		params.put("review", strMyd);
		// info
		params.put("comments", strMes);

		// Attached photos are numbered without gaps for empty slots. For example, if slot one is
		// empty and slots two and three are set, they are sent as comments_images[0] and
		// comments_images[1].
		int iFile = 0;

		// 设置文件上传
		if (!strImageOne.equals(""))
		{
			try
			{
				// 图片路径
				params.put("comments_images[" + iFile + "]", new File(
						strImageOne));
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}

			iFile++;
		}
		if (!strImageTwo.equals(""))
		{
			try
			{
				// 图片路径
				params.put("comments_images[" + iFile + "]", new File(
						strImageTwo));
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}

			iFile++;
		}
		if (!strImageThree.equals(""))
		{
			try
			{
				// 图片路径
				params.put("comments_images[" + iFile + "]", new File(
						strImageThree));
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}

			iFile++;
		}

		// onFinish runs after either onSuccess or onFailure, so the loading dialog is closed on
		// every outcome.
		client.post(strUrl, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
				Toast.makeText(
						BagPingjiaEditActivity.this,
						"由于网络原因，评价失败！",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish()
			{
				super.onFinish();

				dialog.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)
			{
				try
				{
					// The body is decoded as UTF-8 before JSON parsing.
					String strResponse = new String(responseBody, "UTF-8");
					try
					{
						JSONObject jObject = new JSONObject(strResponse);

						// "code" must be a string. "1001" sends the user to log in, "1000" means
						// success, and any other code shows nothing.
						String strData = (String) jObject.get("code");
						if (strData.length() > 0)
						{
							if (strData.equals("1001"))
							{
								Toast.makeText(
										BagPingjiaEditActivity.this,
										"请登录后进行提交！",
										Toast.LENGTH_SHORT).show();

								Intent bagloginIntent = new Intent(
										BagPingjiaEditActivity.this,
										BagUserLoginActivity.class);
								startActivity(bagloginIntent);
							}
							else if (strData.equals("1000"))
							{
								// Stored in a field because the share button's listener reads it
								// later to build the share URL.
								strCommId = (String) jObject.get("commID");

								ToastUtil.show(
										BagPingjiaEditActivity.this,
										"评论提交成功！");

								// This local dialog hides the loading-dialog field inside this
								// block. The field itself is still dismissed in onFinish.
								final Dialog dialog = new AlertDiaLogActivity(
										BagPingjiaEditActivity.this,
										R.style.AllDialog);
								dialog.show();
								// Touching outside is disabled, so the user must choose one of the
								// two buttons.
								dialog.setCanceledOnTouchOutside(false);
								TextView alert_message = (TextView) dialog
										.findViewById(R.id.alert_message);
								TextView alert_title = (TextView) dialog
										.findViewById(R.id.alert_title);
								alert_title.setText("叮当兜提示您是否分享?");
								alert_message
										.setText("评论成功,分享到微信朋友圈，有好礼相赠哦!");

								TextView alert_ok = (TextView) dialog
										.findViewById(R.id.alert_ok);
								alert_ok.setText("分享");
								alert_ok.setOnClickListener(
										new OnClickListener()
										{
											@Override
											public void onClick(View view)
											{
												// The prompt closes before sharing begins. The
												// navigation and broadcast for this path happen
												// later in the Handler once the share result
												// arrives.
												dialog.dismiss();

												ShareMod(
														"http://api.shop.example/api_v1.php?g=index&m=Share&a=shareIndex&commid="
																+ strCommId,
														strUrlImage);

											}
										});
								TextView alert_back = (TextView) dialog
										.findViewById(R.id.alert_back);
								alert_back.setText("不分享");
								alert_back.setOnClickListener(
										new OnClickListener()
										{
											@Override
											public void onClick(View view)
											{
												dialog.dismiss();

												// CLEAR_TOP returns to an existing BagMainActivity
												// and closes the screens stacked above it, including
												// this one.
												Intent intent = new Intent(
														BagPingjiaEditActivity.this,
														BagMainActivity.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(intent);

												Intent intentBc = new Intent(
														actionPingjiaEdit);
												intentBc.putExtra("flag", "2");
												// Flag "2" reports that no share happened, the same
												// value the Handler sends for a failed or cancelled
												// share.
												sendBroadcast(intentBc);
											}
										});
								// Both dialog buttons get the pressed-colour feedback from
								// ot_textColor.
								alert_ok.setOnTouchListener(ot_textColor);
								alert_back.setOnTouchListener(ot_textColor);
							}
						}
					}
					catch (JSONException e)
					{
						Toast.makeText(
								BagPingjiaEditActivity.this,
								"由于网络原因,评价失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
					Toast.makeText(
							BagPingjiaEditActivity.this,
							"由于网络原因,评价失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Created as a field while the activity is built, so handleMessage runs on the UI thread even
	 * if ShareSDK calls back from another thread.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			String text = "";

			Intent intent = new Intent(
					BagPingjiaEditActivity.this,
					BagMainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			Intent intentBc = new Intent(actionPingjiaEdit);

			// arg1 is 1 for success, 2 for error and 3 for cancel, as set by the three callbacks
			// below. Only success adds the comment id to the broadcast.
			switch (msg.arg1)
			{
			case 1:
			{
				// 成功
				text = "分享成功!";
				intentBc.putExtra("flag", "1");
				intentBc.putExtra("commid", strCommId);
			}
				break;
			case 2:
			{
				// 失败
				if (("WechatClientNotExistException").equals(msg.obj.getClass()
						.getSimpleName()))
				{
					text = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
				}
				else if (("WechatTimelineNotSupportedException").equals(msg.obj
						.getClass().getSimpleName()))
				{
					text = "目前您的微信版本过低或未安装微信，需要安装微信才能使用";
				}
				else
				{
					text = "分享失败";
				}

				intentBc.putExtra("flag", "2");
			}
				break;
			case 3:
			{
				// 取消
				text = "取消了分享";
				intentBc.putExtra("flag", "2");
			}
				break;
			}

			// Every outcome, success or not, shows its toast, returns to the main screen and
			// broadcasts the result flag.
			Toast.makeText(BagPingjiaEditActivity.this, text, Toast.LENGTH_SHORT)
					.show();

			startActivity(intent);

			sendBroadcast(intentBc);
		};
	};

	@Override
	public void onCancel(Platform platform, int action)
	{
		// For cancel and success msg.obj is the platform. onError puts the Throwable there
		// instead, because the Handler inspects its class name.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		handler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2)
	{
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t)
	{
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		handler.sendMessage(msg);
	}

	/**
	 * 满意度选项的适配
	 */
	private class DateAdapter extends AbstractWheelTextAdapter
	{
		/**
		 * The order of these labels matters: GetMyd maps the label text to a code, and index 0 is
		 * the default shown.
		 */
		private String items[] = new String[] {
				"好",
				"中",
				"差"
		};

		/**
		 * Constructor
		 */
		protected DateAdapter(Context context)
		{
			super(context);

			// Both adapters use the same text size and sans-serif font so that the two wheel types
			// look alike.
			setTextSize(25);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent)
		{
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount()
		{
			return items.length;
		}

		/**
		 * getText returns the same string that getItemText draws, so the value stored on confirm
		 * always matches what the wheel displays.
		 */
		public String getText(int index)
		{
			return items[index];
		}

		@Override
		protected CharSequence getItemText(int index)
		{
			return items[index];
		}

		@Override
		protected void configureTextView(TextView view)
		{
			super.configureTextView(view);

			view.setTypeface(Typeface.SANS_SERIF);
		}
	}

	/**
	 * 评分选项的适配
	 */
	private class InfoAdapter extends AbstractWheelTextAdapter
	{
		/**
		 * The scores are listed in descending order, so the default index 0 is "5", matching the
		 * initial strZyd and strSsd.
		 */
		private String items[] = new String[] {
				"5",
				"4",
				"3",
				"2",
				"1"
		};

		protected InfoAdapter(Context context)
		{
			super(context);

			setTextSize(25);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent)
		{
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount()
		{
			return items.length;
		}

		public String getText(int index)
		{
			return items[index];
		}

		@Override
		protected CharSequence getItemText(int index)
		{
			return items[index];
		}

		@Override
		protected void configureTextView(TextView view)
		{
			super.configureTextView(view);

			view.setTypeface(Typeface.SANS_SERIF);
		}
	}
}
