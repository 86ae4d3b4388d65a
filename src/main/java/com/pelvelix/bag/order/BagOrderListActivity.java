/*
 * Shows the details of one order and carries out the actions its state allows. onCreate builds two
 * table views of rows and keeps references to their text and image views. getOrderInfo then
 * fetches the order by the id passed in the intent and fills those views. It also sets the status
 * label and the labels and visibility of the two bottom buttons from pay_way and pay_state. The
 * left button opens payment; the right button, through ButRight, deletes, refunds or opens the
 * review screen according to the stored pay_state.
 */
package com.pelvelix.bag.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelix.bag.MyApplication;
import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.CodeParam;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.order.OrderInfoParams;
import com.pelvelix.bag.ui.BagMainActivity;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.ui.model.ViewItem;
import com.pelvelix.bag.ui.pjingjia.BagPingjiaEditActivity;
import com.pelvelix.bag.ui.user.BagUserLoginActivity;
import com.pelvelix.bag.ui.widget.UITableView;
import com.pelvelix.bag.uiview.AlertDiaLogActivity;
import com.pelvelix.bag.uiview.LoadingDialog;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the back image and both bottom buttons; the onClick below
 * routes by view id.
 */
public class BagOrderListActivity extends BagFragmentActivity implements View.OnClickListener{

