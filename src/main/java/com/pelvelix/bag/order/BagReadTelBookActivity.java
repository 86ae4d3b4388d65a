/*
 * Lets the user enter or pick a contact name and phone number. The fields are prefilled from the
 * "NickName" and "Tel" intent extras, and the but_tel button fills them from the system contacts
 * picker. On confirm, valid values are sent as a broadcast with action actionTelBook and the same
 * extra keys rather than as an activity result.
 */
package com.pelvelix.bag.order;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvelix.bag.R;
import com.pelvelix.bag.view.BagFragmentActivity;

public class BagReadTelBookActivity extends BagFragmentActivity
 implements View.OnClickListener
{
	
	/**
	 * Request code that onActivityResult matches to the contacts picker.
	 */
	private static final int REQUEST_CONTACT = 1;  
	 
	private ImageView  tel_book_img = null;
	private Button but_tel = null,but_ok = null;
	private EditText  edit_name = null,edit_tel = null;
	private String strName = "",strTel = "";
	
	/**
	 * Receivers must register for this action to get the confirmed name and phone in the
	 * "NickName" and "Tel" extras.
	 */
	public static final String actionTelBook = "demo.broadcast.action.telbook"; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.tel_book);

        tel_book_img = (ImageView)findViewById(R.id.tel_book_img);
        tel_book_img.setOnClickListener(this);
        
        but_tel = (Button)findViewById(R.id.but_tel);
        but_tel.setOnClickListener(this);
        
        but_ok = (Button)findViewById(R.id.but_ok);
        but_ok.setOnClickListener(this);
        
        edit_name =  (EditText)findViewById(R.id.edit_name);
        edit_tel = (EditText)findViewById(R.id.edit_tel);
        
        strName = getIntent().getStringExtra("NickName");
        strTel =  getIntent().getStringExtra("Tel");
        
        edit_name.setText(strName);
        edit_tel.setText(strTel);
	}

	@Override
	public void onClick(View arg0)
	{		
		switch(arg0.getId())
		{
		// Closes the screen without broadcasting anything.
		case R.id.tel_book_img:this.finish();break;
		case R.id.but_tel:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setData(ContactsContract.Contacts.CONTENT_URI);
			// Opens the system contact picker; the chosen contact's URI comes back to
			// onActivityResult under REQUEST_CONTACT.
			startActivityForResult(intent, REQUEST_CONTACT);
			
			break; 
		case R.id.but_ok:
			 
			strName = edit_name.getText().toString().trim();
			strTel =  edit_tel.getText().toString().trim();
			
			// The trimmed phone must be 6 to 20 characters. For example, "12345" is rejected and
			// "123456" passes.
			if( strName.equals("") || strTel.equals("") ||
					strTel.length() < 6 || strTel.length() > 20 )
			{
				Toast.makeText(this, "请添写正确的信息！", Toast.LENGTH_SHORT).show(); 
			}
			else
			{
				Intent intentSend = new Intent(actionTelBook);
				intentSend.putExtra("NickName", strName);
				intentSend.putExtra("Tel", strTel); 
				// The broadcast is sent before finish; no result is set for the caller.
				sendBroadcast(intentSend); //发送广播
					
	        	finish();
			}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    if (resultCode == Activity.RESULT_OK) 
	    {  
	        switch (requestCode) 
	        {  
	            case REQUEST_CONTACT: 
	            	 ContentResolver resolver = getContentResolver();
	            	 Uri contactData = data.getData();
	            	 // Reads the picked contact's row to get its display name and _ID; the _ID
	            	 // keys the phone lookup below.
	            	 Cursor cursor = managedQuery(contactData, null, null, null, null);
	            	 cursor.moveToFirst();
	            	   
	            	  String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

	            	 // Selects every phone row of that contact by CONTACT_ID.
	            	 Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
	            	   null,  
	            	   ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,  
	            	   null,  
	            	   null);  

	            	 // Stays empty when the contact has no phone number, leaving the phone field
	            	 // blank.
	            	 String userphone = "";
	            	   
	            	 // 取该联系人的最后一个号码
	            	 while (phone.moveToNext())
	            		 userphone = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	            	 phone.close();
	            	   
	            	  strName = username;
	            	  // 号码可能是格式化后的,去掉分隔符
	            	  strTel = userphone.replaceAll("-", "");
	            	  
	            	  edit_name.setText(strName);
	            	  edit_tel.setText(strTel);
	            	  break;
	            default:
	            	  break;
	        }  
	    } 
	}
}
