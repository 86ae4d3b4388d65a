package com.pelvelix.bag.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelix.bag.MyApplication;
import com.pelvelix.bag.R;
import com.pelvelix.bag.server.CodeParam;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.object.order.OrderCreateObject;
import com.pelvelix.bag.ui.BagMainActivity;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.ui.detail.BagZuoPinDetailActivity;
import com.pelvelix.bag.ui.model.ViewItem;
import com.pelvelix.bag.ui.user.BagUserDiscountActivity;
import com.pelvelix.bag.ui.user.BagUserLoginActivity;
import com.pelvelix.bag.ui.widget.UITableView;
import com.pelvelix.bag.uiview.LoadingDialog;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import org.apache.http.Header;

/**
 * 确认订单: 联系人、预约信息、作品、活动、优惠劵、支付方式、留言、合计, 提交后付款或回到订单
 */
public class BagCreateOrderActivity extends BagFragmentActivity implements View.OnClickListener {

	public static final String actionCreateOrder = "sample.broadcast.action.createorder";
	private static final int BAGLOGIN_ALL = 1001;
	private static final int BAGLOGIN_EXIT = 1002;

	private UITableView tableViewMiddle = null;
	private UITableView tableViewBottom = null;
	private TextView tv_titlen = null; // 联系人姓名
	private TextView tv_name = null; // 联系人电话
	private TextView tv_yhj = null; // 优惠劵
	private TextView tv_pay = null; // 支付方式
	private TextView tv_heji = null; // 合计
	private EditText edit_content = null; // 留言
	private LoadingDialog dialog = null;
	private MyApplication shareHandlerApp = null;

