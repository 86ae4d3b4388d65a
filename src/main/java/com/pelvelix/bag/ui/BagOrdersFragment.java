/*
 * Hosts three order tabs, each a text label with an underline image, and shows the matching child
 * fragment in the order_content container. Tab clicks and SelectOrder both reset every tab to the
 * unselected look, highlight one tab and swap in its child fragment. That fragment is found by its
 * tag, the tab index as text, and is created only when none is found. iSelect records the last
 * clicked tab so SelectOrder can restore it later; that path refreshes an existing list through a
 * static call and commits even after state has been saved.
 */
package com.pelvelix.bag.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelix.bag.R;
import com.pelvelix.bag.order.BagOrderAllActivity;
import com.pelvelix.bag.order.BagOrderJinxingActivity;
import com.pelvelix.bag.order.BagOrderPingjianActivity;
import com.pelvelix.bag.view.BagFragment;

public class BagOrdersFragment extends BagFragment implements View.OnClickListener{
	/**
	 * Tab indexes; the same values are the child fragment tags and the item numbers placeView
	 * accepts.
	 */
	private static final int SHOW_ALL = 0;	//显示全部订单
	private static final int SHOW_JINXING = 1;	//显示进行中的订单
	private static final int SHOW_PINGJIA = 2;//显示评价中的订单
	private boolean bRefresh = false;
	private LinearLayout ll_no_order = null ;	
	private FragmentManager fragmentManager;
	private TextView allTextView;
	private TextView jinxingTextView;
	private TextView pingjiaTextView;
	private RelativeLayout alllayout;
	private RelativeLayout jinxinglayout;
	private RelativeLayout pingjialayout;
	private ImageView all_tiao_layout;
	private ImageView jinxing_tiao_layout;
	private ImageView pingjia_tiao_layout;
	/**
	 * Last tab chosen by a click, starting on the all tab; SelectOrder reapplies it.
	 */
	private int iSelect=SHOW_ALL;

	/**
	 * Stores the index both in the arguments under the key index and through setIndex.
	 */
	public static BagFragment newInstance(int index){
		BagFragment fragment=new BagOrdersFragment();
		Bundle args =new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		fragment.setIndex(index);
		return fragment;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View orderLayout = inflater.inflate(
				R.layout.order_layout, container, false);
		alllayout=(RelativeLayout)orderLayout.findViewById(R.id.order_all_layout);
		jinxinglayout=(RelativeLayout)orderLayout.findViewById(R.id.order_jinxing_layout);
		pingjialayout=(RelativeLayout)orderLayout.findViewById(R.id.order_pingjia_layout);
		ll_no_order=(LinearLayout)orderLayout.findViewById(R.id.ll_no_order);
		alllayout.setOnClickListener(this);
		jinxinglayout.setOnClickListener(this);
		pingjialayout.setOnClickListener(this);
		allTextView=(TextView)orderLayout.findViewById(R.id.order_all_txt);
		jinxingTextView=(TextView)orderLayout.findViewById(R.id.order_jinxing_txt);
		pingjiaTextView=(TextView)orderLayout.findViewById(R.id.order_pingjia_txt);
		all_tiao_layout=(ImageView)orderLayout.findViewById(R.id.order_all_tiao_layout);
		jinxing_tiao_layout=(ImageView)orderLayout.findViewById(R.id.order_jinxing_tiao_layout);
		pingjia_tiao_layout=(ImageView)orderLayout.findViewById(R.id.order_pingjia_tiao_layout);
		bRefresh=true;
		return orderLayout;
	}
	
	private void init(int index){
		FragmentTransaction ft=getChildFragmentManager().beginTransaction();
		ft.add(R.id.order_content, BagOrderAllActivity.newInstance(index),""+index);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();
	}

