// Stand-in for the WeChat SDK's WXAPIFactory, and for WeChat itself as a billing service: a PayReq is NOT paid
// (answer ERR_USER_CANCEL) unless a test called setPaidForTest(true). Then, as WeChat's server notifies the merchant,
// it first calls GET http://api.shop.example/api_v1.php?m=Pay&a=Pay_notify&prepay_id=<prepayId> (the backend marks the
// order paid) and answers ERR_OK (ERR_COMM if that call fails). The answer comes as WeChat's does: the app's
// <package>.wxapi.WXPayEntryActivity is started with int extras "_wxapi_command_type" (5, pay) and
// "_wxapi_baseresp_errcode", which handleIntent turns into a BaseResp.
package com.tencent.mm.sdk.openapi;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static volatile boolean paid;

	/** Test hook: only a test's own call makes payments succeed; no app code, start or setting calls it. */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				final String prepayId = ((PayReq) req).prepayId;
				final boolean pay = paid;
				new Thread() {
					@Override
					public void run() {
						int errCode = pay ? (notifyPaid(prepayId) ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM)
								: BaseResp.ErrCode.ERR_USER_CANCEL;
						final Intent intent = new Intent();
						intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("_wxapi_command_type", 5);
						intent.putExtra("_wxapi_baseresp_errcode", errCode);
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								context.startActivity(intent);
							}
						});
					}
				}.start();
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent.getIntExtra("_wxapi_command_type", 0) != 5) {
					return false;
				}
				BaseResp resp = new BaseResp() {
				};
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM);
				handler.onResp(resp);
				return true;
			}
		};
	}

	private static boolean notifyPaid(String prepayId) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL("http://api.shop.example/api_v1.php?m=Pay&a=Pay_notify&prepay_id="
					+ URLEncoder.encode(String.valueOf(prepayId), "UTF-8")).openConnection();
			return connection.getResponseCode() == 200;
		} catch (IOException e) {
			return false;
		}
	}
}
