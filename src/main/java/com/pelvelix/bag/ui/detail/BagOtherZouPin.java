/*
 * Lists shop items in a paged, sortable view that loads its data from the server. The SHOW_WHAT
 * extra on the host activity's intent picks the module, action and id in a shared ShopParams, and
 * getZuoPin sends those params and adds each page's results into zuopins for the adapter. The two
 * headers re-sort the list: each click resets page to 1, swaps in a fresh list and sets a new
 * action. Reaching the footer asks for the next page while more remain, and the back-to-top bar
 * fades in or out as the list moves.
 */
package com.pelvelix.bag.ui.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.home.Zuopin;
import com.pelvelix.bag.server.object.shop.ShopParams;
import com.pelvelix.bag.server.object.shop.ShopZuoPin;
import com.pelvelix.bag.ui.custom.BagRefreshListView;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.StringUtil;
import com.pelvelix.bag.util.ToastUtil;

import java.util.ArrayList;

public class BagOtherZouPin extends Fragment implements View.OnClickListener,BagRefreshListView.OnHeadRefreshListener,BagRefreshListView.OnFootRefreshListener,BagRefreshListView.OnMoveRefreshListener {

	
	private static final int SHOW_SHENGXU = 0;
	private static final int SHOW_RENQI = 1;
	
	private static final int SHOWSHENGXU = 2;
	private static final int SHOWJIANGXU = 3;
	/**
	 * Starts at 0, which is neither SHOWSHENGXU nor SHOWJIANGXU, so the first click on either
	 * header takes the "_drop" branch. Both headers share this field, so each click's branch
	 * depends on the last click on either header.
	 */
	private int PAIXU =0;
	
	private RelativeLayout shengxulayout;
	private RelativeLayout renqilayout;
	private ImageView renqi_tiao_layout;
	private ImageView shengxu_tiao_layout;
	private TextView shengxutxt;
	private TextView renqitxt;
	
	private BagRefreshListView bagRefreshListView =null;
	private BagShopZuoPinAdapter bagShopZuoPinAdapter = null;
	private ArrayList<Zuopin> zuopins = null;
	/**
	 * True while a request is in flight; onFootRefresh checks it so that only one page load runs
	 * at a time.
	 */
	private boolean loaddata = false;
	/**
	 * Set from the last successful response; onFootRefresh reads it to decide whether to ask for
	 * another page.
	 */
	private boolean hasnext = false;
	private ShopParams params = null;
	/**
	 * Page currently requested; it is rolled back by one on a failed load so the same page is
	 * asked for again.
	 */
	private int page = 1;
	private TextView foot_txt;
	private ImageView back_top = null;
	private View view = null;
	
	/*
	 * 美甲 1
	 * 美睫 2
	 * 美甲师 3
	 * 手足护理 4
	 * */
	private int whatshow = 1;

	private RelativeLayout rl_top;
	private Animation mShowAction = null;
	private Animation mHiddenAction = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The animations are loaded before any view is wired, because onMoveTop and the back_top
		// click play them on rl_top.
		view = inflater.inflate(R.layout.shop_mlayout, null);
		mShowAction = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
		mHiddenAction = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
		
		
		shengxulayout =(RelativeLayout)view.findViewById(R.id.shop_shengxu_layout);
		renqilayout =(RelativeLayout)view.findViewById(R.id.shop_renqi_layout);
		
		shengxulayout.setOnClickListener(this);
		renqilayout.setOnClickListener(this);
		