	private UITableView tableViewMiddle = null; // 创建tableview实例中间模块
	private UITableView tableViewBottom = null; // 创建tableview实例下部模块
	private ImageView order_back_img = null;
	private TextView tv_name = null; // 联系人电话
	private TextView tv_titlen = null; // 联系人姓名
	private TextView tv_yy_time = null; // 预约时间
	private TextView tv_yy_address = null; // 预约地址
	private TextView tv_to_name = null; // 美甲师姓名
	private TextView tv_tt_name1 = null; // 活动提示
	private TextView tv_tt_yhj1 = null; // 选中的活动名称
	private TextView tv_tt_name2 = null; // 优惠券提示
	private TextView tv_tt_yhj2 = null; // 选中的优惠券名称
	private TextView tv_tt_name3 = null; // 合计
	private TextView tv_tt_yhj3 = null; // 合计选中金额
	private TextView tv_zp = null; // 作品
	private TextView tv_jg = null; // 金额
	/**
	 * Labels and visibility of these two buttons are set in the getOrderInfo callback; bl_but is
	 * their container, hidden for states that offer no action.
	 */
	private Button but_right = null; 
	private Button but_left = null; 
	private RelativeLayout bl_but = null; 
	private TextView tv_order_state = null; 
	private TextView tv_order_no = null; 
	private TextView tv_order_inof = null; 
	private TextView tv_ordercon= null; //补单信息
	private TextView tv_orderno= null; //补单号码
	private TextView tv_orderprice= null; //补单金额
	private ImageView iv_choosenO = null; 
	private ImageView iv_choosenT = null; 
	private ImageView iv_choosenF = null;
	private Button but_pay = null;
	private ImageView iv_image = null;
	private String strAddressId = "";
	private String strAddressName = "";
	private String strMeijiashiId = "";
	private String strMeijiashiName = "";
	private String strMeijiashiNameImage = "";
	private String strFuTime = "";
	private String strGoodsId = "";
	private String strGoodsName = "";
	private String strGoodsPrice = "";
	private String strAct = "";
	private String strActId = "";
	private String strActName = "";
	private String strActPrice = "";
	private String strPacketId = "0";
	private String strPacketTitle = "";
	private String strPacketPrice = "";
	/**
	 * Server-side id taken from the response's id field. Delete, refund and the review screen use
	 * it, while the reload and the pay button use strOrderId from the intent.
	 */
	private String str_orderid = "";
	private String channel = "";
	private String strId = "";
	private String strToken = "";
	private String strTel = "";
	private String strNickname = "";
	private String strElapsed = "";
	/**
	 * Set only in creatTableTitle, and only when strAct is "0" or "1"; otherwise it stays 0.
	 */
	private float fPrice = 0;
	private int iPayFlag = 0;
	private static final int REQUEST_CONTACT = 1;
	/**
	 * Message what-value on which the handler reloads the order.
	 */
	private static final int BAGLOGIN_ALL = 1001;
	private static final int BAGLOGIN_EXIT = 1002;
	/**
	 * Filled by getOrderInfo. ButRight branches on this value alone, so until the order loads it
	 * is empty and the right button does nothing.
	 */
	private String str_pay_state = ""; //支付状态
	private String str_goods_order = ""; //订单号
	private String str_goods_time = ""; //下单时间
	private String str_user_name = ""; //联系人姓名
	private String str_user_tel = ""; //联系人手机
	private String str_make_time = ""; //预约时间
	private String str_server_address = ""; //服务地址
	private String str_price = ""; //总金额
	private String str_production_id; //作品id
	private String str_production_name = ""; //作品名字
	private String str_production_price = ""; //作品金额
	private String str_url_image = ""; //图片地址
	private String str_nickname = ""; //美甲师昵称
	private String str_yhjtitle = ""; //优惠券
	private String str_pay_way = ""; //支付方式
	private String str_activity_name = ""; //活动
	/**
	 * Order id from the launching intent's "orderId" extra; null if the extra is absent.
	 */
	private String strOrderId = "";
	private MyApplication shareHandlerApp = null;
	private Fragment ftAcitivity = null;
	/**
	 * Loading dialog shared by RefundOrder and DeleteOrder, whose response handlers dismiss it in
	 * onFinish. The confirmation dialogs in ButRight declare a local with the same name, which
	 * hides this field inside their listeners.
	 */
	LoadingDialog dialog;
	private LinearLayout rl_addorder=null;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.order_info);
		shareHandlerApp = (MyApplication) getApplication();

		order_back_img = (ImageView) this.findViewById(R.id.order_back_img);
		order_back_img.setOnClickListener(this);
		dialog = new LoadingDialog(BagOrderListActivity.this);
		tv_order_state = (TextView)this.findViewById(R.id.tv_order_state);
		tv_order_no = (TextView)this.findViewById(R.id.tv_order_no);
		tv_ordercon= (TextView)this.findViewById(R.id.tv_ordercon);
		tv_orderno= (TextView)this.findViewById(R.id.tv_orderno);
		tv_orderprice= (TextView)this.findViewById(R.id.tv_orderprice);
		rl_addorder=(LinearLayout) this.findViewById(R.id.rl_addorder);
		tv_order_inof = (TextView)this.findViewById(R.id.tv_order_inof);
		but_right = (Button)this.findViewById(R.id.but_right);
		but_left = (Button)this.findViewById(R.id.but_left);
		bl_but = (RelativeLayout)this.findViewById(R.id.bl_but);
		but_right.setOnClickListener(this);
		but_left.setOnClickListener(this);

		Intent intent = getIntent();

		strOrderId = intent.getStringExtra("orderId");

		tableViewMiddle = (UITableView) this.findViewById(R.id.tableViewMiddle); // 加载组件...
		tableViewBottom = (UITableView) this.findViewById(R.id.tableViewBottom);
		// Must run before getOrderInfo: it inflates the rows and assigns tv_titlen, tv_name,
		// tv_zp, iv_image and the other views the response callback writes into. Without it, those
		// fields would still be null when the callback runs.
		creatTableTitle(); // 创建表标题...
		tableViewMiddle.commit(); // 提交表组...
		tableViewBottom.commit();
		getOrderInfo();
	}

	private void getOrderInfo() {

		// Mode 0 is private mode. A missing id or token reads as "0", which gotoLogin treats as
		// logged out; this method sends the request without checking them.
		SharedPreferences settings = getSharedPreferences("dduser", 0);
		strId = settings.getString("id", "0");
		strToken = settings.getString("token", "0");
		OrderInfoParams params = new OrderInfoParams("GoodsOrder", "GoodsOrder_check", strOrderId, strId, strToken);
		params.setM("GoodsOrder");
		params.setA("GoodsOrder_check");
		params.setGoodsId(strOrderId);
		params.setUserId(strId);
		params.setToken(strToken);
		
		// Closes any progress dialog left open before showing the loading one.
		DialogUtil.CancleDialog(BagOrderListActivity.this);
		DialogUtil.Show(BagOrderListActivity.this, "正在加载··");
		AsyncRequest.makeRequest(ServerRequestUtil.getOrderListInfo(BagOrderListActivity.this, params), new ServerCallback<ContentResponse>() {

			@SuppressWarnings("unused")
			@Override
			public void onResonse(ContentResponse p) {
				// The loading dialog is closed before anything else, so it goes away for every
				// response code.
				DialogUtil.CancleDialog(BagOrderListActivity.this);
				if (p.getCode()==200) {
					// A literal "null" or an empty body shows nothing; the views keep their
					// placeholder text.
					if (p.getContent().equals("null")||p.getContent().equals("")) {
					}else{
						try {
							JSONObject jObject = new JSONObject(p.getContent());
							// "object" must be a JSON array. Only its first element is read, and
							// an empty array leaves the screen unchanged.
							JSONArray str_jsonData = (JSONArray) jObject.get("object");
							if(str_jsonData.length()>0){
								JSONObject cgs_category = (JSONObject) str_jsonData.get(0);
								// getString throws JSONException for a missing key, which jumps to
								// the catch and skips every later view update. Every key read here
								// must therefore exist, including ones whose values are only held
								// in locals.
								str_orderid = cgs_category.getString("id");
								str_user_name = cgs_category.getString("user_name");
								str_user_tel = cgs_category.getString("user_tel");
								str_production_id =  cgs_category.getString("production_id");
								String str_mjs_id = cgs_category.getString("mjs_id");
								String str_act= cgs_category.getString("act");
								str_make_time= cgs_category.getString("make_time");
								String str_act_id= cgs_category.getString("act_id");
								str_server_address= cgs_category.getString("server_address");
								str_price= cgs_category.getString("price");
								str_goods_order= cgs_category.getString("goods_order");
								str_goods_time= cgs_category.getString("goods_time");
								String str_packet_id= cgs_category.getString("packet_id");
								str_pay_way= cgs_category.getString("pay_way");
								str_pay_state= cgs_category.getString("pay_state");
								String str_communication= cgs_category.getString("communication");
								String str_user_id= cgs_category.getString("user_id");
								String str_trade_no= cgs_category.getString("trade_no");
								channel = cgs_category.getString("channel");
								String str_resultdetails= cgs_category.getString("result_details");
								String str_batch_no= cgs_category.getString("batch_no");
								String str_jsons= cgs_category.getString("production");
								// Nested arrays are first read as strings. "null" or empty means
								// there is no entry; otherwise the same key is read again as an
								// array and its first element is used. The image path joins url
								// and images_name: for example, "img/" and "a.jpg" give
								// "img/a.jpg".
								if(str_jsons.equals("null")||str_jsons.equals("")){
								}else{
									JSONArray str_jsonProduction= (JSONArray) cgs_category.get("production");
									if(str_jsonProduction.length()>0){
										JSONObject cgs_categoryProdcution = (JSONObject) str_jsonProduction.get(0);
										str_production_name= cgs_categoryProdcution.getString("production_name");
										str_production_price= cgs_categoryProdcution.getString("production_price");
										String str_eapsed= cgs_categoryProdcution.getString("production_elapsed");
										JSONArray str_jsonDataImage= (JSONArray) cgs_categoryProdcution.get("images");
										if(str_jsonDataImage.length()>0){
											JSONObject cgs_categoryImage = (JSONObject) str_jsonDataImage.get(0);
											str_url_image= cgs_categoryImage.getString("url")  + cgs_categoryImage.getString("images_name");
										}
									}
								}
								// Same pattern for the technician array; only nickname is kept.
								String str_mjss= cgs_category.getString("mjs");
								if(str_mjss.equals("null")||str_mjss.equals("")){
								}else{
									JSONArray str_jsonMjs= (JSONArray) cgs_category.get("mjs");
									if(str_jsonMjs.length()>0){
										JSONObject cgs_categoryMjs = (JSONObject) str_jsonMjs.get(0);
										str_nickname= cgs_categoryMjs.getString("nickname");
									}
								}
								String str_replacement= cgs_category.getString("replacement");
								String str_yhj= cgs_category.getString("yhq");
								// Same pattern for the coupon array; only title is kept, and it
								// decides the coupon row text further down.
								if(str_yhj.equals("null")||str_yhj.equals("")){
								}else{
									JSONArray str_jsonYhq= (JSONArray) cgs_category.get("yhq");
									if(str_jsonYhq.length()>0){
										JSONObject cgs_categoryYhj = (JSONObject) str_jsonYhq.get(0);
										String str_yhjid= cgs_categoryYhj.getString("id");
										str_yhjtitle= cgs_categoryYhj.getString("title");
										String str_packet_nominal= cgs_categoryYhj.getString("packet_nominal");
									}
								}
								str_activity_name= cgs_category.getString("activity_name");
								// The server may send the text "null" for a missing activity,
								// which is blanked so it is not displayed.
								if(str_activity_name.equals("null")){
									str_activity_name="";
								}
								
								// Checked with TextUtils.isEmpty as well as "null". The
								// supplementary-order block is made visible only when the array
								// has at least one entry; otherwise rl_addorder keeps its layout
								// visibility.
								if(!TextUtils.isEmpty(str_replacement)&& !str_replacement.equals("null")){
							    	JSONArray str_jsonReplacement= (JSONArray) cgs_category.get("replacement");
									if(str_jsonReplacement.length()>0){
										JSONObject cgs_categoryReplacement = (JSONObject) str_jsonReplacement.get(0);
										String str_replacement_order= cgs_categoryReplacement.getString("replacement_order");
										String str_replacement_price= cgs_categoryReplacement.getString("replacement_price");
										String str_explain= cgs_categoryReplacement.getString("explain");
										rl_addorder.setVisibility(View.VISIBLE);
										tv_orderno.setText("补单号:" + str_replacement_order);                      
										tv_orderprice.setText("¥ " + str_replacement_price);                      
										tv_ordercon.setText(str_explain);                      
									}
								}

								//设置支付状态
								String strState = "";
								// pay_way "0" covers states "0" to "7". For example, way "0" and
								// state "1" show "进行中", hide the left button and label the right
								// one as refund; ButRight then calls RefundOrder for state "1". An
								// unmatched combination leaves strState empty and the buttons as
								// laid out.
								if (str_pay_way.equals("0")) { //线上支付
									if (str_pay_state.equals("0")) {
										strState = "未支付";
										but_left.setText("付款");
										but_right.setText("删除");
									}
									else if (str_pay_state.equals("1")) {
										strState = "进行中";
										but_left.setVisibility(View.GONE);
										but_right.setText("退款");
									}
									else if (str_pay_state.equals("2")) {
										strState = "已完成/待评价";
										but_left.setVisibility(View.GONE);
										but_right.setText("评价");
									}
									else if (str_pay_state.equals("3")) {
										strState = "已完成/已评价";
										but_left.setVisibility(View.GONE);
										but_right.setText("删除");
									}
									else if (str_pay_state.equals("4")) {
										strState = "已取消";
										but_left.setVisibility(View.GONE);
										but_right.setText("删除");
									}
									else if (str_pay_state.equals("5")) {
										strState = "已删除";
										bl_but.setVisibility(View.GONE);
									}
									else if (str_pay_state.equals("6")) {
										strState = "退款中";
										bl_but.setVisibility(View.GONE);
									}
									else if (str_pay_state.equals("7")) {
										strState = "退款完成";
										bl_but.setVisibility(View.GONE);
									}
								}
								else if (str_pay_way.equals("1")) { //线下结算
									if (str_pay_state.equals("0")) {
										strState = "未确认";
										but_left.setVisibility(View.GONE);
										but_right.setText("取消");
									}
									else if (str_pay_state.equals("1")) {
										strState = "线下付/进行中";
										bl_but.setVisibility(View.GONE);
									}
									else if (str_pay_state.equals("2")) {
										strState = "已完成/待评价";
										but_left.setVisibility(View.GONE);
										but_right.setText("评价");
									}
									else if (str_pay_state.equals("3")) {
										strState = "已完成/已评价";
										but_left.setVisibility(View.GONE);
										but_right.setText("删除");
									}
									else if (str_pay_state.equals("4")) {
										strState = "已取消";
										but_left.setVisibility(View.GONE);
										but_right.setText("删除");
									}
									else if (str_pay_state.equals("5")) {
										strState = "已删除";
										bl_but.setVisibility(View.GONE);
									}
								}
								
								// The image path is appended to a fixed host prefix. When no image
								// was found, str_url_image is still empty and only the prefix is
								// requested. iv_image comes from the bottom table row built in
								// creatTableTitle.
								BagDownloadImage.getInstance(BagOrderListActivity.this, "http://api.orderhub.example/" + str_url_image, iv_image, 5, null);
								tv_order_state.setText(strState);
								tv_order_no.setText("订单号:" + str_goods_order);
								// Both times arrive as Unix seconds and go through GetTime; a
								// non-numeric value is shown as received.
								tv_order_inof.setText(str_user_name + " 订于  " + GetTime(str_goods_time));
								//联系人
								tv_titlen.setText(str_user_name);
								tv_name.setText(str_user_tel);
								//预约时间
								tv_yy_time.setText("预约时间:" + GetTime(str_make_time));
								//服务地址
								tv_yy_address.setText("服务地址:" + str_server_address);
								//美甲师
								tv_to_name.setText(str_nickname);
								tv_zp.setText("作品:" + str_production_name);
								tv_jg.setText("价格:¥" + str_production_price);
								//活动
								tv_tt_yhj1.setText(str_activity_name);
								//优惠券
								if (str_yhjtitle.length() <= 0) {
									tv_tt_yhj2.setText("没有使用优惠劵");
								}
								else {
									tv_tt_yhj2.setText(str_yhjtitle);
								}
								//价格
								tv_tt_yhj3.setText("¥" + str_price);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else{
					// Any code other than 200 is reported as a network failure; the views are left
					// untouched.
					ToastUtil.show(BagOrderListActivity.this, "网路连接失败");
				}
			}

			@Override
			public void onException(Exception ex) {
				// On a request exception the dialog is closed and the same network failure message
				// is shown.
				DialogUtil.CancleDialog(BagOrderListActivity.this);
				ToastUtil.show(BagOrderListActivity.this, "网路连接失败");
			}
		});
	}
	//转换时间
	public String GetTime(String strTime) {
		try {
			SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			long lcc_time = Long.valueOf(strTime);
			// Seconds are scaled to the milliseconds Date expects. For example, "60" becomes 60000
			// ms, which is "1970-01-01 00:01" when the default zone is UTC.
			strTime = sdfTime.format(new Date(lcc_time * 1000L));
		} catch (Exception e) {
			// 不是秒级时间戳时原样返回
		}

		return strTime;
	}

	/**
	 * Inflates two middle rows (contact; appointment time and address) and five bottom rows
	 * (technician, work with image, activity, coupon, total). It keeps the text and image views in
	 * fields for getOrderInfo to fill. Initial texts come from fields that are still at their
	 * defaults during onCreate.
	 */
	@SuppressWarnings("unused")
	private void creatTableTitle() { // 填补单元格
		CustomClickListener listenerMiddle = new CustomClickListener(); // 创建acrtivity的事件监听
																		// 将tablerview列表项点击点击事件绑定到activity的监听器
		tableViewMiddle.setClickListener(listenerMiddle);

		CustomClickListener listenerBottom = new CustomClickListener(); // 创建acrtivity的事件监听

		tableViewBottom.setClickListener(listenerBottom);

		/* 填补middle */
		// 获取LayoutInflater实例
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rows are inflated with no parent and then wrapped in ViewItem before being added to a
		// table.
		RelativeLayout viewN = (RelativeLayout) mInflater.inflate(R.layout.order_one, null);
		ImageView chevron = (ImageView) viewN.findViewById(R.id.chevron);
		ImageView title_iv = (ImageView) viewN.findViewById(R.id.title_iv);
		title_iv.setVisibility(View.VISIBLE);
		/* 填补模块middle项1 */
		tv_titlen = (TextView) viewN.findViewById(R.id.title);
		tv_name = (TextView) viewN.findViewById(R.id.tv_name);

		// strNickname and strTel are only filled by UpdateTable, so this row starts empty;
		// getOrderInfo later writes the contact's name and phone.
		tv_titlen.setText(strNickname);
		tv_name.setText(strTel);
		chevron.setVisibility(View.GONE);
		// 填补模块middle项2
		LinearLayout viewT = (LinearLayout) mInflater.inflate(R.layout.create_yyinfo, null);
		tv_yy_time = (TextView) viewT.findViewById(R.id.tv_yy_time);
		tv_yy_address = (TextView) viewT.findViewById(R.id.tv_yy_address);

		tv_yy_time.setText("预约时间:" + strFuTime);

		tv_yy_address.setText("服务地址:" + strAddressName);
		
		// 添加列表项上去
		ViewItem viewItemN = new ViewItem(viewN);
		tableViewMiddle.addViewItem(viewItemN);

		ViewItem viewItemT = new ViewItem(viewT);
		tableViewMiddle.addViewItem(viewItemT);

		tableViewMiddle.setClickListener(new UITableView.ClickListener() {
			public void onClick(int index) {
			}
		});

		// 填补模块bottom项1
		LinearLayout viewTO = (LinearLayout) mInflater.inflate(R.layout.order_middle_one, null);
		tv_to_name = (TextView) viewTO.findViewById(R.id.tv_to_name);
		tv_to_name.setText(strMeijiashiName);
		// 添加列表项上去
		ViewItem viewItemTO = new ViewItem(viewTO);
		tableViewBottom.addViewItem(viewItemTO);

		// 填补模块bottom项2
		LinearLayout viewTT = (LinearLayout) mInflater.inflate(R.layout.create_order_mjs, null);
		iv_image = (ImageView) viewTT.findViewById(R.id.iv_image);
		tv_zp = (TextView) viewTT.findViewById(R.id.tv_zp);
		tv_zp.setText("作品:" + strGoodsName);
		tv_jg = (TextView) viewTT.findViewById(R.id.tv_jg);
		// strAct is empty on the first build, so neither branch runs. The price text stays as
		// inflated until getOrderInfo writes the work's price.
		if (strAct.equals("0")) {
			tv_jg.setText("价格:¥" + strGoodsPrice);
		}
		else if (strAct.equals("1")) {
			tv_jg.setText("价格:¥" + strActPrice);
		}
		// 添加列表项上去
		ViewItem viewItemTT = new ViewItem(viewTT);
		tableViewBottom.addViewItem(viewItemTT);

		// 填补市场活动bottom
		RelativeLayout viewTTT = (RelativeLayout) mInflater.inflate(R.layout.order_tt, null);
		tv_tt_name1 = (TextView) viewTTT.findViewById(R.id.tv_tt_name);
		tv_tt_name1.setText("活动");
		tv_tt_yhj1 = (TextView) viewTTT.findViewById(R.id.tv_tt_yhj);
		tv_tt_yhj1.setText(strActName);
		// 添加列表项上去
		ViewItem viewItemTTT = new ViewItem(viewTTT);
		tableViewBottom.addViewItem(viewItemTTT);

		// 填补优惠劵bottom
		RelativeLayout viewTF = (RelativeLayout) mInflater.inflate(R.layout.order_tt, null);
		tv_tt_name2 = (TextView) viewTF.findViewById(R.id.tv_tt_name);
		tv_tt_name2.setText("优惠劵");
		tv_tt_yhj2 = (TextView) viewTF.findViewById(R.id.tv_tt_yhj);
		// Default coupon text, replaced by getOrderInfo once the order loads.
		tv_tt_yhj2.setText("不使用优惠劵");
		// 添加列表项上去
		ViewItem viewItemTF = new ViewItem(viewTF);
		tableViewBottom.addViewItem(viewItemTF);

		// 填补合计bottom
		RelativeLayout viewTFF = (RelativeLayout) mInflater.inflate(R.layout.order_tt, null);
		tv_tt_name3 = (TextView) viewTFF.findViewById(R.id.tv_tt_name);
		tv_tt_name3.setText("合计");
		tv_tt_yhj3 = (TextView) viewTFF.findViewById(R.id.tv_tt_yhj);
		if (strAct.equals("0")) {
			tv_tt_yhj3.setText("¥" + strGoodsPrice);
			// Float.valueOf throws NumberFormatException for a non-numeric price such as an empty
			// string; this is reached only when strAct is "0" or "1".
			fPrice = Float.valueOf(strGoodsPrice);
		}
		else if (strAct.equals("1")) {
			tv_tt_yhj3.setText("¥" + strActPrice);
			fPrice = Float.valueOf(strActPrice);
		}
		// 添加列表项上去
		ViewItem viewItemTFF = new ViewItem(viewTFF);
		tableViewBottom.addViewItem(viewItemTFF);

		tableViewBottom.setClickListener(new UITableView.ClickListener() {
			public void onClick(int index) {

			}
		});
	}

	/**
	 * Reloads the saved user id, token, phone and nickname. It writes the phone and nickname into
	 * the contact row only when either contact text is empty, so loaded order data is not
	 * overwritten.
	 */
	private void UpdateTable() {
		SharedPreferences settings = getSharedPreferences("dduser", 0);
		strId = settings.getString("id", "0");
		strToken = settings.getString("token", "0");
		strTel = settings.getString("tel", "0");
		strNickname = settings.getString("nickname", "0");

		String strTvTtlen = (String) tv_titlen.getText();
		String strTvName = (String) tv_name.getText();

		// Either field being empty triggers a rewrite of both.
		if (strTvName.equals("") || strTvTtlen.equals("")) {
			tv_titlen.setText(strNickname);
			tv_name.setText(strTel);
		}
	}

	/**
	 * 当点击列表项时间监听器内部类...
	 * 
	 */
	private class CustomClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			// Logs the index of the tapped table row and does nothing else.
			Log.d("MainActivity", "item clicked: " + index);
		}
	}

	@Override
	public void onClick(View arg0) {
		// Dispatches clicks for the back image and the two bottom buttons; other ids are ignored.
		switch (arg0.getId()) {
		case R.id.order_back_img:
			finish();
			break;
		case R.id.but_right:
			ButRight();
			break;
		case R.id.but_left:
			Intent bagPayOrderIntent = new Intent(BagOrderListActivity.this, BagPayOrderActivity.class);
			// Sends strOrderId from the intent, not str_orderid from the server response.
			bagPayOrderIntent.putExtra("orderId", strOrderId);
			startActivity(bagPayOrderIntent);
			break;
		default:
			break;
		}
	}
	/**
	 * Broadcasts flag "2" to the main screen's action and then closes this screen. It is called
	 * after a successful refund or delete, so those flows end here.
	 */
	public void SendBc() {
		Intent intentBc = new Intent(BagMainActivity.actionBagMain);
		intentBc.putExtra("flag", "2");
		BagOrderListActivity.this.sendBroadcast(intentBc);
		this.finish();
	}
	/**
	 * Chooses an action from pay_state only. "0", "3" and "4" confirm and then delete; "2" opens
	 * the review editor; "1" confirms and then requests a refund. Any other value, including the
	 * empty string before loading, does nothing.
	 */
	public void ButRight() {
		if (str_pay_state.equals("0")) {
			// This local confirmation dialog hides the loading-dialog field inside the listeners
			// below.
			final AlertDiaLogActivity dialog = new AlertDiaLogActivity(BagOrderListActivity.this, R.style.AllDialog);
			dialog.show();
			// Touches outside do not close it, so the user has to press one of the two buttons.
			dialog.setCanceledOnTouchOutside(false);
			TextView alert_message = (TextView) (dialog.findViewById(R.id.alert_message));
			TextView alert_title = (TextView)dialog.findViewById(R.id.alert_title);
			alert_title.setText("叮当兜提示您");
			alert_message.setText("确定取消单么？");
			TextView alert_ok = (TextView) (dialog.findViewById(R.id.alert_ok));
			alert_ok.setText("取消");
			alert_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					DeleteOrder(str_orderid);
					// DeleteOrder only starts an asynchronous request, so the confirmation closes
					// at once while the loading dialog stays up until the response finishes.
					dialog.dismiss();
				}
			});
			TextView alert_back = (TextView) (dialog.findViewById(R.id.alert_back));
			alert_back.setText("不取消");
			alert_back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			alert_ok.setOnTouchListener(ot_textColor);
			alert_back.setOnTouchListener(ot_textColor);
		}
		else if (str_pay_state.equals("3")||str_pay_state.equals("4")) {
			final AlertDiaLogActivity dialog = new AlertDiaLogActivity(BagOrderListActivity.this, R.style.AllDialog);
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			TextView alert_message = (TextView) (dialog.findViewById(R.id.alert_message));
			TextView alert_title = (TextView)dialog.findViewById(R.id.alert_title);
			alert_title.setText("叮当兜提示您");
			alert_message.setText("确定取消单么？");
			TextView alert_ok = (TextView) (dialog.findViewById(R.id.alert_ok));
			alert_ok.setText("删除");
			alert_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					DeleteOrder(str_orderid);
					dialog.dismiss();
				}
			});
			TextView alert_back = (TextView) (dialog.findViewById(R.id.alert_back));
			alert_back.setText("取消");
			alert_back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			alert_ok.setOnTouchListener(ot_textColor);
			alert_back.setOnTouchListener(ot_textColor);
		}
		else if (str_pay_state.equals("2")) {
			Intent bagpingjiaedit = new Intent(BagOrderListActivity.this, BagPingjiaEditActivity.class);
			bagpingjiaedit.putExtra("productionid", str_production_id);
			bagpingjiaedit.putExtra("mjsName", str_nickname);
			bagpingjiaedit.putExtra("mjsZp", str_production_name);
			bagpingjiaedit.putExtra("orderNo", str_goods_order);
			bagpingjiaedit.putExtra("orderId", str_orderid);
			bagpingjiaedit.putExtra("orderImage", str_url_image);
			startActivity(bagpingjiaedit);
		}
		else if (str_pay_state.equals("1")) {
			final AlertDiaLogActivity dialog = new AlertDiaLogActivity(BagOrderListActivity.this, R.style.AllDialog);
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			TextView alert_message = (TextView) (dialog.findViewById(R.id.alert_message));
			TextView alert_title = (TextView)dialog.findViewById(R.id.alert_title);
			alert_title.setText("叮当兜提示您");
			alert_message.setText("确定要申请退款么？");
			TextView alert_ok = (TextView) (dialog.findViewById(R.id.alert_ok));
			alert_ok.setText("退款");
			alert_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					RefundOrder(str_orderid);
					dialog.dismiss();
				}
			});
			TextView alert_back = (TextView) (dialog.findViewById(R.id.alert_back));
			alert_back.setText("取消");
			alert_back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			alert_ok.setOnTouchListener(ot_textColor);
			alert_back.setOnTouchListener(ot_textColor);
		}
	}

	/**
	 * Changes the text color of a dialog button while it is pressed and resets it on release or
	 * cancel.
	 */
	private View.OnTouchListener ot_textColor = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			TextView v = (TextView) view;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setTextColor(Color.parseColor("#FF6982"));
			}
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setTextColor(Color.parseColor("#333333"));
			}
			else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				v.setTextColor(Color.parseColor("#333333"));
			}
			// Returning false leaves the event unconsumed, so the button's click listener still
			// fires.
			return false;
		}
	};

	/**
	 * Created while the activity is being constructed, so it is bound to that thread's looper.
	 * Only BAGLOGIN_ALL is handled, and it reloads the order; other messages are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BAGLOGIN_ALL:
				getOrderInfo();
				break;
			}
		}
	};

	/**
	 * Returns false and opens the login screen when the id or token is "0", the value read from
	 * preferences when either is missing. Otherwise it returns true.
	 */
	public boolean gotoLogin(String strId, String strToken) {
		boolean flag = true;
		if (strId.equals("0") || strToken.equals("0")) {
			if (shareHandlerApp != null) {
				// Registers this screen's handler with the application so that a BAGLOGIN_ALL
				// message reaches it and reloads the order.
				shareHandlerApp.setHandler(handler);
			}
			Intent bagloginIntent = new Intent(BagOrderListActivity.this, BagUserLoginActivity.class);
			startActivity(bagloginIntent);
			flag = false;
			
		}
		return flag;
	}
	
	/**
	 * Shows the loading dialog, checks the saved login and posts a refund request for the given
	 * order. On code "10000" it marks the order as refunding, hides the buttons and closes the
	 * screen through SendBc.
	 */
	public void RefundOrder(String strOrderId) {
		// Dismissed before being retitled and shown again, so a dialog already open is reset.
		dialog.dismiss();
		dialog.setTitle("正在退款申请");
		dialog.show();
		SharedPreferences settings = getSharedPreferences("dduser", 0);
		// These locals hide the strId and strToken fields, which are left unchanged.
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");
		
		boolean boolLg = gotoLogin(strId, strToken);
		if (!boolLg) {
			dialog.dismiss();
		}
		else {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("goods_id", strOrderId);
			params.put("user_id", strId);
			params.put("token", strToken);
			// Sent as form fields; goods_id carries the server order id that ButRight passes in.
			client.post("https://api.orderhub.example/api_v1.php?g=Index&m=Application&a=Application_index", params, new AsyncHttpResponseHandler() {
				CodeParam Param;

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					Toast.makeText(BagOrderListActivity.this, "由于网络原因，申请退款失败！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// The library calls onFinish after onSuccess or onFailure, so the loading
					// dialog closes in both cases.
					dialog.dismiss();
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String strResponse = new String(arg2, "UTF-8");
						if (strResponse.equals("null") || strResponse.equals("")) {
						}
						else {
							// Gson here is the app's own class, called with the target class first
							// and the JSON text second.
							Param = Gson.fromJson(CodeParam.class, strResponse);
							try {
								// "1001" sends the user to log in, "10000" is success and "10001"
								// is a refusal; any other code shows nothing.
								if (Param.getCode().equals("1001")) {
									gotoLogin("0", "0");
								}
								else if (Param.getCode().equals("10000")) {
									tv_order_state.setText("退款中");
									bl_but.setVisibility(View.GONE);
									Toast.makeText(BagOrderListActivity.this, "退款申请成功！", Toast.LENGTH_SHORT).show();
									SendBc();
								}
								else if (Param.getCode().equals("10001")) {
									Toast.makeText(BagOrderListActivity.this, "申请退款失败！", Toast.LENGTH_SHORT).show();
								}

							} catch (Exception e) {
								// Any exception while reading the code, such as a null result from
								// parsing, is reported as a failed refund.
								Toast.makeText(BagOrderListActivity.this, "申请退款失败！", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						Toast.makeText(BagOrderListActivity.this, "申请退款失败！", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	
	/**
	 * Shows the loading dialog, checks the saved login and requests deletion of the given order. A
	 * "yes" reply marks the order as deleted, hides the buttons and closes the screen through
	 * SendBc.
	 */
	public void DeleteOrder(String strOrderId) {
		dialog.dismiss();
		dialog.setTitle("正在删除");
		dialog.show();
		SharedPreferences settings = getSharedPreferences("dduser", 0);
		String strId = settings.getString("id", "0");
		String strToken = settings.getString("token", "0");
		
		boolean boolLg = gotoLogin(strId, strToken);
		if (!boolLg) {
			dialog.dismiss();
		}
		else {
			// Parameters are concatenated into the query string; good_id carries the server order
			// id that ButRight passes in.
			String strUrl = "https://api.orderhub.example/api_v1.php?m=OrderList&a=OrderList_del&user_id=" + strId + "&good_id=" + strOrderId + "&token=" + strToken;
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(strUrl, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
					Toast.makeText(BagOrderListActivity.this, "由于网络原因，删除失败！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dialog.dismiss();
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					try {
						String strResponse = new String(arg2, "UTF-8");
						// Plain-text replies: "yes" means deleted, "no" means refused.
						if (strResponse.equals("yes")) {
							tv_order_state.setText("已删除");
							bl_but.setVisibility(View.GONE);
							Toast.makeText(BagOrderListActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
							SendBc();
						}
						else if (strResponse.equals("no")) {
							Toast.makeText(BagOrderListActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();
						}
						// A "yes" or "no" reply is not JSON, so this constructor throws
						// JSONException, which is caught below. Only JSON replies reach the code
						// checks; for "yes", SendBc has already run.
						JSONObject jObject = new JSONObject(strResponse);
						String strData = (String) jObject.get("code");
						// An empty code shows no message; "101", "102" and "103" map to account,
						// password and unknown-user errors, and any other code to an unknown
						// error.
						if (strData.length() > 0) {
							if (strData.equals("101")) {
								Toast.makeText(BagOrderListActivity.this, "账号错误,删除失败！", Toast.LENGTH_SHORT).show();
							}
							else if (strData.equals("102")) {
								Toast.makeText(BagOrderListActivity.this, "密码错误,删除失败 ！", Toast.LENGTH_SHORT).show();
							}
							else if (strData.equals("103")) {
								Toast.makeText(BagOrderListActivity.this, "没有该用户,删除失败！", Toast.LENGTH_SHORT).show();
							}
							else {
								Toast.makeText(BagOrderListActivity.this, "未知错误，删除失败！", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
