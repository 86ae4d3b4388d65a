package com.pelvelix.bag.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.order.OrderInfoParams;
import com.pelvelix.bag.ui.user.BagUserLoginActivity;
import com.pelvelix.bag.uiview.LoadingDialog;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单付款(微信支付), 结果由 wxapi.WXPayEntryActivity 显示
 */
public class BagPayOrderActivity extends BagFragmentActivity implements View.OnClickListener {

	private String strOrderId = "";
	private String strId = "";
	private String strToken = "";
	private TextView tv_order_no = null; // 订单号
	private TextView tv_all_price = null; // 金额
	private LoadingDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_pay);

		strOrderId = getIntent().getStringExtra("orderId");
		dialog = new LoadingDialog(this);
		tv_order_no = (TextView) findViewById(R.id.tv_order_no);
		tv_all_price = (TextView) findViewById(R.id.tv_all_price);
		findViewById(R.id.order_back_img).setOnClickListener(this);
		findViewById(R.id.but_pay).setOnClickListener(this);
	}

	// 每次回到本页(包括登录之后)按当前用户取订单
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences settings = getSharedPreferences("dduser", 0);
		strId = settings.getString("id", "0");
		strToken = settings.getString("token", "0");
		getOrderInfo();
	}

	// 显示订单号和金额
	private void getOrderInfo() {
		OrderInfoParams params = new OrderInfoParams("GoodsOrder", "GoodsOrder_check", strOrderId, strId, strToken);
		AsyncRequest.makeRequest(ServerRequestUtil.getOrderListInfo(this, params), new ServerCallback<ContentResponse>() {
			@Override
			public void onResonse(ContentResponse response) {
				try {
					JSONObject order = new JSONObject(response.getContent()).getJSONArray("object").getJSONObject(0);
					tv_order_no.setText("订单号:" + order.getString("goods_order"));
					tv_all_price.setText("¥" + order.getString("price"));
				} catch (Exception e) {
					ToastUtil.show(BagPayOrderActivity.this, "获取订单失败");
				}
			}

			@Override
			public void onException(Exception ex) {
				ToastUtil.show(BagPayOrderActivity.this, "网路连接失败");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_back_img:
			finish();
			break;
		case R.id.but_pay:
			PayWx();
			break;
		}
	}

	// 向服务器取微信预支付信息, 再调起微信支付
	private void PayWx() {
		dialog.dismiss();
		dialog.setTitle("正在获取支付信息");
		dialog.show();
		String strUrl = "https://api.orderhub.example/api_v1.php?m=Pay&a=Pay_wx&order_id=" + strOrderId
				+ "&user_id=" + strId + "&token=" + strToken;
		new AsyncHttpClient().get(strUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject json = new JSONObject(new String(responseBody, "UTF-8"));
					String strCode = json.getString("code");
					if (strCode.equals("1001")) {
						startActivity(new Intent(BagPayOrderActivity.this, BagUserLoginActivity.class));
						return;
					}
					if (!strCode.equals("1000")) {
						ToastUtil.show(BagPayOrderActivity.this, "获取支付信息失败！");
						return;
					}
					PayReq req = new PayReq();
					req.appId = json.getString("appid");
					req.partnerId = json.getString("partnerid");
					req.prepayId = json.getString("prepayid");
					req.nonceStr = json.getString("noncestr");
					req.timeStamp = json.getString("timestamp");
					req.packageValue = json.getString("package");
					req.sign = json.getString("sign");
					IWXAPI api = WXAPIFactory.createWXAPI(BagPayOrderActivity.this, req.appId);
					api.registerApp(req.appId);
					api.sendReq(req);
				} catch (Exception e) {
					ToastUtil.show(BagPayOrderActivity.this, "获取支付信息失败！");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.show(BagPayOrderActivity.this, "由于网络原因，支付失败！");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}
		});
	}
}