	private String strAddressId, strAddressName, strMeijiashiId, strMeijiashiName,
			strImage, strFuTime, strGoodsId, strGoodsName, strGoodsPrice, strAct,
			strActId, strActName, strActPrice;
	private String strPacketId = "0";
	private float fPacketPrice = 0;
	private String strPayWay = "0"; // 0 微信支付, 1 线下结算

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == BAGLOGIN_ALL) {
				UpdateUser();
			} else if (msg.what == BAGLOGIN_EXIT) {
				finish();
			}
		}
	};

	// 通讯录返回的联系人
	private BroadcastReceiver broadcastReceiverTel = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			tv_titlen.setText(intent.getStringExtra("NickName"));
			tv_name.setText(intent.getStringExtra("Tel"));
		}
	};

	// 选中的优惠劵
	private BroadcastReceiver broadcastReceiverDiscount = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			strPacketId = intent.getStringExtra("PacketId");
			fPacketPrice = toFloat(intent.getStringExtra("PacketPrice"));
			tv_yhj.setText(intent.getStringExtra("PacketTitle"));
			tv_heji.setText("¥" + GetPrice());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_order);

		strAddressId = getExtra("addressId");
		strAddressName = getExtra("addressName");
		strMeijiashiId = getExtra("MeijiashiId");
		strMeijiashiName = getExtra("MeijiashiName");
		strImage = getExtra("MeijiashiNameImage");
		strFuTime = getExtra("FuTime");
		strGoodsId = getExtra("GoodsId");
		strGoodsName = getExtra("GoodsName");
		strGoodsPrice = getExtra("GoodsPrice");
		strAct = getExtra("Act");
		strActId = getExtra("ActId");
		strActName = getExtra("ActName");
		strActPrice = getExtra("ActPrice");

		dialog = new LoadingDialog(this);
		shareHandlerApp = (MyApplication) getApplication();
		((ImageView) findViewById(R.id.order_back_img)).setOnClickListener(this);
		((Button) findViewById(R.id.but_pay)).setOnClickListener(this);
		tableViewMiddle = (UITableView) findViewById(R.id.tableViewMiddle);
		tableViewBottom = (UITableView) findViewById(R.id.tableViewBottom);
		creatTable();
		tableViewMiddle.commit();
		tableViewBottom.commit();

		registerReceiver(broadcastReceiverTel, new IntentFilter(BagReadTelBookActivity.actionTelBook));
		registerReceiver(broadcastReceiverDiscount, new IntentFilter(BagUserDiscountActivity.actionDiscount));

		UpdateUser();
		SharedPreferences settings = getSharedPreferences("dduser", 0);
		gotoLogin(settings.getString("id", "0"), settings.getString("token", "0"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiverTel);
		unregisterReceiver(broadcastReceiverDiscount);
		super.onDestroy();
	}

	private String getExtra(String strName) {
		String str = getIntent().getStringExtra(strName);
		return str == null ? "" : str;
	}

	private void creatTable() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		// 联系人
		RelativeLayout viewN = (RelativeLayout) mInflater.inflate(R.layout.order_one, null);
		viewN.findViewById(R.id.title_iv).setVisibility(View.VISIBLE);
		tv_titlen = (TextView) viewN.findViewById(R.id.title);
		tv_name = (TextView) viewN.findViewById(R.id.tv_name);
		tableViewMiddle.addViewItem(new ViewItem(viewN));
		// 预约时间和地址
		LinearLayout viewT = (LinearLayout) mInflater.inflate(R.layout.create_yyinfo, null);
		((TextView) viewT.findViewById(R.id.tv_yy_time)).setText("预约时间:" + strFuTime);
		((TextView) viewT.findViewById(R.id.tv_yy_address)).setText("服务地址:" + strAddressName);
		tableViewMiddle.addViewItem(new ViewItem(viewT));
		tableViewMiddle.setClickListener(new UITableView.ClickListener() {
			public void onClick(int index) {
				if (index == 0) {
					Intent telIntent = new Intent(BagCreateOrderActivity.this, BagReadTelBookActivity.class);
					telIntent.putExtra("NickName", tv_titlen.getText().toString());
					telIntent.putExtra("Tel", tv_name.getText().toString());
					startActivity(telIntent);
				}
			}
		});

		// 美甲师
		LinearLayout viewTO = (LinearLayout) mInflater.inflate(R.layout.order_middle_one, null);
		((TextView) viewTO.findViewById(R.id.tv_to_name)).setText(strMeijiashiName);
		tableViewBottom.addViewItem(new ViewItem(viewTO));
		// 作品
		LinearLayout viewTT = (LinearLayout) mInflater.inflate(R.layout.create_order_mjs, null);
		BagDownloadImage.getInstance(this, "http://api.shop.example/" + strImage,
				(ImageView) viewTT.findViewById(R.id.iv_image), 5, null);
		((TextView) viewTT.findViewById(R.id.tv_zp)).setText("作品:" + strGoodsName);
		((TextView) viewTT.findViewById(R.id.tv_jg)).setText("价格:¥"
				+ (strAct.equals("1") ? strActPrice : strGoodsPrice));
		tableViewBottom.addViewItem(new ViewItem(viewTT));
		// 活动
		addRow("活动", strAct.equals("1") ? strActName : "无");
		// 优惠劵
		tv_yhj = addRow("优惠劵", "不使用优惠劵");
		// 支付方式
		tv_pay = addRow("支付方式", "微信支付");
		// 留言
		LinearLayout viewE = (LinearLayout) mInflater.inflate(R.layout.order_tedit, null);
		edit_content = (EditText) viewE.findViewById(R.id.edit_content);
		tableViewBottom.addViewItem(new ViewItem(viewE));
		// 合计
		tv_heji = addRow("合计", "¥" + GetPrice());
		tableViewBottom.setClickListener(new UITableView.ClickListener() {
			public void onClick(int index) {
				if (index == 3) {
					Intent discountIntent = new Intent(BagCreateOrderActivity.this, BagUserDiscountActivity.class);
					discountIntent.putExtra("flag", "1");
					startActivity(discountIntent);
				} else if (index == 4) {
					strPayWay = strPayWay.equals("0") ? "1" : "0";
					tv_pay.setText(strPayWay.equals("0") ? "微信支付" : "线下结算");
				}
			}
		});
	}

	// 添加一行标题和内容, 返回内容控件
	private TextView addRow(String strName, String strValue) {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.order_tt, null);
		((TextView) view.findViewById(R.id.tv_tt_name)).setText(strName);
		TextView tv_tt_yhj = (TextView) view.findViewById(R.id.tv_tt_yhj);
		tv_tt_yhj.setText(strValue);
		tableViewBottom.addViewItem(new ViewItem(view));
		return tv_tt_yhj;
	}

	// 联系人默认是当前用户
	private void UpdateUser() {
		SharedPreferences settings = getSharedPreferences("dduser", 0);
		if (tv_titlen.getText().length() == 0 || tv_name.getText().length() == 0) {
			tv_titlen.setText(settings.getString("nickname", ""));
			tv_name.setText(settings.getString("tel", ""));
		}
	}

	private float toFloat(String str) {
		try {
			return Float.parseFloat(str);
		} catch (Exception e) {
			return 0;
		}
	}

	// 作品价格(有活动用活动价)减去优惠劵
	private String GetPrice() {
		float fPrice = toFloat(strAct.equals("1") ? strActPrice : strGoodsPrice) - fPacketPrice;
		return new DecimalFormat("0.00").format(fPrice < 0 ? 0 : fPrice);
	}

	private boolean gotoLogin(String strId, String strToken) {
		if (strId.equals("0") || strToken.equals("0")) {
			shareHandlerApp.setHandler(handler);
			startActivity(new Intent(this, BagUserLoginActivity.class));
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_back_img:
			finish();
			break;
		case R.id.but_pay:
			CreateOrder();
			break;
		}
	}

	// 提交订单
	private void CreateOrder() {
		SharedPreferences settings = getSharedPreferences("dduser", 0);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");
		if (!gotoLogin(strId, strToken))
			return;
		String strUserName = tv_titlen.getText().toString().trim();
		String strUserTel = tv_name.getText().toString().trim();
		if (TextUtils.isEmpty(strUserName) || TextUtils.isEmpty(strUserTel)) {
			ToastUtil.show(this, "请填写联系人！");
			return;
		}

		RequestParams params = new RequestParams();
		params.put("user_id", strId);
		params.put("token", strToken);
		params.put("user_name", strUserName);
		params.put("user_tel", strUserTel);
		params.put("production_id", strGoodsId);
		params.put("mjs_id", strMeijiashiId);
		params.put("make_time", BagZuoPinDetailActivity.getTimeParse(strFuTime));
		params.put("server_address", strAddressName);
		params.put("address_id", strAddressId);
		params.put("act", strAct);
		params.put("act_id", strActId);
		params.put("packet_id", strPacketId);
		params.put("pay_way", strPayWay);
		params.put("price", GetPrice());
		params.put("communication", edit_content.getText().toString().trim());

		dialog.dismiss();
		dialog.setTitle("正在提交订单");
		dialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://api.orderhub.example/api_v1.php?m=GoodsOrder&a=GoodsOrder_add", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String strResponse = "";
						try {
							strResponse = new String(responseBody, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						CodeParam codeParam = Gson.fromJson(CodeParam.class, strResponse);
						if (codeParam != null && "1001".equals(codeParam.getCode())) {
							gotoLogin("0", "0");
							return;
						}
						OrderCreateObject order = Gson.fromJson(OrderCreateObject.class, strResponse);
						if (order == null || order.getobject() == null || order.getobject().size() == 0) {
							ToastUtil.show(BagCreateOrderActivity.this, "提交订单失败！");
							return;
						}
						ToastUtil.show(BagCreateOrderActivity.this, "下单成功！");
						// 回到订单列表, 线上支付再打开付款界面
						Intent mainIntent = new Intent(BagCreateOrderActivity.this, BagMainActivity.class);
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(mainIntent);
						sendBroadcast(new Intent(actionCreateOrder));
						if (strPayWay.equals("0")) {
							Intent payIntent = new Intent(BagCreateOrderActivity.this, BagPayOrderActivity.class);
							payIntent.putExtra("orderId", order.getobject().get(0).getId());
							startActivity(payIntent);
						}
						finish();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						ToastUtil.show(BagCreateOrderActivity.this, "由于网络原因，提交订单失败！");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismiss();
					}
				});
	}
}
