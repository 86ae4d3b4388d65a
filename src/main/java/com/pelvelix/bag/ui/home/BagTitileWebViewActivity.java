package com.pelvelix.bag.ui.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.view.BagFragmentActivity;

/**
 * 首页轮播图(类型1)打开的网页
 */
public class BagTitileWebViewActivity extends BagFragmentActivity implements View.OnClickListener {

	private WebView webview = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_title);

		ImageView web_back_img = (ImageView) findViewById(R.id.web_back_img);
		web_back_img.setOnClickListener(this);

		String strUrl = getIntent().getStringExtra("webaddress");
		if (strUrl == null)
			strUrl = "";
		// 相对地址拼接服务器地址
		if (!strUrl.startsWith("http"))
			strUrl = "http://server.example/" + strUrl;
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(strUrl);
	}

	// 返回键先回退网页
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
