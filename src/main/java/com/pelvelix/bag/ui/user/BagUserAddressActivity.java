/*
 * Lists the user's saved addresses and lets a long press delete one after a confirm dialog. The
 * list comes from the server using the id and token stored in the dduser preferences. The "flag"
 * intent extra sets the mode. When it is "1" the screen is a picker: it sends the tapped or typed
 * address out in an actionAddress broadcast and closes. Otherwise the button opens the address
 * editor. Each load and delete goes through AsyncRequest, with a progress dialog shown first and
 * cancelled in the callbacks, and a successful delete fetches the list again. Missing credentials
 * or a server code "1001" open the login screen, and the handler registered on the application
 * then reloads the list or closes this screen.
 */
package com.pelvelix.bag.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelix.bag.MyApplication;
import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.address.AddressCodeParams;
import com.pelvelix.bag.server.object.address.AddressParams;
import com.pelvelix.bag.server.object.address.DAddressParams;
import com.pelvelix.bag.server.object.address.UserAddress;
import com.pelvelix.bag.server.object.address.UserAddressObject;
import com.pelvelix.bag.uiview.AlertDiaLogActivity;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragmentActivity;

import java.util.ArrayList;

public class BagUserAddressActivity extends BagFragmentActivity implements OnClickListener{
	
	ImageView login_back_img = null;
	private ArrayList<UserAddressObject> address = null;
	private BagUserAddressAdapter bagUserAddressAdapter = null;
	private ListView list_address = null;
	private Button add_address = null;
	
	private SharedPreferences settings = null;
	private MyApplication shareHandlerApp = null;
    /**
     * Values matched against msg.what in the handler below, so anything posting to the handler
     * registered on the application must use these same numbers.
     */
    private final static int BAGLOGIN_ALL = 1001;
    private final static int BAGLOGIN_EXIT = 1002;
    /**
     * Read from the "flag" extra in onCreate and null when that extra is absent, which is why
     * every test checks for null before comparing with "1".
     */
    public String strFlag = "0";
    
    private LinearLayout ll_no_order = null;
    
    private EditText edit_address = null;
    private Button select_ok = null;
    /**
     * Action of the broadcast that carries a picked address, with extras "id" (an empty string for
     * a typed address) and "address".
     */
    public final static String actionAddress = "sample.broadcast.action.address";
    
