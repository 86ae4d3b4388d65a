/*
 * Collects a phone number and feedback text and posts them, with a fixed title, as form fields to
 * a feedback endpoint through AsyncHttpClient. Inputs are checked in order (phone empty, phone
 * length, content empty); the first failure shows a toast, focuses that field and stops. A single
 * LoadingDialog is shown while the post runs and closed in onFinish whatever the outcome. The
 * reply body is decoded as UTF-8 JSON and its "code" string picks the toast; only "1000" counts as
 * success and closes the screen.
 */
package com.pelvelix.bag.ui.user;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvelix.bag.R;
import com.pelvelix.bag.uiview.LoadingDialog;
import com.pelvelix.bag.view.BagFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**  
 * @Description: bug提交页
 */
public class BagBugPostActivity extends BagFragmentActivity implements View.OnClickListener
{

    private ImageView login_back_img = null;
    
    EditText edit_tel=null;//电话号码
    EditText edit_content=null;//反馈内容
    Button but_post=null;//提交

    /**
     * Created once in onCreate and reused for every submission.
     */
    LoadingDialog dialog;

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature has to be called before setContentView, or Android throws an
        // exception.
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bug_post);
        
        dialog = new LoadingDialog(this);
        
        login_back_img = (ImageView) findViewById(R.id.login_back_img);
        login_back_img.setOnClickListener(this);
        
        edit_tel=(EditText)findViewById(R.id.edit_tel);
        edit_content=(EditText)findViewById(R.id.edit_content);
        
        but_post=(Button)findViewById(R.id.but_post);
        but_post.setOnClickListener(this);

    }// end onCreate

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.login_back_img:
            	finish();
                break;
            case R.id.but_post:
                postBug();
                break;
            default:
                break;
        }
    }
    
    /**
     * 意见反馈
     */
    public void postBug()
    {
    	// Both fields are trimmed, so input made only of spaces fails the empty checks.
    	String strTel = edit_tel.getText().toString().trim();
    	String strTitle = "使用反馈";
    	String strContent = edit_content.getText().toString().trim();
    	
    	if (strTel.equals(""))
    	{
    		Toast.makeText(BagBugPostActivity.this, "请填写手机号码！", Toast.LENGTH_SHORT).show();
    		edit_tel.requestFocus();
    		return;
    	}
    	else if(strTel.length()!=11)
        {
            Toast.makeText(BagBugPostActivity.this, "请填写真实有效的手机号码！", Toast.LENGTH_SHORT).show();
            edit_tel.requestFocus();
            return;
        }
    	if (strContent.equals(""))
    	{
    		Toast.makeText(BagBugPostActivity.this, "请添写反馈内容！", Toast.LENGTH_SHORT).show();
    		edit_content.requestFocus();
    		return;
    	}
    	
    	// Dismissing first means a dialog still open from an earlier tap is closed before it is
    	// retitled and shown again.
    	dialog.dismiss();
    	dialog.setTitle("正在反馈");
    	dialog.show();
    	
    	String strUrl="http://api.feedback.example/api_v1.php?g=Index&m=BUG&a=BugAdd";
    	
        //提交参数
        RequestParams params=new RequestParams();
        // Sent as form fields; the title is always the fixed string set above, never user input.
        params.put("tel", strTel);
        params.put("title", strTitle);
        params.put("content", strContent);

        AsyncHttpClient client=new AsyncHttpClient();
        client.post(strUrl, params, new AsyncHttpResponseHandler()
        {
            
            @Override
            public void onFinish()
            {
                // onFinish runs after either onSuccess or onFailure, so the dialog is closed in
                // both cases.
                super.onFinish();
                
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
            {
                // Called for a non-success HTTP status or a transport error; the screen stays open
                // so the user can retry.
                Toast.makeText(BagBugPostActivity.this, "由于网络原因，提交失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try
                {
                    // Any Java platform supports UTF-8, but the String constructor still declares
                    // the checked UnsupportedEncodingException, hence the outer catch.
                    String strResponse=new String(responseBody,"UTF-8");
                    JSONObject object =new JSONObject(strResponse);
                    String strData="";

                    try
                    {
                        // object.get throws JSONException when there is no "code" key; the inner
                        // catch only logs it, so no toast appears in that case.
                        strData=(String) object.get("code");
                        // An empty code string falls to the generic failure toast.
                        if (strData.length()>0)
                        {
                            // "1000" is the only success code; "100010", "100011" and "100012"
                            // each get their own field-specific message, and any other code gets
                            // the generic one.
                            if (strData.equals("1000"))
                            {
                                Toast.makeText(BagBugPostActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            else if (strData.equals("100010"))
                            {
                                Toast.makeText(BagBugPostActivity.this, "标题为空 ，提交失败！", Toast.LENGTH_SHORT).show();
                            }
                            else if (strData.equals("100011"))
                            {
                                Toast.makeText(BagBugPostActivity.this, "内容为空，提交失败！", Toast.LENGTH_SHORT).show();
                            }
                            else if (strData.equals("100012"))
                            {
                                Toast.makeText(BagBugPostActivity.this, "手机号为空，提交失败！", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Toast.makeText(BagBugPostActivity.this, "未知错误，提交失败！", Toast.LENGTH_SHORT).show();
                            }

                        }
                        else
                        {
                            Toast.makeText(BagBugPostActivity.this, "未知错误，提交失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                }
                catch (UnsupportedEncodingException e1)
                {
                    e1.printStackTrace();
                    
                    Toast.makeText(BagBugPostActivity.this, "由于网络原因提交失败！", Toast.LENGTH_SHORT).show();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    
                    Toast.makeText(BagBugPostActivity.this, "由于网络原因提交失败！", Toast.LENGTH_SHORT).show();
                }
                
            }
        });
    }
}
