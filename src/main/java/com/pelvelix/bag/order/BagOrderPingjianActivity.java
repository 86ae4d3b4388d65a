/*
 * Shows the signed-in user's orders as a paged list fetched from the server, with a "no orders"
 * view when the list is empty and a floating button that scrolls back to the top. The stored id
 * and token in the "dduser" preferences decide whether a request is made or the login screen is
 * opened. If login is needed, this fragment's handler is registered on the application, and a
 * BAGLOGIN_ALL message reloads page one. getDingDanInit replaces the list with page one, while
 * getDingDan appends a page. The fields page, loaddata and hasnext are shared by the request
 * callbacks and onFootRefresh to gate and roll back paging.
 */
package com.pelvelix.bag.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelix.bag.MyApplication;
import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.CodeParam;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.order.OrderJson;
import com.pelvelix.bag.server.object.order.OrderObject;
import com.pelvelix.bag.server.object.order.OrderParams;
import com.pelvelix.bag.ui.BagMainActivity;
import com.pelvelix.bag.ui.custom.BagRefreshListView;
import com.pelvelix.bag.ui.user.BagUserLoginActivity;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.StringUtil;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragment;

import java.util.ArrayList;

public class BagOrderPingjianActivity extends BagFragment 
	implements View.OnClickListener,BagRefreshListView.OnHeadRefreshListener,BagRefreshListView.OnFootRefreshListener,BagRefreshListView.OnMoveRefreshListener
{	
	
	/**
	 * Root view inflated in onCreateView; the list and empty-state views are looked up from it.
	 */
	private View view = null;
	private BagRefreshListView bagRefreshListView = null;
	private BagOrderAdapter bagOrderAdapter = null;
	/**
	 * Backing list handed to the adapter. It is filled in place by addAll and clear, so the
	 * adapter and this fragment share the same instance.
	 */
	private ArrayList<OrderObject> orderObject = null;
	/**
	 * True while an order request is in flight; onFootRefresh starts no new page while it is set,
	 * and both callbacks clear it first.
	 */
	private boolean loaddata = false;  
	/**
	 * Set from the server's start, end and total after each successful page; onFootRefresh loads
	 * more only when it is true.
	 */
	private boolean hasnext = false;  
	/**
	 * Footer text cycles between the loadmore, loading and loadover strings as paging proceeds.
	 */
	private TextView foot_txt = null;   
	/**
	 * Number of the page last requested, starting at 1. It is incremented before a foot load and
	 * decremented when that load fails, so the next pull retries the same page.
	 */
	private int page = 1;
	private MyApplication sApp;
	/**
	 * Last instance built by newInstance; the static RefreshList works through it, so it targets
	 * the most recently created fragment.
	 */
	private static BagFragment fragment = null;
	/**
	 * Application object used in gotoLogin to register this fragment's handler before the login
	 * screen opens.
	 */
	private MyApplication shareHandlerApp = null;
	private boolean bsign = false;
	private LinearLayout ll_no_order = null;
	private RelativeLayout rl_list = null;
	
	private ImageView backlist_top = null;
	/**
	 * Slide-in and slide-out animations played on backlist_top when it is shown or hidden.
	 */
	private Animation mShowAction = null,mHiddenAction = null;
	
	/**
	 * Message codes read by handler: BAGLOGIN_ALL reloads page one and BAGLOGIN_EXIT switches the
	 * main activity's tab.
	 */
	private static final int BAGLOGIN_ALL = 1001;  
	private static final int BAGLOGIN_EXIT = 1002; 
	
	/**
	 * Stores index both in the argument bundle and through setIndex, and overwrites the static
	 * fragment field so RefreshList acts on this new instance.
	 */
	public static BagFragment newInstance( int index )
	{
		fragment = new BagOrderPingjianActivity();
		Bundle args = new Bundle(); 
		args.putInt( "index", index );
		fragment.setArguments( args );
		fragment.setIndex( index ); 
		return fragment;
	}
	
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.order_list, null); 
		
		backlist_top = (ImageView) view.findViewById(R.id.backlist_top);
		backlist_top.setOnClickListener(this);
		mShowAction = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in);
		mHiddenAction = AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out);
		
		ll_no_order = (LinearLayout)view.findViewById(R.id.ll_no_order);
		rl_list = (RelativeLayout)view.findViewById(R.id.rl_list);
		
		bagRefreshListView = (BagRefreshListView)view.findViewById(R.id.order_list);
		// Kept so gotoLogin can hand this fragment's handler to the application.
		shareHandlerApp = ( MyApplication ) getActivity().getApplication();
		
		orderObject = new ArrayList<OrderObject>();
		bagOrderAdapter = new BagOrderAdapter(getActivity(), orderObject);
		bagRefreshListView.setAdapter(bagOrderAdapter );
		bagOrderAdapter.setOnDownListener(new DownListener());
		
		// Footer row shows the paging state and is added after the adapter is set; its position
		// lies past the last order, which the click handler's bounds check rejects.
		View foot_view = LayoutInflater.from(getActivity()).inflate(R.layout.list_foot_view, null);
		foot_txt= (TextView) foot_view.findViewById(R.id.foot_textview);
		bagRefreshListView.addFooterView(foot_view);
		bagRefreshListView.setonRefreshFootListener(this);
		bagRefreshListView.listMax(4);
		
		bagRefreshListView.setonMoveListener(this);
		
		// For example, position 1 maps to orderObject index 0 and opens BagOrderListActivity with
		// that order's id.
		bagRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  

            @Override  
            public void onItemClick(AdapterView<?> arg0, View view,
                    int position, long id) {  
               // 列表头占一行,位置减一
               int iGet = position - 1;
               if( iGet >= 0 )
               {
            	   // Guards against clicks on the footer: with 5 orders the footer is position 6,
            	   // so iGet is 5, which fails this check.
            	   if( orderObject.size() > iGet )
            	   {
            		   Intent bagOrderListIntent = new Intent(getActivity(),BagOrderListActivity.class);
                       bagOrderListIntent.putExtra("orderId", orderObject.get(iGet).GetOrderId());
                       startActivity(bagOrderListIntent); 
            	   }
               }
            }  
        });
		 
		return view;  
	} 
	
	// 登陆状态判断
	public boolean gotoLogin(String userid,String token)
	{	
		boolean bSign = false;
		if( userid.equals("0")||token.equals("0"))
		{			
			shareHandlerApp.setHandler(handler);
			Intent bagloginIntent = new Intent(getActivity(),BagUserLoginActivity.class);   
                  startActivity( bagloginIntent );  
		}
		else
		{
			bSign = true;
		}
		
		return bSign;
	}
	
	/**
	 * On first attach, requests page one through getDingDan. That call appends to the list, but
	 * the list was freshly created in onCreateView.
	 */
	@Override  
    public void onActivityCreated(Bundle savedInstanceState) {
		
        super.onActivityCreated(savedInstanceState);	  
        // 判断登陆状态
        SharedPreferences settings = getActivity().getSharedPreferences("dduser", Context.MODE_PRIVATE);  
	    String strId = settings.getString("id", "0");  //获取sharePerference中的id字段，如果没有取到就给默认页面 
	    String strToken = settings.getString("token", "0");  //获取sharePerference中的token字段，如果没有取到就给默认页面
	    if( gotoLogin(strId,strToken) )
	    {
	    	// 读取订单列表,最先读取的一页
			OrderParams params = new OrderParams("OrderList","OrderList_index",strId,"2",strToken,"1");
			params.setM("OrderList");
			params.setA("OrderList_index");
			params.setUserId(strId);
			params.setAction("2");
			params.setToken(strToken);
			params.setP("1");
			page = 1;
		    // Any dialog still open is dismissed before the loading dialog is shown.
		    DialogUtil.CancleDialog(getActivity());
		    DialogUtil.Show(getActivity(), "正在加载··");
			getDingDan(params);
	    }
    } 
	 
	/**
	 * Receives the login outcome through the handler registered in gotoLogin. BAGLOGIN_ALL rereads
	 * the stored credentials and reloads page one, replacing the list. BAGLOGIN_EXIT sends the
	 * main activity back to tab 0.
	 */
	private Handler handler = new Handler() 
	{  
    	@Override  
    	public void handleMessage(Message msg) 
    	{  
    		if( msg.what == BAGLOGIN_ALL )
	        { 
    			SharedPreferences settings = getActivity().getSharedPreferences("dduser", Context.MODE_PRIVATE);  
	    	    String strId = settings.getString("id", "0");  //获取sharePerference中的id字段，如果没有取到就给默认页面 
	    	    String strToken = settings.getString("token", "0");  //获取sharePerference中的token字段，如果没有取到就给默认页面
	    	    
	    	    // 读取订单列表,最先读取的一页
				OrderParams params = new OrderParams("OrderList","OrderList_index",strId,"2",strToken,"1");
				params.setM("OrderList");
				params.setA("OrderList_index");
				params.setUserId(strId);
				params.setAction("2");
				params.setToken(strToken);
				params.setP("1");
				page = 1;
	    	    DialogUtil.CancleDialog(getActivity());
	    	    DialogUtil.Show(getActivity(), "正在加载··");
				// Uses the replacing loader so orders from before the login are discarded.
				getDingDanInit(params);
	        }  
	        else  
	        if( msg.what == BAGLOGIN_EXIT )
	        { 
	        	sApp = ( MyApplication ) getActivity().getApplication();
	        	((BagMainActivity) sApp.GetActivity()).SetTableShow(0);  
	        }  
    	}  
	};
	
	/**
	 * Static entry point that works on the fragment stored by newInstance. That fragment must
	 * still be attached, because getActivity() is used to read preferences and show the dialog.
	 */
	public static void RefreshList()
	{
		// 判断登陆状态
		SharedPreferences settings = ((BagOrderPingjianActivity) fragment).getActivity().getSharedPreferences("dduser", Context.MODE_PRIVATE);  
	    String strId = settings.getString("id", "0");  //获取sharePerference中的id字段，如果没有取到就给默认页面 
	    String strToken = settings.getString("token", "0");  //获取sharePerference中的token字段，如果没有取到就给默认页面
	    if( ((BagOrderPingjianActivity) fragment).gotoLogin(strId,strToken) )
	    {
	    	// 读取订单列表,最先读取的一页
			OrderParams params = new OrderParams("OrderList","OrderList_index",strId,"2",strToken,"1");
			params.setM("OrderList");
			params.setA("OrderList_index");
			params.setUserId(strId);
			params.setAction("2");
			params.setToken(strToken);
			params.setP("1");
			((BagOrderPingjianActivity) fragment).page = 1;
		    DialogUtil.CancleDialog(((BagOrderPingjianActivity) fragment).getActivity());
		    DialogUtil.Show(((BagOrderPingjianActivity) fragment).getActivity(), "正在加载··");
			((BagOrderPingjianActivity) fragment).getDingDanInit(params);
	    }
	}
	
	// 刷新订单列表
	private void getDingDan(OrderParams param)
	{
		this.loaddata = true;
		
		AsyncRequest.makeRequest(
				 ServerRequestUtil.getOrderList(getActivity(),param),new ServerCallback<ContentResponse> (){
					@Override
					 public void onResonse(ContentResponse response) {  
					    //response就是返回的内容了，可以直接使用。  
						loaddata = false;
						// 已离开界面
						if( getActivity() == null )
						{
							DialogUtil.CancleDialog(getActivity());
							return;
						}
					    if(response.getCode() == 200){  
					    	
					    	// 防止服务器错误，导致没有OBJECT,软件死掉
					    	if( !response.getContent().equals("null") 
					    			&& !response.getContent().equals("") )
					    	{
					    		
					    		// 登陆状态判断
					            CodeParam Param = Gson.fromJson(CodeParam.class, response.getContent());	        	
					            // Any exception here, such as from a body without a code field, is
					            // swallowed, and the body is then parsed as an order list.
					            try
					            {
						    	  if( Param.getCode().equals("1001") )
						    	  {
						    		  DialogUtil.CancleDialog(getActivity());
						    		  // Passing "0" makes the check fail, so this always opens the
						    		  // login screen.
						    		  gotoLogin("0","0");
						    		  return ;
						    	  }
					            }catch(Exception ex){}
					    	
							    String strJson = response.getContent(); 
							    // 把replacement的null替换成一条空的换货信息
							    strJson = strJson.replace("\"replacement\":null", "\"replacement\":[{\"replacement_order\":\"\",\"explain\":\""+
							    		"\""+",\"replacement_price\": \"\",\"goods_order\": \"\"}]");
							    OrderJson orderJson = Gson.fromJson(OrderJson.class, strJson);
							    
							    orderObject.addAll(orderJson.getObject()); // 添加到列表
							    
							    bagOrderAdapter.notifyDataSetChanged(orderObject); // 刷新GOODS_LIST
							    
							    // 数据变为空
							    if( orderObject.size() <= 0 )
							    {
							    	rl_list.setVisibility(View.GONE);
							    	ll_no_order.setVisibility(View.VISIBLE);
							    }
							    else
							    {
							    	ll_no_order.setVisibility(View.GONE);
							    	rl_list.setVisibility(View.VISIBLE);
							    }
							    
							    // 判断是否还有下一页
					            if( StringUtil.toInt(orderJson.getStart()) + StringUtil.toInt(orderJson.getEnd())
					            		< StringUtil.toInt(orderJson.getContent()) )
					            {
					            	foot_txt.setText(getString(R.string.loadmore));
					            	hasnext = true;
					            }
					            else
					            {
					            	foot_txt.setText(getString(R.string.loadover));
					            	hasnext = false;
					            }
					    	}
					    	else
					    	{
					    		// An empty body on page one means the user has no orders, so the
					    		// list is emptied and the empty view shown.
					    		if( page == 1 )
					    		{
					    			orderObject.clear();
					    			bagOrderAdapter.notifyDataSetChanged(orderObject); // 刷新列表
					    			
					    			rl_list.setVisibility(View.GONE);
							    	ll_no_order.setVisibility(View.VISIBLE);
					    		}
					    		
					    		// An empty later page is undone, so page again names the last page
					    		// that held data. For example, page 3 failing goes back to 2, and
					    		// the next pull requests 3 again.
					    		if( page > 1 )
					    		{
					    			page--;
					    		}
					    	}
					    }  
					    else
					    {
					    	ToastUtil.show( getActivity(), "网路连接失败" );
					    	if( page > 1 )
			    			{
			    				page--;
			    			}
					    }  
					    
					    DialogUtil.CancleDialog(getActivity());
					 }  

					@Override  
					public void onException(Exception ex) {  
						loaddata = false;
						if( getActivity() == null )
						{
							DialogUtil.CancleDialog(getActivity());
							return;
						}
						ToastUtil.show( getActivity(), "网路连接失败" );
						if( page > 1 )
		    			{
		    				page--;
		    				// Restores the footer text that onFootRefresh set to loading, so the
		    				// user can pull again.
		    				foot_txt.setText(getString(R.string.loadmore));
		    			}
						DialogUtil.CancleDialog(getActivity());
					} 
					
					
				 }); 
	}
	
	// load列表,初始化第1页
	public void RefreshListInit()
	{
		
		// 判断登陆状态
     SharedPreferences settings = getActivity().getSharedPreferences("dduser", Context.MODE_PRIVATE);  
	    String strId = settings.getString("id", "0");  //获取sharePerference中的id字段，如果没有取到就给默认页面 
	    String strToken = settings.getString("token", "0");  //获取sharePerference中的token字段，如果没有取到就给默认页面
	     
	    if( gotoLogin(strId,strToken) )
	    {
	    	// 读取订单列表,最先读取的一页
			OrderParams params = new OrderParams("OrderList","OrderList_index",strId,"2",strToken,"1");
			params.setM("OrderList");
			params.setA("OrderList_index");
			params.setUserId(strId);
			params.setAction("2");
			params.setToken(strToken);
			params.setP("1");
			page = 1;
		    DialogUtil.CancleDialog(getActivity());
		    DialogUtil.Show(getActivity(), "正在加载··");
			getDingDanInit(params);
	    }
	}
	
	/**
	 * Replacing loader. It mirrors getDingDan but clears orderObject before adding the response,
	 * and it sets page to 1 itself. Its exception path does not reset the footer text.
	 */
	public void getDingDanInit(OrderParams param)
	{
		this.loaddata = true;
		page = 1;
		AsyncRequest.makeRequest(
				 ServerRequestUtil.getOrderList(getActivity(),param),new ServerCallback<ContentResponse> (){
					@Override
					 public void onResonse(ContentResponse response) {  
					    //response就是返回的内容了，可以直接使用。  
						loaddata = false;
						if( getActivity() == null )
						{
							DialogUtil.CancleDialog(getActivity());
							return;
						}
					    if(response.getCode() == 200){  
					    	
					    	// 防止服务器错误，导致没有OBJECT,软件死掉
					    	if( !response.getContent().equals("null") 
					    			&& !response.getContent().equals("") )
					    	{
					    		
					    		// 登陆状态判断
					            CodeParam Param = Gson.fromJson(CodeParam.class, response.getContent());	        	
					            try
					            {
						    	  if( Param.getCode().equals("1001") )
						    	  {
						    		  DialogUtil.CancleDialog(getActivity());
						    		  gotoLogin("0","0");
						    		  return ;
						    	  }
					            }catch(Exception ex){}
					    		
							    String strJson = response.getContent(); 
							    // 把replacement的null替换成一条空的换货信息
							    strJson = strJson.replace("\"replacement\":null", "\"replacement\":[{\"replacement_order\":\"\",\"explain\":\""+
							    		"\""+",\"replacement_price\": \"\",\"goods_order\": \"\"}]");
							    OrderJson orderJson = Gson.fromJson(OrderJson.class, strJson);
							    
							    // Clearing first makes a reload show only page one instead of
							    // appending duplicates.
							    orderObject.clear();
							    orderObject.addAll(orderJson.getObject()); // 添加到列表
							    
							    bagOrderAdapter.notifyDataSetChanged(orderObject); // 刷新GOODS_LIST
							    
							    // 数据变为空
							    if( orderObject.size() <= 0 )
							    {
							    	rl_list.setVisibility(View.GONE);
							    	ll_no_order.setVisibility(View.VISIBLE);
							    }
							    else
							    {
							    	ll_no_order.setVisibility(View.GONE);
							    	rl_list.setVisibility(View.VISIBLE);
							    }
							    
							    // 判断是否还有下一页
					            if( StringUtil.toInt(orderJson.getStart()) + StringUtil.toInt(orderJson.getEnd())
					            		< StringUtil.toInt(orderJson.getContent()) )
					            {
					            	foot_txt.setText(getString(R.string.loadmore));
					            	hasnext = true;
					            }
					            else
					            {
					            	foot_txt.setText(getString(R.string.loadover));
					            	hasnext = false;
					            }
					    	}
					    	else
					    	{
					    		// 数据变为空
							    if( page == 1 )
							    {	
							    	orderObject.clear();
							    	bagOrderAdapter.notifyDataSetChanged(orderObject); // 刷新列表
							    	
							    	rl_list.setVisibility(View.GONE);
							    	ll_no_order.setVisibility(View.VISIBLE);
							    }
					    		if( page > 1 )
				    			{
				    				page--;
				    			}
					    	}
					    }  
					    else
					    {
					    	ToastUtil.show( getActivity(), "网路连接失败" );
					    	if( page > 1 )
			    			{
			    				page--;
			    			}
					    }  
					    
					    DialogUtil.CancleDialog(getActivity());
					 }  

					@Override  
					public void onException(Exception ex) {  
						loaddata = false;
						if( getActivity() == null )
						{
							DialogUtil.CancleDialog(getActivity());
							return;
						}
						ToastUtil.show( getActivity(), "网路连接失败" );
						if( page > 1 )
		    			{
		    				page--;
		    			}
						DialogUtil.CancleDialog(getActivity());
					} 
					
					
				 }); 
	}
	   	
	// 上拉加载下一页
	@Override
	public void onFootRefresh() 
	{
		// Blocks overlapping requests and stops paging once the server reported no further orders.
		if( !loaddata && hasnext )
		{
			// 判断登陆状态
		     SharedPreferences settings = getActivity().getSharedPreferences("dduser", Context.MODE_PRIVATE);  
			    String strId = settings.getString("id", "0");  //获取sharePerference中的id字段，如果没有取到就给默认页面 
			    String strToken = settings.getString("token", "0");  //获取sharePerference中的token字段，如果没有取到就给默认页面
			     
			// Advanced before the request. The callbacks step it back on failure, for example from
			// 2 back to 1.
			page++;
			foot_txt.setText(getString(R.string.loading));
			// 读取拉下一页
			OrderParams params = new OrderParams("OrderList","OrderList_index",strId,"2",strToken,""+page);
			params.setM("OrderList");
			params.setA("OrderList_index");
			params.setUserId(strId);
			params.setAction("2");
			params.setToken(strToken);
			params.setP(""+page);
			getDingDan(params);
		}
	}
	
    // 刷新,暂不实现
	@Override
	public void onHeadRefresh(){}
	
	// 条目按钮回调,暂不处理
	public class DownListener implements BagOrderAdapter.OnDownListener
	{
		@Override
		public void OnDownListener(int iPos, int iflag) 
		{
		}
	} 

	// 点事件
	@Override
	public void onClick(View v) {
		// The back-to-top button hides itself and scrolls the list to its first row.
		switch (v.getId()) {
		case R.id.backlist_top://返回顶部
			backlist_top.startAnimation(mHiddenAction);
			backlist_top.setVisibility(View.GONE);
			bagRefreshListView.listTop();
			break;
		default:
			break;
		}
	}
	@Override
	public void onMoveTop(boolean bMoveState) {
		if(bMoveState){
			backlist_top.startAnimation(mShowAction);
			backlist_top.setVisibility(View.VISIBLE);
		}else {
			backlist_top.startAnimation(mHiddenAction);
			backlist_top.setVisibility(View.GONE);
		}
	}
}
