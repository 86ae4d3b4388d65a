/*
 * Lists the reviews returned for the signed-in user, loads them page by page, and shares a review
 * to WeChat Moments through ShareSDK. onCreate reads the user id and token from the "dduser"
 * preferences (default "0") and requests page 1. getPingjia's callback parses the reply, appends
 * entries to the list the adapter also holds, switches between the list and the empty view, and
 * sets hasnext. A footer refresh requests the next page only while no request is running and
 * hasnext is true. A share tap records the entry id, so a completed share is reported back by
 * ShareId.
 */
package com.pelvelix.bag.ui.pjingjia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.pingjia.InterfaceParam;
import com.pelvelix.bag.server.object.pingjia.InterfaceParams;
import com.pelvelix.bag.ui.custom.BagRefreshListView;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.StringUtil;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class BagOwnPjActivity extends BagFragmentActivity implements View.OnClickListener,
BagRefreshListView.OnHeadRefreshListener,BagRefreshListView.OnFootRefreshListener,PlatformActionListener{

	private BagRefreshListView bagRefreshListView = null;
	private BagOwnAdapter bagOwnAdapter = null;	
	private LinearLayout ll_no_order = null;	
	private TextView foot_txt = null;
	private ImageView pingjia_back_img = null;
	/**
	 * The same list instance is handed to the adapter, so pages appended here are what the rows
	 * show.
	 */
	private List<InterfaceParam.ObjectEntity> object = null;
	/**
	 * True while a page request is in flight; onFootRefresh does nothing until a callback clears
	 * it.
	 */
	private boolean loaddata = false; 
	/**
	 * Set from the last reply's paging fields; false stops further footer loads.
	 */
	private boolean hasnext = false; 
	/**
	 * Last requested page; a failed request steps it back so the next footer load retries that
	 * page.
	 */
	private int page = 1;
	/**
	 * Id of the entry most recently passed to ShareMod, read by onComplete to report the share.
	 */
	private String strCommId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingjia_own);

		pingjia_back_img = (ImageView) findViewById(R.id.pingjia_back_img);
		pingjia_back_img.setOnClickListener(this);
		object = new ArrayList<InterfaceParam.ObjectEntity>();
		bagRefreshListView = (BagRefreshListView) findViewById(R.id.pingjia_zp_list);
		ll_no_order = (LinearLayout) findViewById(R.id.ll_no_order);
		bagOwnAdapter = new BagOwnAdapter(BagOwnPjActivity.this, object);
		bagRefreshListView.setAdapter(bagOwnAdapter);
		//分享接口
		bagOwnAdapter.setOnDownListener(new onDownListener());
		strCommId = "";
		//添加向上加载,查询数据
		View foot_view = LayoutInflater.from(this).inflate(R.layout.list_foot_view, null);	
		foot_txt = (TextView) foot_view.findViewById(R.id.foot_textview);
		bagRefreshListView.addFooterView(foot_view);
		bagRefreshListView.setonRefreshFootListener(this);

		SharedPreferences settings = getSharedPreferences("dduser", 0);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");
		page = 1;
		//请求我的接口
		InterfaceParams params = new InterfaceParams("CommentsInterface", "MyCommon", strId, strToken, "1");
		params.setM("CommentsInterface");
		params.setA("MyCommon");
		params.setUser_id(strId);
		params.setToken(strToken);
		params.setP("1");
		// Any open dialog is closed before the loading dialog is shown; the request callback
		// closes it again.
		DialogUtil.CancleDialog(this);
		DialogUtil.Show(this,"正在加载··");	
		getPingjia(params);

		//分享
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("BypassApproval",false);
		// The SDK is initialized and WechatMoments is configured here, before ShareMod asks for
		// that platform.
		ShareSDK.initSDK(this);
		ShareSDK.setPlatformDevInfo("WechatMoments", map);
	}

	/**
	 * 微信朋友圈分享
	 * @param Url
	 * @param UrlImage
	 */
	public void ShareMod(String Url,String UrlImage){
		Platform.ShareParams sp = new Platform.ShareParams();
		//title标题
		sp.setTitle("小伙伴们，这是我刚刚在星铺的作的哦，快来看看漂亮不？");
		//分享类型：网页
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(Url);
		sp.setImageUrl(UrlImage);
		//微信朋友圈
		Platform plat = ShareSDK.getPlatform("WechatMoments");
		// Share results arrive at this activity's onComplete, onError and onCancel.
		plat.setPlatformActionListener(this);
		plat.share(sp);
		Log.i("ondown-0object", Url+"---"+UrlImage);
	}

	/**
	 * 评论我的接口
	 * @param param
	 */
	private void getPingjia(InterfaceParams param)
	{
		// Set before the request so footer refreshes are ignored until either callback resets it.
		loaddata = true;
		AsyncRequest.makeRequest(ServerRequestUtil.getOwnPj(BagOwnPjActivity.this, param), new ServerCallback<ContentResponse>()
		{
			@Override
			public void onResonse(ContentResponse response)
			{
				DialogUtil.CancleDialog(BagOwnPjActivity.this);	
				loaddata = false;
				if (response.getCode() == 200) {
					// A reply of "null" or an empty body adds nothing; the view still switches on
					// the current list size, and hasnext keeps its old value.
					if (!response.getContent().equals("null") && !response.getContent().equals(""))
					{
						// When an entry has no images the server sends a text value instead of an
						// array. That value is rewritten to one image with an empty url and name,
						// which the adapter leaves hidden, and quoted "null" strings become JSON
						// null before Gson parses the reply.
						String strJson = response.getContent().replace( "\"images\":\"没有上传图片\"", "\"images\":[{\"url\":\"\",\"images_name\":\"\"}]").replace("\"null\"", "null");
						InterfaceParam interfaceParam = Gson.fromJson(InterfaceParam.class, strJson);
						// Entries are appended, not replaced, so each page is added below those
						// already loaded.
						object.addAll(interfaceParam.getObject());
						bagOwnAdapter.notifyDataSetChanged(object);
						if (object.size() <= 0) 
						{
							SetVisibilie(false);							
						}
						else
						{
							SetVisibilie(true);
						}
						//判断是否需要加载更多
						if((StringUtil.toInt(interfaceParam.getStart())+StringUtil.toInt(interfaceParam.getEnd())) < StringUtil.toInt(interfaceParam.getContent()))
						{
							// Reached when start + end, read as integers, is less than content.
							// For example, start 10, end 10 and content 25 give 20 < 25, so
							// another page is offered; content 20 would end paging.
							foot_txt.setText(getString(R.string.loadmore));
							hasnext = true;
						}
						else {
							foot_txt.setText(getString(R.string.loadover));
							hasnext = false;
						}
					}
					else
					{
						if (object.size() <= 0) 
						{
							SetVisibilie(false);							
						}
						else
						{
							SetVisibilie(true);
						}						
					}
				} 
				else 
				{
					ToastUtil.show(BagOwnPjActivity.this, "网路连接失败");
					//这一页没加载到,下次还加载这一页
					if(page > 1)
						page -= 1;
				}
			}

			@Override
			public void onException(Exception ex)
			{
				DialogUtil.CancleDialog(BagOwnPjActivity.this);
				loaddata = false;
				ToastUtil.show(BagOwnPjActivity.this, "网路连接失败");
				// Same rollback as a non-200 reply, so a later footer load requests this page
				// again.
				if(page > 1)
					page -= 1;
			}
		});
	}	

	/**
	 * Shows exactly one of the list and the empty-state layout.
	 */
	public void SetVisibilie(boolean bShow)
	{
		if(bShow)
		{
			ll_no_order.setVisibility(View.GONE);
			bagRefreshListView.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_no_order.setVisibility(View.VISIBLE);
			bagRefreshListView.setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pingjia_back_img:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeadRefresh()
	{
	}

	@Override
	public void onFootRefresh() {
		if(!loaddata)
		{
			if(hasnext)
			{
				SharedPreferences settings = getSharedPreferences("dduser", 0);
				String strId = settings.getString("id", "0");
				String strToken = settings.getString("token", "0");
				// The page is advanced before the request, and both failure paths in getPingjia
				// undo it.
				page += 1;
				foot_txt.setText(getString(R.string.loading));
				//加载下一页评论
				InterfaceParams params = new InterfaceParams("CommentsInterface", "MyCommon", strId, strToken, "1");
				params.setM("CommentsInterface");
				params.setA("MyCommon");
				params.setUser_id(strId);
				params.setToken(strToken);
				params.setP(page+"");
				// No loading dialog is shown for later pages; the footer text shows the loading
				// state instead.
				DialogUtil.CancleDialog(this);
				getPingjia(params);
			}
		}
	}

	/**
	 * Handles the adapter's share callback and ignores the flag. Only entries with at least one
	 * work image are shared, using a share-page URL built from the entry id and the first work
	 * image as the picture.
	 */
	public class onDownListener implements BagOwnAdapter.OnDownListener
	{
		@Override
		public void OnDownListener(int iPos,int iflag)
		{		
			if(object.get(iPos).getWorkimage() != null && object.get(iPos).getWorkimage().size() > 0)
			{
				DialogUtil.Show(BagOwnPjActivity.this,"正在启动分享··");
				ShareMod("http://api.shop.example/api_v1.php?g=index&m=Share&a=shareIndex&commid="+object.get(iPos).getId(),"http://api.shop.example/"+object.get(iPos).getWorkimage().get(0).getUrl()+object.get(iPos).getWorkimage().get(0).getImages_name());
				// Recorded after ShareMod returns, for onComplete to pass to ShareId.
				strCommId = object.get(iPos).getId();
			}
		}		
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Each share-result callback closes the dialog and shows its toast inside runOnUiThread,
		// so this view work happens on the UI thread whichever thread delivers the result.
		runOnUiThread(new Runnable() { public void run() {
		DialogUtil.CancleDialog(BagOwnPjActivity.this);	
		Toast.makeText(BagOwnPjActivity.this, "分享失败!", Toast.LENGTH_SHORT).show();
		}});
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		runOnUiThread(new Runnable() { public void run() {
		DialogUtil.CancleDialog(BagOwnPjActivity.this);		
		// Only a completed share is reported, using the id recorded when the share started.
		ShareId(strCommId);
		Toast.makeText(BagOwnPjActivity.this, "分享成功!", Toast.LENGTH_SHORT).show();
		}});
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		runOnUiThread(new Runnable() { public void run() {
		DialogUtil.CancleDialog(BagOwnPjActivity.this);		
		Toast.makeText(BagOwnPjActivity.this, "分享失败!", Toast.LENGTH_SHORT).show();
		}});
	}

	/**
	 * 分享成功后加 次数
	 * @param strCommId
	 */
	private void ShareId(String strCommId ){

		SharedPreferences settings = getSharedPreferences("dduser", 0);
		String strId = settings.getString("id", "0");
		// The share is reported with a GET that carries the stored user id and the entry id; the
		// reply does not change the screen.
		String strUrl = "http://api.shop.example/api_v1.php?g=index&m=Share&a=share&uid="+strId+"&commid="+strCommId;

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(strUrl, new AsyncHttpResponseHandler() 
		{	
			// Failures are dropped without notice, after the user has already seen the success
			// toast.
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) 
			{
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) 
			{
				String strJson = null;
				try {
					strJson = new String(arg2, "UTF-8");
				} catch (UnsupportedEncodingException e) 
				{
					e.printStackTrace();
				}
			}		
		});
	}
}
