/*
 * Shows one profile's header, built from intent extras, above a paged list of items fetched from
 * the server, with sort tabs, a collect toggle and a back-to-top button. Every list request goes
 * through getZuoPin with a query prefix held in strUrlAll that ends in "&p=", so the page number
 * is appended last. The sort tabs swap that prefix, replace the backing list and reset page to 1,
 * while onFootRefresh appends the next page number to the same prefix. The fields loaddata,
 * hasnext and page are shared between getZuoPin's callbacks and onFootRefresh to allow one load at
 * a time and to stop when no data is left. The collect state in strCollection comes from each list
 * response and is flipped by SaveLike, and Boolean events from EventBus set the drag layout's
 * touch mode.
 */
package com.pelvelix.bag.ui.detail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelix.bag.MyApplication;
import com.pelvelix.bag.R;
import com.pelvelix.bag.dragtoplayout.DragTopLayout;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.object.home.MeiJiaShiHParam;
import com.pelvelix.bag.server.object.home.ObjectParam;
import com.pelvelix.bag.server.object.home.ZuoPinMjsObject;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.ui.custom.BagRefreshListView;
import com.pelvelix.bag.ui.pjingjia.BagPingJiaActivity;
import com.pelvelix.bag.ui.user.BagUserLoginActivity;
import com.pelvelix.bag.uiview.LoadingDialog;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.LogUtil;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BagMeiJiaShiDetailActivity extends BagFragmentActivity implements View.OnClickListener,BagRefreshListView.OnHeadRefreshListener, BagRefreshListView.OnFootRefreshListener, BagRefreshListView.OnMoveRefreshListener {

	private BagRefreshListView bagRefreshListView = null;
	private BagMeiJiaShiDetailAdapter bagMeiJiaShiDetailAdapter = null;

	private	RelativeLayout	rl_top;
	private TextView foot_txt = null;
	private RelativeLayout rl_pg=null;
	private	ImageView img_like	=	null;
	private ImageView meijiashi_back_img = null;
	private ImageView shop_meijiashi_item_img = null;
	private TextView shop_meijiashi_item_name = null;
	private TextView shop_meijiashi_item_mm = null;
	private TextView shop_meijiashi_item_jdcount = null;
	private TextView meijiashi_pj = null;
	private String strMeijiashiId = "";
	private String strMeijiashiName = "";
	private String strMeijiashiMajor = "";
	private String strMeijiashiPunctuality = "";
	private String strMeijiashiCommentNum = "";
	private String strMeijiashiMakenumber = "";
	private String strMeijiashiUrl = "";

	/**
	 * Backing list for the adapter; every sort change replaces it with a new instance, and
	 * getZuoPin compares by reference to drop responses that belong to a replaced list.
	 */
	private ArrayList<ZuoPinMjsObject> zuopinmeijia = null;
	private MyApplication shareHandlerApp = null;

	/**
	 * Set true when a request starts and false when a current response has been handled, so
	 * onFootRefresh ignores scrolls during a load.
	 */
	private boolean loaddata = false;// 是否在加载数据

	/**
	 * Set true after a response with production data and false after one whose production field is
	 * empty; a footer refresh requests another page only while this is true.
	 */
	private boolean hasnext = false;// 是否还有数据
	private int page = 1;// 页数

	private LoadingDialog dialog = null;

	/**
	 * Collect state from the last list response; "1" or "0" picks the icon and the action in
	 * onClick, and while it is still null a tap on the icon does nothing.
	 */
	private	String	strCollection =	null;

	private	ImageView	backlist_top	=	null;
	/*
	 * 排序
	 */
	private DragTopLayout dragLayout;
	private RelativeLayout shengxulayout;// 升序布局
	private TextView shengxutxt;// 升序
	private ImageView shengxu_tiao_layout;// 升序滑动条
	private RelativeLayout renqilayout;// 人气布局
	private TextView renqitxt;// 人气
	private ImageView renqi_tiao_layout;// 人气滑动条
	private static final int SHOW_SHENGXU = 0;
	private static final int SHOW_RENQI = 1;
	private static final int SHOWSHENGXU = 2;
	private static final int SHOWJIANGXU = 3;
	/**
	 * Price sort direction; it starts at 0, which is neither SHOWSHENGXU nor SHOWJIANGXU, so the
	 * first price tap sorts descending. Trace: 0 → SHOWJIANGXU (price_drop) → SHOWSHENGXU
	 * (price_up) → SHOWJIANGXU; the volume tab never changes it.
	 */
	private int PAIXU = 0;
	private static final int BAGLOGIN_ALL = 1001;
	private	MeiJiaShiHParam	params=null;
	/**
	 * Query prefix without the host, ending in "&p=" so that strUrlAll + page is a full request;
	 * it keeps the active sort so later pages use the same order.
	 */
	private	String strUrlAll	=	"";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meijiashi_info);
		shareHandlerApp = (MyApplication) getApplication();
		backlist_top	=	(ImageView)findViewById(R.id.backlist_top);
		backlist_top.setOnClickListener(this);
		dragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
		dragLayout.setOverDrag(false);
		meijiashi_back_img = (ImageView)findViewById(R.id.meijiashi_back_img);
		meijiashi_back_img.setOnClickListener(this);
		shop_meijiashi_item_img = (ImageView)findViewById(R.id.shop_meijiashi_item_img);
		img_like	=	(ImageView)findViewById(R.id.img_like);
		shop_meijiashi_item_name	=	(TextView)findViewById(R.id.shop_meijiashi_item_name);
		shop_meijiashi_item_mm	=	(TextView)findViewById(R.id.shop_meijiashi_item_mm);
		shop_meijiashi_item_jdcount	=	(TextView)findViewById(R.id.shop_meijiashi_item_jdcount);
		meijiashi_pj	=	(TextView)findViewById(R.id.meijiashi_pj);
		rl_pg=(RelativeLayout)findViewById(R.id.rl_pg);
		rl_pg.setOnClickListener(this);
		img_like.setOnClickListener(this);
		// 升序布局
		shengxulayout = (RelativeLayout) this.findViewById(R.id.shop_shengxu_layout);
		// 人气布局
		renqilayout = (RelativeLayout) this.findViewById(R.id.shop_renqi_layout);

		shengxulayout.setOnClickListener(this);
		renqilayout.setOnClickListener(this);
		// 升序
		shengxutxt = (TextView) this.findViewById(R.id.shop_shengxu_txt);
		// 人气
		renqitxt = (TextView) this.findViewById(R.id.shop_renqi_txt);
		// 升序滑动条
		shengxu_tiao_layout = (ImageView) this.findViewById(R.id.shop_shengxu_tiao_layout);
		// 人气滑动条
		renqi_tiao_layout = (ImageView) this.findViewById(R.id.shop_renqi_tiao_layout);

		strMeijiashiId = getIntent().getStringExtra("meijiashiId");
		strMeijiashiName = getIntent().getStringExtra("meijiashiName");
		strMeijiashiMajor = getIntent().getStringExtra("meijiashiMajor");
		strMeijiashiPunctuality = getIntent().getStringExtra("meijiashiPunctuality");
		strMeijiashiCommentNum = getIntent().getStringExtra("meijiashiCommentNum");
		strMeijiashiMakenumber = getIntent().getStringExtra("meijiashiHp");
		strMeijiashiUrl = getIntent().getStringExtra("meijiashiUrl");

		dialog = new LoadingDialog(this);

		BagDownloadImage.getInstance(this, "http://api.nailshop.example/" + strMeijiashiUrl, shop_meijiashi_item_img, 5,null);
		shop_meijiashi_item_name.setText(strMeijiashiName);
		shop_meijiashi_item_mm.setText("专业"+strMeijiashiMajor+"　守时:"+strMeijiashiPunctuality);
		shop_meijiashi_item_jdcount.setText("接单"+strMeijiashiMakenumber+"次");
		meijiashi_pj.setText("顾客评价("+strMeijiashiCommentNum+")");

		bagRefreshListView = (BagRefreshListView) this.findViewById(R.id.shop_list);
		bagRefreshListView.setEventBus(true);
		zuopinmeijia = new ArrayList<ZuoPinMjsObject>();
		// The adapter is built with this first list instance; after a sort change the new list
		// reaches it only through notifyDataSetChanged(zuopinmeijia) in getZuoPin.
		bagMeiJiaShiDetailAdapter = new BagMeiJiaShiDetailAdapter(this, zuopinmeijia,strMeijiashiId,strMeijiashiName);
		bagRefreshListView.setAdapter(bagMeiJiaShiDetailAdapter);

		View foot_view = LayoutInflater.from(this).inflate(R.layout.list_foot_view, null);
		foot_txt = (TextView) foot_view.findViewById(R.id.foot_textview);
		bagRefreshListView.addFooterView(foot_view);

		bagRefreshListView.setonRefreshFootListener(this);
		bagRefreshListView.listMax(4);
		bagRefreshListView.setonMoveListener(this);
		// 加载手艺人的作品

		final SharedPreferences settings = getSharedPreferences("dduser", android.content.Context.MODE_PRIVATE);
		final	String strId	= settings.getString("id", "");
		final	String strToken	= settings.getString("token", "");
		params	=	new MeiJiaShiHParam("Single","Single_index",strMeijiashiId,strId,page+"");
		params.setM("Single");
		params.setA("Single_index");
		params.setTearcherId(strMeijiashiId);
		params.setUserId(strId);
		page	=	1;
		// The default order uses the Single_index action; the first page is requested at once and
		// the price tab is highlighted.
		strUrlAll	=	"api_v1.php?m=Single&a=Single_index&teacher_id="+strMeijiashiId+"&user_id="+strId+"&p=";
		String strUrl	=	strUrlAll+page;
		getZuoPin(strUrl);
		select(SHOW_SHENGXU);

		// The dialog is shown after the asynchronous request is started; getZuoPin's onFinish
		// closes it.
		DialogUtil.Show(this, "正在加载··");
	}


	// 取消所有排序
	private void clearALLState() {
		// Resets both tabs to the plain text color and the unselected bar drawable, so select can
		// then mark exactly one.
		shengxutxt.setTextColor(getResources().getColor(R.color.font));
		renqitxt.setTextColor(getResources().getColor(R.color.font));

		shengxu_tiao_layout.setBackgroundResource(R.drawable.con_socket);
		renqi_tiao_layout.setBackgroundResource(R.drawable.con_socket);
	
	}

	// 选择排序
	private void select(int s) {
		clearALLState();
		// Values other than SHOW_SHENGXU and SHOW_RENQI leave both tabs unselected.
		switch (s) {
			case SHOW_SHENGXU:
				shengxutxt.setTextColor(getResources().getColor(R.color.pelvelix_main));
				shengxu_tiao_layout.setBackgroundResource(R.drawable.socket);

				break;
			case SHOW_RENQI:
				renqitxt.setTextColor(getResources().getColor(R.color.pelvelix_main));
				renqi_tiao_layout.setBackgroundResource(R.drawable.socket);
				break;
		}
	}

	/**
	 * Receives Boolean events posted to the default bus, for which the list view was switched to
	 * bus mode in onCreate, and passes each one to the drag layout as its touch mode.
	 */
	public void onEvent(Boolean b) {
		dragLayout.setTouchMode(b);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with unregister in onPause, so events posted while the activity is paused are not
		// delivered to onEvent.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View arg0) {
		SharedPreferences settings = getSharedPreferences("dduser", android.content.Context.MODE_PRIVATE);
		// The id default here is an empty string, unlike SaveLike, which defaults to "0"; it is
		// only used to build the sort URLs.
		String strId	= settings.getString("id", "");

		switch(arg0.getId())
		{
			case	R.id.img_like:
				// State "1" asks the server to remove the collect and "0" to add it; the response
				// handler in SaveLike then flips strCollection.
				if("1".equals(strCollection))
				{
					SaveLike("删除收藏","1");
				}else if("0".equals(strCollection))
				{
					SaveLike("收藏","0");
				}
				break;
			case	R.id.meijiashi_back_img:// 返回
				finish();
				break;
			case	R.id.rl_pg:
				Intent bagzuopinIntent	=	new Intent(BagMeiJiaShiDetailActivity.this,BagPingJiaActivity.class);
				bagzuopinIntent.putExtra("mjs_id", strMeijiashiId);
				startActivity(bagzuopinIntent);
				break;
			case	R.id.shop_shengxu_layout:
				// 升序
				select(SHOW_SHENGXU);
				renqitxt.setText("销量");
				// Each tap alternates direction; both branches replace the list and reset page
				// before loading, so earlier pages are dropped.
				if (PAIXU ==SHOWJIANGXU) {// 升序
					PAIXU = SHOWSHENGXU;
					shengxutxt.setText("价格升序");
					// A new list instance makes any response still pending for the old order fail
					// the reference check in getZuoPin.
					zuopinmeijia	=	new ArrayList<ZuoPinMjsObject>();
					page	=	1;
					strUrlAll	=	"api_v1.php?m=Single&a=Single_price_up&teacher_id="+strMeijiashiId+"&user_id="+strId+"&p=";
					String strUrl	=	strUrlAll+page;
					getZuoPin(strUrl);
					DialogUtil.Show(BagMeiJiaShiDetailActivity.this, "正在加载··");
				} else {// 降序
					PAIXU = SHOWJIANGXU;
					shengxutxt.setText("价格降序");
					zuopinmeijia	=	new ArrayList<ZuoPinMjsObject>();
					page	=	1;
					strUrlAll	=	"api_v1.php?m=Single&a=Single_price_drop&teacher_id="+strMeijiashiId+"&user_id="+strId+"&p=";
					String strUrl	=	strUrlAll+page;
					getZuoPin(strUrl);
					DialogUtil.Show(BagMeiJiaShiDetailActivity.this, "正在加载··");
				}
				break;
			case	R.id.shop_renqi_layout:
				// 人气
				select(SHOW_RENQI);
				// Resets the price tab's label; PAIXU is left unchanged, so the next price tap
				// continues the alternation from its previous value.
				shengxutxt.setText("价格");
				renqitxt.setText("销量降序");
				zuopinmeijia	=	new ArrayList<ZuoPinMjsObject>();
				page	=	1;
				strUrlAll	=	"api_v1.php?m=Single&a=Single_volume_drop&teacher_id="+strMeijiashiId+"&user_id="+strId+"&p=";
				String strUrl	=	strUrlAll+page;
				getZuoPin(strUrl);
				DialogUtil.Show(BagMeiJiaShiDetailActivity.this, "正在加载··");
				break;
			case	R.id.backlist_top:
				// Hides the button at once; onMoveTop shows it again when the list reports a true
				// state.
				backlist_top.setVisibility(View.GONE);
				bagRefreshListView.listTop();
				break;
		}
	}
	/**
	 * 收藏
	 */
	public	void	SaveLike(final String strTs,final	String strState)
	{
		// Dismissing first resets any dialog still on screen before the new title is set and
		// shown; onFinish closes it when the request ends.
		dialog.dismiss();
		dialog.setTitle("正在"+strTs);
		dialog.show();
		SharedPreferences settings = getSharedPreferences("dduser", android.content.Context.MODE_PRIVATE);
		// Defaults of "0" mark a missing login; if either the id or the token is "0", the login
		// screen is opened instead of sending a request.
		String strId	= settings.getString("id", "0");
		String strToken	= settings.getString("token", "0");
		if(!strId.equals("0")&&!strToken.equals("0"))
		{
			String strUrl	=	"https://api.nailshop.example/api_v1.php?m=Collect&a=Collect_index&user_id="+strId+"&collect_id="+strMeijiashiId+"&action=1&state="+strState+"&token="+strToken;
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(strUrl, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					Toast.makeText(BagMeiJiaShiDetailActivity.this, "由于网络原因，"+strTs+"失败！",Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dialog.dismiss();
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String strResponse	=	new String(arg2, "UTF-8");
						// Two response strings count as success, and both flip the state: after an
						// add (state "0") strCollection becomes "1" with the tapped icon, and
						// after a remove it becomes "0". Every other body leaves the state
						// unchanged and only shows a failure toast.
						if(strResponse.equals("tyes")){
							if(strState.equals("0")){
								strCollection	=	"1";
								img_like.setImageResource(R.drawable.ico_like_tap);
							}else{
								strCollection	=	"0";
								img_like.setImageResource(R.drawable.ico_like);
							}

							Toast.makeText(BagMeiJiaShiDetailActivity.this,strTs+"成功！",Toast.LENGTH_SHORT).show();
						}else if(strResponse.equals("syes"))	{
							if(strState.equals("0")){
								strCollection	=	"1";
								img_like.setImageResource(R.drawable.ico_like_tap);
							}else{
								strCollection	=	"0";
								img_like.setImageResource(R.drawable.ico_like);
							}
							Toast.makeText(BagMeiJiaShiDetailActivity.this,strTs+"成功！",Toast.LENGTH_SHORT).show();
						}else if(strResponse.equals("tno"))	{
							Toast.makeText(BagMeiJiaShiDetailActivity.this,strTs+"失败！",Toast.LENGTH_SHORT).show();
						}else if(strResponse.equals("sno"))	{
							Toast.makeText(BagMeiJiaShiDetailActivity.this,strTs+"失败！",Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(BagMeiJiaShiDetailActivity.this,strTs+"失败！",Toast.LENGTH_SHORT).show();
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						Toast.makeText(BagMeiJiaShiDetailActivity.this,strTs+"失败！",Toast.LENGTH_SHORT).show();
					} catch (Exception e1) {
						e1.printStackTrace();
						Toast.makeText(BagMeiJiaShiDetailActivity.this,strTs+"失败！",Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			// The application object is given this activity's handler before the login screen
			// opens; the dialog shown above is closed because no request is sent.
			shareHandlerApp.setHandler(handler);
			Intent bagloginIntent	=	new Intent(BagMeiJiaShiDetailActivity.this,BagUserLoginActivity.class);
			startActivity(bagloginIntent);
			dialog.dismiss();

			Toast.makeText(BagMeiJiaShiDetailActivity.this,strTs+"失败，请登录！",Toast.LENGTH_SHORT).show();
		}

	}
	private	Handler	handler	=	new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case	BAGLOGIN_ALL:
				break;
			}
		}

	};
	private void getZuoPin(String strUrlTemp) {
		// Marks a load in progress; every list request passes through here, and only a response
		// for the current list clears the flag.
		loaddata = true;
		SharedPreferences settings = getSharedPreferences("dduser", android.content.Context.MODE_PRIVATE);
		final	String strId= settings.getString("id", "");
		String strUrl =	"http://api.nailshop.example/" + strUrlTemp;
		LogUtil.e("ok--"+strUrl);
		// Captures the list instance that is current at request time; both callbacks compare it
		// with zuopinmeijia and return early if a sort change has replaced it, so a late response
		// never mixes into a new order.
		final ArrayList<ZuoPinMjsObject> list = zuopinmeijia;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(strUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				if (list != zuopinmeijia) {
					return;
				}
				ToastUtil.show(BagMeiJiaShiDetailActivity.this, "网路连接失败");
				DialogUtil.CancleDialog(BagMeiJiaShiDetailActivity.this);
				loaddata = false;
				// Rolls back the increment made by onFootRefresh so the next footer refresh
				// retries the same page: a failed page 3 leaves page at 2, and the retry asks for
				// 3 again. Page 1 is never lowered.
				if (page > 1) {
					page -= 1;
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure, including stale responses that returned
				// early, so the loading dialog is closed.
				DialogUtil.CancleDialog(BagMeiJiaShiDetailActivity.this);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// 已重新排序，丢弃旧列表的结果
				if (list != zuopinmeijia) {
					return;
				}
				try {
					// 把单个对象包成数组，便于按列表解析
					String strJson = new String(arg2, "UTF-8");
					// Both replacements apply to every occurrence in the body. Trace:
					// {"object":{"production":[1]}} becomes {"object":[{"production":[1]}} after
					// the first and {"object":[{"production":[1]}]} after the second, so
					// get("object") can be cast to JSONArray.
					strJson	=	strJson.replace(":{", ":[{");
					strJson=strJson.replace("}}", "}]}");
					JSONObject json = new JSONObject(strJson);
					JSONArray str_jsonData	= (JSONArray) json.get("object");
					// An empty array changes nothing here; hasnext and the footer text keep their
					// previous values.
					if(str_jsonData.length()>0){
						String strProduction	= ((JSONObject) str_jsonData.get(0)).getString("production");
						// The production field counts as empty when it is blank or the literal
						// text null, and the list is then treated as finished.
						if(!strProduction.equals("")&&strProduction.length()>0&&!strProduction.equals("null"))
						{
							LogUtil.d("ok");
							// The rewritten JSON is parsed again into typed objects; items missing
							// a name, price or id are skipped, so a page may add fewer rows than
							// the server returned.
							ObjectParam	meijia	=	Gson.fromJson(ObjectParam.class,strJson);
							if(meijia.getobject().size()>0){
								for(int i=0;i<meijia.getobject().get(0).getProduction().size();i++){
									if(meijia.getobject().get(0).getProduction().get(i).getProduction_name()!=null&&meijia.getobject().get(0).getProduction().get(i).getProduction_price()!=null&&meijia.getobject().get(0).getProduction().get(i).getId()!=null)
									{
										zuopinmeijia.add(meijia.getobject().get(0).getProduction().get(i));
									}
								}
								// The collect state is taken from every response with production
								// data; values other than "1" or "0" leave the icon unchanged.
								strCollection	=	meijia.getobject().get(0).getCollection();
								if(strCollection.equals("1")){
									img_like.setImageResource(R.drawable.ico_like_tap);
								}else if(strCollection.equals("0")){
									img_like.setImageResource(R.drawable.ico_like);
								}
							}
							// Passes the current list, which after a sort change is a different
							// instance from the one given to the constructor.
							bagMeiJiaShiDetailAdapter.notifyDataSetChanged(zuopinmeijia);
							foot_txt.setText(getString(R.string.loadover));
							// hasnext stays true after any page with production data, so the end
							// is found only by a later request whose production field is empty.
							hasnext = true;
						}else{
							LogUtil.d("null");
							foot_txt.setText(getString(R.string.loadover));
							hasnext = false;
						}
					}
				} catch (JSONException e) {
					 
					e.printStackTrace();
					ToastUtil.show(BagMeiJiaShiDetailActivity.this, "获取手艺人失败!");
				} catch (UnsupportedEncodingException e) {
					 
					e.printStackTrace();
					ToastUtil.show(BagMeiJiaShiDetailActivity.this, "获取手艺人失败!");
				}catch (Exception e){
					e.printStackTrace();
					ToastUtil.show(BagMeiJiaShiDetailActivity.this, "获取手艺人失败!");
				}
				// Also reached after each caught exception, so a parse error does not block later
				// footer refreshes; stale responses return before this line and leave the flag to
				// the newer request.
				loaddata = false;
			}
		});
	}

	@Override
	public void onHeadRefresh() {
	}

	@Override
	public void onFootRefresh() {
		// A refresh during a load is ignored, and with no more data nothing is requested.
		if (loaddata) {
		} else {
			if (hasnext) {
				DialogUtil.Show(this, "正在加载··");
				loaddata = true;
				// page is advanced before the request is sent; getZuoPin's failure path rolls it
				// back.
				page = page + 1;
				LogUtil.d("ok--"+page);
				foot_txt.setText(getString(R.string.loading));
				SharedPreferences settings = getSharedPreferences("dduser", android.content.Context.MODE_PRIVATE);
				final	String strId= settings.getString("id", "");
				final String strToken = settings.getString("token", "");
				// strUrlAll carries the active sort, so the next page follows the same order as
				// the pages already shown.
				String strUrlAllTemp =	strUrlAll+page;
				getZuoPin(strUrlAllTemp);
			}
		}
	}

	@Override
	public void onMoveTop(boolean state) {
		if(state){
			backlist_top.setVisibility(View.VISIBLE);
		}else{
			backlist_top.setVisibility(View.GONE);
		}
	}

}