	/**
	 * Reuses the child already tagged with item, or builds the fragment for 0, 1 or 2; any other
	 * item returns before anything is committed. Each swap goes on the back stack, so back presses
	 * return to earlier tabs.
	 */
	public void placeView(int item) {
		BagFragment simpleFragment = (BagFragment) getChildFragmentManager().findFragmentByTag(""+item);
		FragmentTransaction ft=getChildFragmentManager().beginTransaction();
		if(simpleFragment==null){
			switch (item) {
			case 0:	
				simpleFragment = BagOrderAllActivity.newInstance(item);
				break;
			case 1:
				simpleFragment = BagOrderJinxingActivity.newInstance(item);
				break;
			case 2:
				simpleFragment = BagOrderPingjianActivity.newInstance(item);
				break;
			default:
				return;	
			}
			
		}
		// The tag is the item as text, for example "1", which is what the lookup above matches on
		// the next call.
		ft.replace(R.id.order_content, simpleFragment,""+item);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(null);
		ft.commit();
	}
	/**
	 * Same lookup and swap as placeView, but a child that already exists first has its list
	 * reloaded through the static RefreshList of its class.
	 */
	public void placeViewLoss(int item) {
		BagFragment simpleFragment = (BagFragment) getChildFragmentManager().findFragmentByTag(""+item);
		FragmentTransaction ft=getChildFragmentManager().beginTransaction();
		if(simpleFragment==null){
			switch (item) {
			case 0:	
				simpleFragment = BagOrderAllActivity.newInstance(item);
				break;
			case 1:
				simpleFragment = BagOrderJinxingActivity.newInstance(item);
				break;
			case 2:
				simpleFragment = BagOrderPingjianActivity.newInstance(item);
				break;
			default:
				return;	
			}
			
		}else{
			switch (item) {
			case 0:	
				BagOrderAllActivity.RefreshList();
				break;
			case 1:
				BagOrderJinxingActivity.RefreshList();
				break;
			case 2:
				BagOrderPingjianActivity.RefreshList();
				break;
			default:
				return;	
			}
		}
		ft.replace(R.id.order_content, simpleFragment,""+item);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.addToBackStack(null);
		// Commits even when the host's state is already saved, so no exception is thrown there;
		// the change can be lost if that saved state is restored.
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		// Every tab is reset first, so exactly one is highlighted after select.
		clearALLState();
		switch (v.getId()) {
		case R.id.order_all_layout:
			select(SHOW_ALL);
			iSelect=SHOW_ALL;
			placeView(0);
			break;
		case R.id.order_jinxing_layout:
			select(SHOW_JINXING);
			iSelect=SHOW_JINXING;
			placeView(1);
			break;
		case R.id.order_pingjia_layout:
			select(SHOW_PINGJIA);
			iSelect=SHOW_PINGJIA;
			placeView(2);
			break;

		default:
			break;
		}
	}
	/**
	 * Reapplies the tab in iSelect; any exception from the swap is caught and shown as a short
	 * toast instead of propagating.
	 */
	public void SelectOrder(){
		try {
			clearALLState();
			switch (iSelect) {
			case SHOW_ALL:
				select(SHOW_ALL);
				placeViewLoss(0);
				break;
			case SHOW_JINXING:
				select(SHOW_JINXING);
				placeViewLoss(1);
				break;
			case SHOW_PINGJIA:
				select(SHOW_PINGJIA);
				placeViewLoss(2);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(), "抱歉,页面切换错误！", Toast.LENGTH_SHORT).show();
		}
		
	}
	/**
	 * 将导航TextView、ImageView的字体颜色和背景图片恢复为未选中状态
	 */
	private void clearALLState(){
		allTextView.setTextColor(getResources().getColor(R.color.font));
		jinxingTextView.setTextColor(getResources().getColor(R.color.font));
		pingjiaTextView.setTextColor(getResources().getColor(R.color.font));
		
		all_tiao_layout.setBackgroundResource(R.drawable.con_socket);
		jinxing_tiao_layout.setBackgroundResource(R.drawable.con_socket);
		pingjia_tiao_layout.setBackgroundResource(R.drawable.con_socket);
	}
	
	/**
	 * Gives one tab's label the main colour and its underline the selected drawable; other values
	 * change nothing.
	 */
	private void select(int item){
		switch (item) {
		case SHOW_ALL:
			allTextView.setTextColor(getResources().getColor(R.color.pelvelix_main));
			all_tiao_layout.setBackgroundResource(R.drawable.socket);
		
			break;
		case SHOW_JINXING:
			jinxingTextView.setTextColor(getResources().getColor(R.color.pelvelix_main));
			jinxing_tiao_layout.setBackgroundResource(R.drawable.socket);
			break;
		case SHOW_PINGJIA:
			pingjiaTextView.setTextColor(getResources().getColor(R.color.pelvelix_main));
			pingjia_tiao_layout.setBackgroundResource(R.drawable.socket);
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// The all tab is highlighted at start, matching the initial value of iSelect.
		clearALLState();
		select(SHOW_ALL);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	
	}
}