		rl_top = (RelativeLayout)view.findViewById(R.id.rl_top);
		shengxutxt =(TextView)view.findViewById(R.id.shop_shengxu_txt);
		renqitxt =(TextView)view.findViewById(R.id.shop_renqi_txt);
		shengxu_tiao_layout =(ImageView)view.findViewById(R.id.shop_shengxu_tiao_layout);
		renqi_tiao_layout =(ImageView)view.findViewById(R.id.shop_renqi_tiao_layout);
		
		
		bagRefreshListView = (BagRefreshListView)view.findViewById(R.id.shop_list);
		back_top = (ImageView)view.findViewById(R.id.back_top);
		back_top.setOnClickListener(this);
		// The adapter is built on this list, but getZuoPin passes the current zuopins to
		// notifyDataSetChanged because a sort click replaces the list.
		zuopins = new ArrayList<Zuopin>();
		bagShopZuoPinAdapter = new BagShopZuoPinAdapter(getActivity(), zuopins);
		bagRefreshListView.setAdapter(bagShopZuoPinAdapter);
		View foot_view = LayoutInflater.from(getActivity()).inflate(R.layout.list_foot_view, null);
		foot_txt = (TextView)foot_view.findViewById(R.id.foot_textview);
		bagRefreshListView.addFooterView(foot_view);
		bagRefreshListView.setonRefreshFootListener(this);
		bagRefreshListView.listMax(4);
		bagRefreshListView.setonMoveListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Highlights the price header before any load, matching the default order from the
		// "_index" action.
		select(SHOW_SHENGXU);
		// With no extra, whatshow falls back to SHOW_MEIJIA and takes the Nail branch, where the
		// id stays "1" from the constructor.
		whatshow = getActivity().getIntent().getIntExtra(BagShopActivity.SHOW_WHAT, BagShopActivity.SHOW_MEIJIA);
		params =new ShopParams("Nail", "Nail_index", "1");
		if (whatshow == BagShopActivity.SHOW_MEIJIE) {
			params.setM("Eyelash");
			params.setA("Eyelash_index");
			params.setId("31");
		}else if (whatshow == BagShopActivity.SHOW_SZHL) {
			params.setM("Eyelash");
			params.setA("Eyelash_index");
			params.setId("43");
		}
		else {
			params.setM("Nail");
			params.setA("Nail_index");
		}
		
