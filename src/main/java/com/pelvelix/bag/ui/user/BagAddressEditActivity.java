/*
 * Lets a signed-in user type one address and send it to the server to be added; tapping the back
 * image just closes the screen. Login state is read from the "dduser" preferences, and an id or
 * token of "0" sends the user to the login screen instead of sending anything. The reply content
 * is read in three ways: "full" is a refusal, "yes" is success, and anything else is parsed as
 * JSON whose own code decides. On success a BAGLOGIN_ALL message goes to the handler kept by the
 * application object, if it has one, and the screen finishes.
 */
package com.pelvelix.bag.ui.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvelix.bag.MyApplication;
import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.address.AAddressParams;
import com.pelvelix.bag.server.object.address.AddressCodeParams;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragmentActivity;

/**  
 * @Description: 地址编辑 
 */
public class BagAddressEditActivity extends BagFragmentActivity implements View.OnClickListener {
	/**
	 * Value put in Message.what when a successful add is announced through the application's
	 * handler.
	 */
	private static final int BAGLOGIN_ALL = 1001;
	
	private ImageView address_back_img=null;
	private EditText edit_address=null;//编辑的地址
	private Button add_address=null;//提交的地址
	
	/**
	 * Filled only inside the response callback, from the application object, right before the
	 * message is sent.
	 */
	private Handler handler=null;
	private MyApplication shareHandlerApp=null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.address_edit);
        
        address_back_img=(ImageView)findViewById(R.id.address_back_img);
        address_back_img.setOnClickListener(this);
        
        edit_address=(EditText)findViewById(R.id.edit_address);
        add_address=(Button)findViewById(R.id.add_address);
        add_address.setOnClickListener(this);
        
    }// end onCreate
    
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
        {
        	case R.id.address_back_img:
    			finish();
				break;
            case R.id.add_address:
            	addAddress();
                break;
            default:
                break;
        }
	}
	
	public void addAddress()
	{
		// Mode 0 is MODE_PRIVATE. A missing id or token defaults to "0", so a missing value and a
		// stored "0" both count as not logged in.
		SharedPreferences settings=getSharedPreferences("dduser",0);
		String id=settings.getString("id","0");
		String token=settings.getString("token","0");
		if(id.equals("0") || token.equals("0"))
		{//没有登录跳转到登陆页面
			Intent bagloginIntent = new Intent(BagAddressEditActivity.this, BagUserLoginActivity.class);
			startActivity(bagloginIntent);
		}
		else
		{
			// Trimmed, so an address made only of spaces counts as empty and is rejected before
			// any request.
			String strAddress=edit_address.getText().toString().trim();
			if(strAddress.equals("") || strAddress.length()<=0)
			{
				Toast.makeText(BagAddressEditActivity.this, "请填写您的常用地址！", Toast.LENGTH_SHORT).show();
				edit_address.requestFocus();
				return;
			}
			
			// The constructor and the setters get the same values: module "Address", action
			// "Address_add", user id, token and the trimmed address.
			AAddressParams params = new AAddressParams("Address", "Address_add", id, token, strAddress);
			params.setM("Address");
			params.setA("Address_add");
			params.setUserId(id);
			params.setToken(token);
			params.setAddressInfo(strAddress);
			AsyncRequest.makeRequest(ServerRequestUtil.AddAddress(this, params), new ServerCallback<ContentResponse>() {
				@Override
				public void onResonse(ContentResponse response) {
					DialogUtil.CancleDialog(BagAddressEditActivity.this);
					// 200 is the transport status; whether the address was added is decided by the
					// content string below.
					if (response.getCode() == 200) {// 成功获取数据
						if(response.getContent().equals("full"))
						{
							ToastUtil.show(BagAddressEditActivity.this, "最多可添加5条地址,添加失败！");
						}
						else if(response.getContent().equals("yes"))
						{
							ToastUtil.show(BagAddressEditActivity.this, "地址添加成功！");
							// The handler may be null; then no message is sent, but the screen
							// still finishes.
							shareHandlerApp=(MyApplication)BagAddressEditActivity.this.getApplication();
							handler=shareHandlerApp.getHandler();
							if(handler!=null)
							{
								Message msg = new Message();
						    	msg.what = BAGLOGIN_ALL;
						    	handler.sendMessage(msg);
							}			
							BagAddressEditActivity.this.finish();
						}
						else
						{
							
							// Content that is neither "full" nor "yes" is parsed as JSON, and only
							// a code of "yes" there counts as success, running the same steps as
							// the plain "yes" branch.
							AddressCodeParams address = Gson.fromJson(AddressCodeParams.class, response.getContent());
							if (address.getCode().equals("yes")) {
								ToastUtil.show(BagAddressEditActivity.this, "地址添加成功！");
								shareHandlerApp=(MyApplication)BagAddressEditActivity.this.getApplication();
								handler=shareHandlerApp.getHandler();
								if(handler!=null)
								{
									Message msg = new Message();
							    	msg.what = BAGLOGIN_ALL;
							    	handler.sendMessage(msg);
								}			
								BagAddressEditActivity.this.finish();
							} else {
								ToastUtil.show(BagAddressEditActivity.this, "地址添加失败！");
							}
						}
					} else {
						// On any failure the screen stays open with the typed address, so the user
						// can tap submit again.
						ToastUtil.show(BagAddressEditActivity.this, "网路连接失败");
					}
				}

				@Override
				public void onException(Exception ex) {
					ToastUtil.show(BagAddressEditActivity.this, "网路连接失败");
				}
			});
        }
	}
    

    
}
