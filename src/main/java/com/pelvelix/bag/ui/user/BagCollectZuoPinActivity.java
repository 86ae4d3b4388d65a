/*
 * Shows the current user's collected works in a paged list, reading the user id and token from the
 * "dduser" preferences and opening the login screen when either is unset or the server answers
 * code 1001. onActivityCreated and RefreshList both request page 1; onFootRefresh requests the
 * next page only when no request is in flight and the last response said more remain. Every
 * response goes through getZuoPin's callback, which clears the list on page 1, appends results,
 * switches between the list and the empty-state layout, and sets hasnext from the paging counters.
 * A failed page rolls the page counter back so the next foot refresh asks for the same page again.
 */
package com.pelvelix.bag.ui.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.CodeParam;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.collect.CollectZpObject;
import com.pelvelix.bag.server.object.collect.CollectZpParam;
import com.pelvelix.bag.server.object.collect.CollectZuoPin;
import com.pelvelix.bag.ui.custom.BagRefreshListView;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.StringUtil;
import com.pelvelix.bag.util.ToastUtil;

import java.util.ArrayList;

public class BagCollectZuoPinActivity extends Fragment implements
		View.OnClickListener, BagRefreshListView.OnHeadRefreshListener,
		BagRefreshListView.OnFootRefreshListener {
	private View view = null;
	private BagRefreshListView bagRefreshListView = null;
	private BagCollectZuoPinAdapter bagCollectZuoPinAdapter = null;
	private ArrayList<CollectZpObject> zuopins = null;
	/**
	 * True from the start of a request until its callback runs; onFootRefresh checks it so foot
	 * requests never overlap.
	 */
	private boolean loaddata = false;
	/**
	 * Set only by a parsed response; while false onFootRefresh does nothing, so no paging happens
	 * before the first page has arrived.
	 */
	private boolean hasnext = false;
	private TextView foot_txt = null;
	/**
	 * Page last requested; onFootRefresh raises it before sending, and the failure paths lower it
	 * again.
	 */
	private int page = 1;
	private LinearLayout ll_no_order = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.collect_zuopin, null);
		bagRefreshListView = (BagRefreshListView) view
				.findViewById(R.id.collect_zp_list);
		ll_no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
		// The adapter is given this same list object, so the later clear and addAll calls change
		// what it shows.
		zuopins = new ArrayList<CollectZpObject>();
		bagCollectZuoPinAdapter = new BagCollectZuoPinAdapter(getActivity(),
				zuopins);
		bagRefreshListView.setAdapter(bagCollectZuoPinAdapter);

		View foot_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_foot_view, null);
		foot_txt = (TextView) foot_view.findViewById(R.id.foot_textview);
		bagRefreshListView.addFooterView(foot_view);
		// The footer drives paging: the list view calls onFootRefresh, which sends a request only
		// under its own checks.
		bagRefreshListView.setonRefreshFootListener(this);
		page = 1;
		return view;
	}

	/**
	 * true shows the list and hides the empty-state layout; false does the reverse.
	 */
	public void SetVisibilie(boolean bShow) {
		if (bShow) {
			ll_no_order.setVisibility(View.GONE);
			bagRefreshListView.setVisibility(View.VISIBLE);
		} else {
			ll_no_order.setVisibility(View.VISIBLE);
			bagRefreshListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SharedPreferences settings = getActivity().getSharedPreferences(
				"dduser", 0);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");
		// "0" is the default for both keys, so either one still being "0" is treated as not logged
		// in.
		if (!strId.equals("0")
				&& !strToken.equals("0")) {
			page = 1;
			// Action "0" with p "1" asks for the first page of the collection.
			CollectZpParam params = new CollectZpParam("UserCollect",
					"UserCollect_index", strId,
					"0",
					"1", strToken);
			params.setM("UserCollect");
			params.setA("UserCollect_index");
			params.setUser_id(strId);
			params.setAction("0");
			params.setP("1");
			params.setToken(strToken);
			// Any open loading dialog is closed before a new one is shown, so only one stays on
			// screen.
			DialogUtil.CancleDialog(getActivity());
			DialogUtil.Show(getActivity(), "正在加载··");
			getZuoPin(params);
		} else {
			Intent bagloginIntent = new Intent(getActivity(),
					BagUserLoginActivity.class);
			startActivity(bagloginIntent);
		}
	}

	public void RefreshList() {
		SharedPreferences settings = getActivity().getSharedPreferences(
				"dduser", 0);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");

		page = 1;
		CollectZpParam params = new CollectZpParam("UserCollect",
				"UserCollect_index", strId,
				"0", "1",
				strToken);
		params.setM("UserCollect");
		params.setA("UserCollect_index");
		params.setUser_id(strId);
		params.setAction("0");
		params.setP("1");
		params.setToken(strToken);
		DialogUtil.CancleDialog(getActivity());
		DialogUtil.Show(getActivity(), "正在加载··");

		// Clearing right away removes stale rows while the request runs; the response clears again
		// because page is 1.
		zuopins.clear();
		bagCollectZuoPinAdapter.notifyDataSetChanged(zuopins);
		getZuoPin(params);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onHeadRefresh() {
	}

	private void getZuoPin(CollectZpParam param) {
		loaddata = true;
		AsyncRequest.makeRequest(ServerRequestUtil.getCollectZouPin(
				getActivity(), param), new ServerCallback<ContentResponse>() {

			@Override
			public void onResonse(ContentResponse response) {
				try {
					DialogUtil.CancleDialog(getActivity());
					// Cleared before the activity check, so a callback that arrives after leaving
					// the screen still unblocks later requests.
					loaddata = false;
					// 已离开界面
					if (getActivity() == null) {
						return;
					}
					if (response.getCode() == 200) {

						Log.i("shoucang", response.getContent());

						// This parse only reads the status code; if it fails or the code is null
						// the exception is swallowed and the body is parsed again as the list
						// result.
						CodeParam codeParam = Gson.fromJson(CodeParam.class,
								response.getContent());
						try {
							// code 1001: session no longer valid, log in again
							if (codeParam.getCode().equals("1001")) {
								Intent bagloginIntent = new Intent(
										getActivity(),
										BagUserLoginActivity.class);
								startActivity(bagloginIntent);
								return;
							}
						} catch (Exception e) {
						}

						CollectZuoPin zuopin = Gson.fromJson(
								CollectZuoPin.class, response.getContent());
						if (zuopin != null) {
							// Page 1 replaces the list, later pages append to it.
							if (page == 1) {
								zuopins.clear();
							}

							zuopins.addAll(zuopin.getObject());
							bagCollectZuoPinAdapter.notifyDataSetChanged(zuopins);
							if (zuopins.size() <= 0) {
								SetVisibilie(false);
							} else {
								SetVisibilie(true);
							}

							// More pages remain while start plus end is below content; e.g. start
							// 0, end 10, content 25 gives 10 < 25, so the footer shows load more
							// and paging stays enabled.
							if (StringUtil.toInt(zuopin.getStart())
									+ StringUtil.toInt(zuopin.getEnd()) < StringUtil
										.toInt(zuopin.getContent())) {
								foot_txt.setText(getString(R.string.loadmore));
								hasnext = true;
							} else {
								foot_txt.setText(getString(R.string.loadover));
								hasnext = false;
							}
						} else {
							if (zuopins.size() <= 0) {
								SetVisibilie(false);
							} else {
								SetVisibilie(true);
							}
						}
					} else {
						ToastUtil.show(getActivity(), "网路连接失败");
						// 这一页没加载到,下次还加载这一页
						if (page > 1) {
							page -= 1;
						}
					}
				} catch (Exception e) {
					// Any exception while handling the response shows the same failure toast, but
					// here the page counter is left as it was.
					ToastUtil.show(getActivity(), "网路连接失败");
				}
			}

			@Override
			public void onException(Exception ex) {
				DialogUtil.CancleDialog(getActivity());
				loaddata = false;
				if (getActivity() == null) {
					return;
				}
				ToastUtil.show(getActivity(), "网路连接失败");
				// Same rollback as a non-200 response, so the next foot refresh retries the page
				// that failed.
				if (page > 1) {
					page -= 1;
				}
			}
		});
	}

	@Override
	public void onFootRefresh() {
		// Both checks together keep one request at a time and stop paging once a response said the
		// list is complete.
		if (!loaddata && hasnext) {
			SharedPreferences settings = getActivity().getSharedPreferences(
					"dduser", 0);
			String strId = settings.getString("id",
					"0");
			String strToken = settings.getString("token",
					"0");
			// Raised before the request goes out; both failure paths undo it.
			page++;
			foot_txt.setText(getString(R.string.loading));
			// Only the constructor fills the fields here, with the raised page number as p.
			CollectZpParam params = new CollectZpParam("UserCollect",
					"UserCollect_index", strId,
					"0", page + "", strToken);
			getZuoPin(params);
		}
	}
}
