/*
 * Shows a paged list of message-wall entries fetched from the server, with an empty-state layout
 * and a footer that says whether more pages exist. Each load goes through getMessage, which sends
 * the given MessageParams asynchronously and, in its callback, merges the parsed page into the
 * list behind the adapter. The page, bRef, loaddata and hasnext fields are shared state: onResume
 * restarts from page 1, onFootRefresh moves to the next page, and the callback steps the page back
 * when a load fails. The img_set button opens the send screen, or the login screen when no stored
 * id or token is found.
 */
package com.pelvelix.bag.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelix.bag.MyApplication;
import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.message.MessageParam;
import com.pelvelix.bag.server.object.message.MessageParams;
import com.pelvelix.bag.ui.custom.BagRefreshListView;
import com.pelvelix.bag.ui.message.BagMessageAdapter;
import com.pelvelix.bag.ui.message.BagMessageSendActivity;
import com.pelvelix.bag.ui.user.BagUserLoginActivity;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.StringUtil;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragment;

import java.util.ArrayList;

public class BagMessageFragment extends BagFragment implements View.OnClickListener,BagRefreshListView.OnHeadRefreshListener,BagRefreshListView.OnFootRefreshListener{

	private BagRefreshListView bagRefreshListView = null;
	private BagMessageAdapter bagmessageAdapter = null;
	/**
	 * Backing list handed to the adapter; a page-1 response clears it and later pages append to
	 * it, so the adapter always works on this one instance.
	 */
	private ArrayList<MessageParam.ObjectEntity> message = null;
	private LinearLayout ll_no_order = null;
	private TextView img_set = null;
	/**
	 * True while a request is outstanding; getMessage sets it and both callbacks clear it, and
	 * onResume and onFootRefresh start no load while it is true.
	 */
	private boolean bRef = false;
	/**
	 * Page number sent as the request's p value; reset to 1 on resume, incremented for each footer
	 * load and decremented again when that load fails.
	 */
	private int page = 1;
	private TextView foot_txt = null;
	/**
	 * Also marks a request in flight; onFootRefresh returns at once while it is true.
	 */
	private boolean loaddata = false;
	/**
	 * Set from the counts in the last successful response and checked before onFootRefresh asks
	 * for another page.
	 */
	private boolean hasnext = false;
	private MyApplication shareHandlerApp=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(
				R.layout.message_layout, container, false);
		
		shareHandlerApp=(MyApplication)getActivity().getApplication();
		bagRefreshListView = (BagRefreshListView) messageLayout.findViewById(R.id.message_zp_list);
		ll_no_order = (LinearLayout) messageLayout.findViewById(R.id.ll_no_order);
		img_set = (TextView) messageLayout.findViewById(R.id.img_set);
		img_set.setOnClickListener(this);
		
		// The adapter is built on the same list instance that the callback later clears and fills,
		// so this field must not be reassigned.
		message = new ArrayList<MessageParam.ObjectEntity>();
		bagmessageAdapter = new BagMessageAdapter(getActivity(), message);
		bagRefreshListView.setAdapter(bagmessageAdapter);
		
//		页脚数据
    	View foot_view=LayoutInflater.from(getActivity()).inflate(R.layout.list_foot_view, null);
		foot_txt=(TextView)foot_view.findViewById(R.id.foot_textview);
		// The footer text view is reused for the loading, load-more and load-over states.
		bagRefreshListView.addFooterView(foot_view);
		
//		设置刷新函数
		bagRefreshListView.setonRefreshFootListener(this);
		
		
		return messageLayout;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		bRef = false;
		// The first load always asks for page 1; the setters repeat the constructor values.
		MessageParams mParam = new MessageParams("Mesg", "MessageWall",
				"MessageWall_index", "1");
		mParam.setG("Mesg");
		mParam.setM("MessageWall");
		mParam.setA("MessageWall_index");
		mParam.setP("1");
		
