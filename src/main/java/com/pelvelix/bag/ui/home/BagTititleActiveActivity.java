/*
 * Loads one activity's list of works from a relative address passed in the "webaddress" intent
 * extra, using a single AsyncHttpClient GET. On success the title comes from the first element of
 * the response's "object" array. The same response is then parsed with Gson into ActivityParams,
 * whose entries are appended to the list shared with BagTititleAdapter, and the footer text and
 * hasnext are updated. The loading dialog is shown before the request and closed in onFinish. The
 * refresh callbacks have empty bodies, so only the first request fills the list.
 */
package com.pelvelix.bag.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.object.home.ActivityObject;
import com.pelvelix.bag.server.object.home.ActivityParams;
import com.pelvelix.bag.ui.custom.BagRefreshListView;
import com.pelvelix.bag.uiview.LoadingDialog;
import com.pelvelix.bag.util.StringUtil;
import com.pelvelix.bag.view.BagFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BagTititleActiveActivity extends BagFragmentActivity implements
		View.OnClickListener, BagRefreshListView.OnHeadRefreshListener, BagRefreshListView.OnFootRefreshListener {
	/**
	 * Created in onCreate before getActive can run; getActive shows it and the response handler's
	 * onFinish dismisses it.
	 */
	LoadingDialog dialog;
	/**
	 * 返回按钮
	 */
	private ImageView back_img = null;
	/**
	 * 获取外链接地址
	 */
	private String strWebUrl = "";
	/**
	 * 作品集合
	 */
	private ArrayList<ActivityObject> arraylist = null;
	/**
	 * 是否正在加载数据
	 */
	private boolean loaddata = false;
	/**
	 * 是否有下一页
	 */
	private boolean hasnext = false;
	/**
	 * 脚部TextView
	 */
	private TextView foot_txt = null;
	/**
	 * 标题
	 */
	private TextView title_txt = null;
	/**
	 * 页数
	 */
	private int page = 1;

	private BagRefreshListView bagRefreshListView = null;
	private BagTititleAdapter bagTititleAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.active_titile);

		bagRefreshListView = (BagRefreshListView) findViewById(R.id.collect_zp_list);
		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		title_txt = (TextView) findViewById(R.id.title_txt);

		strWebUrl = getIntent().getStringExtra("webaddress");

		// This same list instance is handed to the adapter, so entries appended in onSuccess are
		// the ones the adapter draws.
		arraylist = new ArrayList<ActivityObject>();

		bagTititleAdapter = new BagTititleAdapter(this, arraylist);

		bagRefreshListView.setAdapter(bagTititleAdapter);
		// The footer is inflated once and added below the list; foot_txt shows the load-more or
		// load-over text after each response.
		View foot_view = LayoutInflater.from(this).inflate(
				R.layout.list_foot_view, null);
		foot_txt = (TextView) foot_view.findViewById(R.id.foot_textview);
		bagRefreshListView.addFooterView(foot_view);

		// Only the foot listener is registered, and onFootRefresh has an empty body.
		bagRefreshListView.setonRefreshFootListener(this);
		dialog = new LoadingDialog(this);

		// The request runs only when a non-empty address was passed; otherwise the list stays
		// empty and no dialog is shown.
		if (!strWebUrl.equals("")) {
			getActive();
		}
	}

	/**
	 * 获取外链接数据
	 */
	public void getActive() {
		// The dialog is dismissed, retitled and shown again, so each call starts with a visible
		// loading dialog.
		dialog.dismiss();
		dialog.setTitle("正在加载");
		dialog.show();

		// The extra is appended to a fixed host prefix, so it must be a path relative to that
		// host.
		final String strUrl = "http://server.example/" + strWebUrl;
		
		AsyncHttpClient client = new AsyncHttpClient();
		// AsyncHttpResponseHandler calls onFinish after either onSuccess or onFailure, so the
		// dialog is closed in one place for both outcomes.
		client.get(strUrl,new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(BagTititleActiveActivity.this, "由于网络原因，加载失败！",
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
							// The body is decoded as UTF-8. A literal "null" or an empty body ends
							// handling here: the footer and hasnext are set and the list is left
							// untouched.
							String strResponse = new String(responseBody,"UTF-8");
							if (strResponse.equals("null")
									|| strResponse.equals("")) {
								foot_txt.setText(getString(R.string.loadmore));
								hasnext = true;
								return;
							}
							// The response is read twice: first as raw JSON, only to take the
							// title from element 0 of "object", then through Gson for the list
							// entries. A missing "object" key throws JSONException, which is
							// caught below and only printed.
							JSONObject jsonObject = new JSONObject(strResponse);
							JSONArray jsonData = (JSONArray) jsonObject.get("object");
							if (jsonData.length() > 0) {
								String strActivityName = ((JSONObject) jsonData.get(0)).getString("activity_name");
								title_txt.setText(strActivityName);
							}
							ActivityParams activityParams = Gson.fromJson(ActivityParams.class, strResponse);

							// Entries are appended, not replaced, so a later call adds after the
							// ones already shown.
							arraylist.addAll(activityParams.getObject());
							bagTititleAdapter.notifyDataSetChanged(arraylist);
							// Worked example: start 0, end 10 and content 25 give 10 < 25, so
							// hasnext becomes true. Start 20, end 10 and content 25 give 30 >= 25,
							// so hasnext becomes false.
							if (StringUtil.toInt(activityParams.getStart())
									+ StringUtil.toInt(activityParams.getEnd()) >= StringUtil.toInt(activityParams.getContent())) {
								foot_txt.setText(getString(R.string.loadover));
								hasnext = false;
							} else {
								foot_txt.setText(getString(R.string.loadover));
								hasnext = true;
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							Toast.makeText(BagTititleActiveActivity.this, "加载失败！",
									Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The back image closes this screen.
		case R.id.back_img:
			finish();
			break;
		}
	}

	@Override
	public void onHeadRefresh() {
			
	}
	@Override
	public void onFootRefresh() {
		
    }
}