		getZuoPin(params);
		
	}
	
	private void clearALLState(){
		shengxutxt.setTextColor(getResources().getColor(R.color.font));
		renqitxt.setTextColor(getResources().getColor(R.color.font));
		shengxu_tiao_layout.setBackgroundResource(R.drawable.con_socket);
		renqi_tiao_layout.setBackgroundResource(R.drawable.con_socket);
	}
	
	/**
	 * clearALLState first resets both headers, so at most one header is marked with the main color
	 * and the socket drawable.
	 */
	private void select(int s){
		clearALLState();
		switch (s) {
		case SHOW_SHENGXU:
			shengxutxt.setTextColor(getResources().getColor(R.color.pelvelix_main));
			shengxu_tiao_layout.setBackgroundResource(R.drawable.socket);
			break;
		case SHOW_RENQI:
			renqitxt.setTextColor(getResources().getColor(R.color.pelvelix_main));
			renqi_tiao_layout.setBackgroundResource(R.drawable.socket);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_shengxu_layout:
			select(SHOW_SHENGXU);
			renqitxt.setText("人气");
			// Toggles the order: after a "_drop" load this sends the "_up" action, and otherwise
			// the "_drop" one. Replacing zuopins drops the old rows and makes any reply still
			// pending for the old list be ignored.
			if(PAIXU ==SHOWJIANGXU){
				shengxutxt.setText("价格升序");
				PAIXU =SHOWSHENGXU;
				page = 1;
				zuopins = new ArrayList<Zuopin>();
				params.setP(page+"");
				if (whatshow == BagShopActivity.SHOW_MEIJIE) {
					params.setId("31");
					params.setM("Eyelash");
					params.setA("Eyelash_price_up");
				}else if (whatshow == BagShopActivity.SHOW_SZHL) {
					params.setM("Eyelash");
					params.setA("Eyelash_index");
					params.setId("43"); 
				} 
				else {
					params.setM("Nail");
					params.setA("Nail_price_up");
				}
				getZuoPin(params);
				DialogUtil.Show(getActivity(), "正在加载··");
			}else{
				shengxutxt.setText("价格降序");
				PAIXU =SHOWJIANGXU;
				page = 1;
				zuopins = new ArrayList<Zuopin>();
				params.setP(page+"");
				if (whatshow == BagShopActivity.SHOW_MEIJIE) {
					params.setId("31");
					params.setM("Eyelash");
					params.setA("Eyelash_price_drop");
				}else if (whatshow == BagShopActivity.SHOW_SZHL) {
					params.setM("Eyelash");
					params.setA("Eyelash_index");
					params.setId("43"); 
				} 
				else {
					params.setM("Nail");
					params.setA("Nail_price_drop");
				}
				getZuoPin(params);
				DialogUtil.Show(getActivity(), "正在加载··");
			}
			break;
		case R.id.shop_renqi_layout:
			select(SHOW_RENQI);
			shengxutxt.setText("价格");
			// Same toggle as the price header, using the "_moods_up" and "_moods_drop" actions; it
			// reads the same PAIXU field.
			if(PAIXU ==SHOWJIANGXU){
				renqitxt.setText("人气升序");
				PAIXU =SHOWSHENGXU;
				page = 1;
				zuopins = new ArrayList<Zuopin>();
				params.setP(page+"");
				if (whatshow == BagShopActivity.SHOW_MEIJIE) {
					params.setId("31");
					params.setM("Eyelash");
					params.setA("Eyelash_moods_up");
				}else if (whatshow == BagShopActivity.SHOW_SZHL) {
					params.setM("Eyelash");
					params.setA("Eyelash_index");
					params.setId("43");
				} 
				else {
					params.setM("Nail");
					params.setA("Nail_moods_up");
				}
				getZuoPin(params);
				DialogUtil.Show(getActivity(), "正在加载··");
			}else{
				renqitxt.setText("人气降序");
				PAIXU =SHOWJIANGXU;
				page = 1;
				zuopins = new ArrayList<Zuopin>();
				params.setP(page+"");
				if (whatshow == BagShopActivity.SHOW_MEIJIE) {
					params.setId("31");
					params.setM("Eyelash");
					params.setA("Eyelash_moods_drop");
				}else if (whatshow == BagShopActivity.SHOW_SZHL) {
					params.setM("Eyelash");
					params.setA("Eyelash_index");
					params.setId("43");
				} 
				else {
					params.setM("Nail");
					params.setA("Nail_moods_drop");
				}
				getZuoPin(params);
				DialogUtil.Show(getActivity(), "正在加载··");
			}
			break;
		case R.id.back_top:
			// Hides the bar at once, and listTop moves the list back to its head.
			rl_top.startAnimation(mHiddenAction);
			rl_top.setVisibility(View.GONE);
			bagRefreshListView.listTop();
			break;

		default:
			break;
		}
		
	}

	
	private void getZuoPin(final ShopParams param){
		loaddata = true;
		// Captures the list that was current when the call began. A sort click swaps zuopins, so a
		// reply that arrives later for the old list fails the check below and is dropped.
		final ArrayList<Zuopin> list = zuopins;
		AsyncRequest.makeRequest(ServerRequestUtil.getShopData(getActivity(), param), new ServerCallback<ContentResponse>() {
			
			@Override
			public void onResonse(ContentResponse response) {
				if(list != zuopins){
					return;
				}
				// Closes the loading dialog and clears loaddata before the activity check, so the
				// flag is reset even after the fragment is detached.
				DialogUtil.CancleDialog(getActivity());
				loaddata = false;
				if(getActivity() == null){
					return;
				}
				if(response.getCode() == 200){
					ShopZuoPin shop = Gson.fromJson(ShopZuoPin.class, response.getContent());
					zuopins.addAll(shop.getObject());
					bagShopZuoPinAdapter.notifyDataSetChanged(zuopins);
					// Start plus end is compared with content. For example, start "0", end "10"
					// and content "25" give 10 < 25, so more remains and hasnext is set.
					if((StringUtil.toInt(shop.getStart()) + StringUtil.toInt(shop.getEnd())) < StringUtil.toInt(shop.getContent())){
						foot_txt.setText(getString(R.string.loadmore));
						hasnext = true;
						
					}else{
						foot_txt.setText(getString(R.string.loadover));
						hasnext = false;
					}
				}else{
					ToastUtil.show(getActivity(), "网路连接失败");
					//这一页没加载到,下次还加载这一页
					if(page > 1){
						page -= 1;
					}
				}
			}
			
			@Override
			public void onException(Exception ex) {
				if(list != zuopins){
					return;
				}
				DialogUtil.CancleDialog(getActivity());
				loaddata = false;
				if(getActivity() == null){
					return;
				}
				ToastUtil.show(getActivity(), "网路连接失败");
				// Same rollback as a non-200 reply, so a network error also lets the same page be
				// retried.
				if(page > 1){
					page -= 1;
				}
				
			}
		});
	}

	@Override
	public void onFootRefresh() {
		// Asks for nothing while a load is running or after the last page; otherwise it moves page
		// forward and reuses params with the new page number.
		if(!loaddata){
			if(hasnext){
				page++;
				foot_txt.setText(getString(R.string.loading));
				params.setP(page+"");
			    getZuoPin(params);
			}
		}
		
	}

	@Override
	public void onHeadRefresh() {
		
		
	}

	@Override
	public void onMoveTop(boolean bMoveState) {
		// True shows the back-to-top bar with the push-up-in animation; false hides it with
		// push-up-out.
		if(bMoveState){
			rl_top.startAnimation(mShowAction);
			rl_top.setVisibility(View.VISIBLE);
		}else{
			rl_top.startAnimation(mHiddenAction);
			rl_top.setVisibility(View.GONE);
		}
		
	}
	
	

}