		// Any dialog still showing is closed before the loading dialog opens; both callbacks close
		// it again.
		DialogUtil.CancleDialog(getActivity());
		DialogUtil.Show(getActivity(), "正在加载··");
		getMessage(mParam);
		super.onActivityCreated(savedInstanceState);
	}
	private void getMessage(final MessageParams mParam){
		// Both flags are raised before sending, so no second request starts until a callback
		// clears them.
		loaddata = true;
		bRef = true;
		AsyncRequest.makeRequest(
				ServerRequestUtil.getMessage(getActivity(), mParam),
				new ServerCallback<ContentResponse>() {

					@Override
					public void onResonse(ContentResponse response) {
						DialogUtil.CancleDialog(getActivity());
						bRef = false;
						loaddata = false;
						if (response.getCode() == 200) {
							// A body that is empty or the text null adds nothing; the list stays
							// as it is and only the empty-state view is chosen from its current
							// size.
							if (response.getContent().equals("null")
									|| response.getContent().equals("")) {
								if (message.size() <= 0) {
									SetVisibilie(false);
								} else {
									SetVisibilie(true);
								}
							} else {
								// Before parsing, an images value given as a plain text message is
								// rewritten to a one-element array with empty url and name, and
								// quoted null values become JSON null.
								MessageParam mpara = Gson
										.fromJson(MessageParam.class, response
												.getContent()
												.replace(
														"\"images\":\"没有上传图片\"",
														"\"images\":[{\"url\":\"\",\"images_name\":\"\"}]")
												.replace("\"null\"", "null"));
								// Page 1 replaces the list; later pages append to it.
								if (page == 1) {
									message.clear();
								}

								if (mpara.getObject() != null) {
									message.addAll(mpara.getObject());
									bagmessageAdapter.notifyDataSetChanged(message);
								} else {
									SetVisibilie(false);
								}

								// Visibility is decided by the whole list, so an empty later page
								// still leaves earlier entries on screen.
								if (message.size() <= 0) {
									SetVisibilie(false);
								} else {
									SetVisibilie(true);
								}
								
								// Runs after SetVisibilie, so its footer text wins. Each value is
								// read as an int: start 0, end 10, content 25 gives 10 < 25, so
								// the footer offers load more and hasnext is true; with content 10
								// the footer shows load over.
								if(StringUtil.toInt(mpara.getStart())+StringUtil.toInt(mpara.getEnd())<StringUtil.toInt(mpara.getContent())){
									foot_txt.setText(getString(R.string.loadmore));
									hasnext = true;
								}else{
									foot_txt.setText(getString(R.string.loadover));
									hasnext = false;
								}
							}
						} else {
							ToastUtil.show(getActivity(), "网路连接失败");
							// 这一页没加载到,下次还加载这一页
							if (page > 1)
								page -= 1;
						}
					}

					@Override
					public void onException(Exception ex) {
						DialogUtil.CancleDialog(getActivity());
						bRef = false;
						loaddata = false;
						if (page > 1)
							page -= 1;
						// The flags and page are restored first; the toast is skipped once the
						// fragment no longer has an activity.
						if (getActivity() == null)
							return;
						ToastUtil.show(getActivity(), "网路连接失败");
					}
				});
	}
	/**
	 * Switches between the list and the empty-state layout; both branches set the same footer
	 * text, which the count check in the callback may then replace.
	 */
	public void SetVisibilie(boolean bShow) {
		if (bShow) {
			ll_no_order.setVisibility(View.GONE);
			bagRefreshListView.setVisibility(View.VISIBLE);
			foot_txt.setText("已无数据");
		} else {
			ll_no_order.setVisibility(View.VISIBLE);
			bagRefreshListView.setVisibility(View.GONE);
			foot_txt.setText("已无数据");
		}
	}
	/**
	 * Returns true only when neither value equals the text 0; otherwise it hands the handler to
	 * the application, opens the login screen and returns false.
	 */
	public boolean gotoLogin(String strId,String strToken){
		if(strId.equals("0")||strToken.equals("0")){
			shareHandlerApp.setHandler(handler);
			Intent bagloginIntent=new Intent(getActivity(),BagUserLoginActivity.class);
			startActivity(bagloginIntent);
			return false;
		}
		return true;
	}
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
		}
	};

	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_set:
			// The dduser preferences supply the id and token, each defaulting to 0, so a missing
			// entry counts as not logged in.
			SharedPreferences settings = getActivity().getSharedPreferences(
					"dduser", 0);
			String strId = settings.getString("id", "0"), strToken = settings
					.getString("token", "0");
			if(gotoLogin(strId,strToken)){
				Intent intentGoto = new Intent(getActivity(), BagMessageSendActivity.class);
				getActivity().startActivity(intentGoto);
			}
			
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// On the first resume, the load started in onActivityCreated has already set bRef, so no
		// second request is sent unless that one has returned.
		if (!bRef) {
			page = 1;
			bRef = true;
			foot_txt.setText(getString(R.string.loading));
			MessageParams mParam = new MessageParams("Mesg", "MessageWall",
					"MessageWall_index", page + "");
			mParam.setG("Mesg");
			mParam.setM("MessageWall");
			mParam.setA("MessageWall_index");
			mParam.setP(page + "");
			getMessage(mParam);
		}
	}
	@Override
	public void onHeadRefresh() {
		
	}
	@Override
	public void onFootRefresh() {
	//	下一页
		if(loaddata)
			return;
		// Loads only when the last response reported more pages and no request is running; the
		// page moves forward before sending and the callback moves it back if the load fails.
		if(hasnext){
			if(!bRef){
				page++;
				bRef = true;
				foot_txt.setText(getString(R.string.loading));
				MessageParams mParam = new MessageParams("Mesg", "MessageWall",
						"MessageWall_index", page + "");
				mParam.setG("Mesg");
				mParam.setM("MessageWall");
				mParam.setA("MessageWall_index");
				mParam.setP(page + "");
				getMessage(mParam);
			}
		}
	}
}