    /**
     * Gives the dialog's text buttons a pressed look: one color on press, another on release or
     * cancel. It returns false so the event is not consumed and their click listeners still fire.
     */
    private OnTouchListener ot_textColor = new OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			TextView tvText = (TextView) v;
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				tvText.setTextColor(Color.parseColor("#FF6982"));
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				tvText.setTextColor(Color.parseColor("#333333"));
			}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
				tvText.setTextColor(Color.parseColor("#333333"));
			}
			return false;
		}
		
	};
    
    /**
     * Registered on the application object before the login or editor screen opens. BAGLOGIN_ALL
     * rebuilds the request from the preferences as they are at that moment, so values stored after
     * this screen opened are used. BAGLOGIN_EXIT closes this screen.
     */
    private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == BAGLOGIN_ALL){
				String strId = settings.getString("id", "0");
				String strToken = settings.getString("token", "0");
				AddressParams params = new AddressParams("Address", "Address_index",strId, strToken);
				params.setM("Address");
				params.setA("Address_index");
				params.setUserId(strId);
				params.setToken(strToken);
				// Any dialog still open is cancelled before the loading one is shown, so only one
				// is up; getAddress's callbacks cancel it again.
				DialogUtil.CancleDialog(BagUserAddressActivity.this);
				DialogUtil.Show(BagUserAddressActivity.this, "正在加载··");
				getAddress(params);
			}else if(msg.what == BAGLOGIN_EXIT){
				finish();
			}
		};
	};
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.user_address);
		
		ll_no_order = (LinearLayout) super.findViewById(R.id.ll_no_order);
		
		login_back_img = (ImageView) super.findViewById(R.id.login_back_img);
		login_back_img.setOnClickListener(this);
		list_address = (ListView) super.findViewById(R.id.list_address);
		add_address = (Button) super.findViewById(R.id.add_address);
		edit_address = (EditText) super.findViewById(R.id.edit_address);
		add_address.setOnClickListener(this);
		
		shareHandlerApp = (MyApplication)getApplication();
		address = new ArrayList<UserAddressObject>();
		strFlag = getIntent().getStringExtra("flag");
		// Id and token fall back to "0" when nothing is stored, and the check below treats that
		// value as not logged in.
		settings = getSharedPreferences("dduser", 0);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");
		if(strFlag!=null&&strFlag.equals("1")){
			edit_address.setVisibility(View.VISIBLE);
			add_address.setText("使用此地址");
			
			// 顶起布局  
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			
		}else{
			add_address.setText("添加新地址");
		}
		// The adapter receives the same list object that getAddress clears and refills, so this
		// field must keep pointing at that instance for updates to reach the list view.
		bagUserAddressAdapter = new BagUserAddressAdapter(this,address);
		list_address.setAdapter(bagUserAddressAdapter);
		list_address.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id){
				// Outside picker mode a tap on an item does nothing.
				if(strFlag!=null&&strFlag.equals("1")){
					Intent intent = new Intent(actionAddress);
		            intent.putExtra("id", address.get(position).getId());
		            intent.putExtra("address",address.get(position).getAddressInfo());
		            sendBroadcast(intent);
					finish();
				}
			}
		});
		
		// Returning true consumes the long press, so no item click follows it.
		list_address.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, final long id) {
				final Dialog dialog = new AlertDiaLogActivity(BagUserAddressActivity.this, R.style.AllDialog);
				dialog.show();
				// Only the two buttons close this dialog; touches outside it are ignored.
				dialog.setCanceledOnTouchOutside(false);
				TextView alert_message = (TextView) dialog.findViewById(R.id.alert_message);
				TextView alert_title = (TextView) dialog.findViewById(R.id.alert_title);
				alert_title.setText("叮当兜提示您");
				alert_message.setText("确定删除地址["+address.get((int)id).getAddressInfo()+"]么？");
				
				final TextView alert_ok = (TextView) dialog.findViewById(R.id.alert_ok);
				alert_ok.setText("删除");
				alert_ok.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtil.CancleDialog(BagUserAddressActivity.this);
						DialogUtil.Show(BagUserAddressActivity.this, "正在删除··");
						// The address id is read when the delete button is clicked, and the
						// confirm dialog closes right after the request is started.
						DeleteAddress(address.get((int) id).getId());
						
						dialog.dismiss();
					}
				});
				TextView alert_back = (TextView) dialog.findViewById(R.id.alert_back);
				alert_back.setText("取消");
				alert_back.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				alert_ok.setOnTouchListener(ot_textColor);
				alert_back.setOnTouchListener(ot_textColor);
				return true;
			}
		});
		// Both values must differ from the "0" default for the list to load. Otherwise the handler
		// is registered first so a later message can reach it, and then login opens.
		if(!strId.equals("0") && !strToken.equals("0")){
			AddressParams params = new AddressParams("Address", "Address_index",strId, strToken);
			params.setM("Address");
			params.setA("Address_index");
			params.setUserId(strId);
			params.setToken(strToken);
			DialogUtil.CancleDialog(BagUserAddressActivity.this);
			DialogUtil.Show(BagUserAddressActivity.this, "正在加载··");
			getAddress(params);
		}else{
			shareHandlerApp.setHandler(handler);
			Intent bagloginIntent = new Intent(BagUserAddressActivity.this,BagUserLoginActivity.class);  
			startActivity(bagloginIntent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result that arrives without data closes this screen; results that carry data are
		// ignored.
		if(data==null){
			finish();
		}
	}
	
	/**
	 * Sends the delete for one address id together with the stored user id and token. A confirmed
	 * delete triggers a full reload through getAddress rather than removing the row locally.
	 */
	public void DeleteAddress(String strId){
		
		String strUserId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");
		DAddressParams params = new DAddressParams("Address", "Address_del", strUserId, strId,  strToken);
		params.setM("Address");
		params.setA("Address_del");
		params.setUserId(strUserId);
		params.setAddressId(strId);
		params.setToken(strToken);
		AsyncRequest.makeRequest(ServerRequestUtil.DelAddress(this, params), new ServerCallback<ContentResponse>() {
			@Override
			public void onResonse(ContentResponse response){
				DialogUtil.CancleDialog(BagUserAddressActivity.this);
				// Only a 200 code whose content is exactly "yes" counts as deleted. Any other
				// content gives the failure toast, and any other code the network toast.
				if(response.getCode() == 200){
					if(response.getContent().equals("yes")){
						ToastUtil.show(BagUserAddressActivity.this, "地址删除成功！");
						String strId = settings.getString("id", "0");
						String strToken = settings.getString("token", "0");
						AddressParams params = new AddressParams("Address", "Address_index",strId, strToken);
						params.setM("Address");
						params.setA("Address_index");
						params.setUserId(strId);
						params.setToken(strToken);
						DialogUtil.CancleDialog(BagUserAddressActivity.this);
						DialogUtil.Show(BagUserAddressActivity.this, "正在加载··");
						getAddress(params);
					}else{
						ToastUtil.show(BagUserAddressActivity.this, "地址删除失败！");
					}
				}else{
					ToastUtil.show(BagUserAddressActivity.this, "网路连接失败");
				}
			}

			@Override
			public void onException(Exception exception){
				DialogUtil.CancleDialog(BagUserAddressActivity.this);
				ToastUtil.show(BagUserAddressActivity.this, "网路连接失败");
			}
		});
	}
	
	/**
	 * Fetches the address list and rebuilds the shared address list from the reply, then picks
	 * between the list and the empty placeholder.
	 */
	private void getAddress(AddressParams param){
		AsyncRequest.makeRequest(ServerRequestUtil.getAddress(this, param), new ServerCallback<ContentResponse>() {
			@Override
			public void onResonse(ContentResponse response) {
				DialogUtil.CancleDialog(BagUserAddressActivity.this);
				if(response.getCode() == 200){
					// The content is first read as a code object; code "1001" hands over to the
					// login screen and returns without touching the list.
					AddressCodeParams addressParam = Gson.fromJson(AddressCodeParams.class, response.getContent());
					// If the code can't be read, the exception is ignored and parsing goes on as
					// an address list.
					try {
						if(addressParam.getCode().equals("1001")){
							shareHandlerApp.setHandler(handler);
							Intent bagloginIntent = new Intent(BagUserAddressActivity.this,BagUserLoginActivity.class);  
							startActivity(bagloginIntent);
							return;
						}
					} catch (Exception e) {
					}
					
					UserAddress addressObject = Gson.fromJson(UserAddress.class, response.getContent());
					// The list is cleared before the null check, so content that parses to null
					// leaves it empty. Its size is then 0 and the placeholder is shown.
					address.clear();
					if(addressObject != null){
						address.addAll(addressObject.getObject());
						bagUserAddressAdapter.notifyDataSetChanged(address);
						// Example: a reply with 3 addresses gives size 3 and SetVisibilie(true);
						// an empty reply gives size 0 and SetVisibilie(false).
						if(address.size()<=0){
							SetVisibilie(false);
						}else{
							SetVisibilie(true);
						}
					}else{
						if(address.size()<=0){
							SetVisibilie(false);
						}else{
							SetVisibilie(true);
						}
					}
				}else{
					ToastUtil.show(BagUserAddressActivity.this, "网路连接失败");
				}
			}
			
			@Override
			public void onException(Exception exception) {
				DialogUtil.CancleDialog(BagUserAddressActivity.this);
				ToastUtil.show(BagUserAddressActivity.this, "网路连接失败");
			}
		});
	}
	
	// 设置是否显示地址列表
	public void SetVisibilie(boolean bShow){
		// Exactly one of the two views is visible: true hides ll_no_order and shows the list,
		// false does the reverse.
		if(bShow){
			ll_no_order.setVisibility(View.GONE);
			list_address.setVisibility(View.VISIBLE);
		}else{
			ll_no_order.setVisibility(View.VISIBLE);
			list_address.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.login_back_img:{
				finish();
				break;
			}
			case R.id.add_address:{
				if(strFlag!=null&&strFlag.equals("1")){
					// The typed text is sent untrimmed with an empty id, and only a fully empty
					// field is refused, so a field holding only spaces passes.
					String strAddress = edit_address.getText().toString();
					if(!strAddress.equals("")){
						Intent intent = new Intent(actionAddress);
			            intent.putExtra("id", "");
			            intent.putExtra("address",strAddress);
			            sendBroadcast(intent);
						finish();
					}else{
						ToastUtil.show(this, "请添写您的地址!");
					}
					
				}else{
					// The handler is registered before the editor opens, so a message sent while
					// the editor is in front can reload this list.
					shareHandlerApp.setHandler(handler);
					Intent bagaddressIntent = new Intent(BagUserAddressActivity.this,BagAddressEditActivity.class);  
					startActivity(bagaddressIntent);
				}
				
				break;
			}
		}
	}

}
