package com.pelvelix.bag.ui.web;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.view.BagFragmentActivity;

/**
 * 网页界面: 招聘、服务范围、免责条款、关于我们
 */
public class BagWebViewActivity extends BagFragmentActivity implements View.OnClickListener {

	private static final String WEB_URL = "http://api.shop.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web);

		ImageView web_back_img = (ImageView) findViewById(R.id.web_back_img);
		web_back_img.setOnClickListener(this);
		TextView web_title_txt = (TextView) findViewById(R.id.web_title_txt);
		web_title_txt.setText(getIntent().getStringExtra("title_web"));

		WebView webview = (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(new WebViewClient());
		// 页面地址是以 "/" 开头的路径
		webview.loadUrl(WEB_URL + getIntent().getStringExtra("title_address"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
