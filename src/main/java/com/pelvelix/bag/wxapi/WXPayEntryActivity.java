/*
 * Receives WeChat SDK callbacks and reports a payment result. onCreate and onNewIntent both pass
 * their intent to handleIntent, which calls back into onResp. onResp picks a toast message from
 * the error code, brings BagMainActivity forward and broadcasts actionWxPayOrder. The back image
 * finishes the activity.
 */
package com.pelvelix.bag.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelix.bag.R;
import com.pelvelix.bag.ui.BagMainActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler,View.OnClickListener {

	private ImageView back_img=null;
	private TextView tv_ts;
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;

	public static final String actionWxPayOrder = "sample.broadcast.action.wxpayorder";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pay_result);
		
		back_img=(ImageView) findViewById(R.id.back_img);
		tv_ts=(TextView) findViewById(R.id.tv_ts);
		back_img.setOnClickListener(this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the new intent before it is handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		String str = "";
		// Any error code other than the three handled leaves str empty, so the toast shows no
		// text.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				str = "支付成功!";
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				str = "支付取消!";
				break;
			case BaseResp.ErrCode.ERR_COMM:
				str = "支付失败!";
				break;
		}
		Intent intentParent = new Intent(this, BagMainActivity.class);
		// CLEAR_TOP clears the activities above an existing BagMainActivity in the task, this one
		// included.
		intentParent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intentParent);

		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
		Intent intentBc = new Intent(actionWxPayOrder);
		// The broadcast has no extras, so receivers learn only that a payment finished, not its
		// result.
		this.sendBroadcast(intentBc);
	}
 
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_img:
			finish();
			break;

		default:
			break;
		}
		
	}
 
}
