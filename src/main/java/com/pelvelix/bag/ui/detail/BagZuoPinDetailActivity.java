/*
 * Shows the detail of one ZuoPinDetail passed in the launching Intent, and collects the choices
 * needed to place an order: an appointment time, an address and a meijiashi. The Type extra
 * selects one of two modes. In the default mode, the time is picked from two wheels in a popup,
 * and a separate list screen supplies the meijiashi. In "meijiashi" mode, a JSON extra carries
 * per-day hour availability, which is drawn as a grid of twelve hour cells. Address and meijiashi
 * choices come back through two broadcast receivers, which are registered in onCreate and
 * unregistered in onDestroy. A like toggle is sent over HTTP. The pay button checks the shared
 * selection fields and starts order creation with them.
 */
package com.pelvelix.bag.ui.detail;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StrikethroughSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelix.bag.MyApplication;
import com.pelvelix.bag.R;
import com.pelvelix.bag.order.BagCreateOrderActivity;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.object.detail.MeiJiaDetail;
import com.pelvelix.bag.server.object.detail.MeiJiaDetails;
import com.pelvelix.bag.server.object.detail.MeiJiaObject;
import com.pelvelix.bag.server.object.detail.MeijiaTimeParam;
import com.pelvelix.bag.server.object.detail.ZuoPinDetail;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.ui.custom.BagHeightListView;
import com.pelvelix.bag.ui.user.BagUserAddressActivity;
import com.pelvelix.bag.ui.user.BagUserLoginActivity;
import com.pelvelix.bag.uiview.LoadingDialog;
import com.pelvelix.bag.util.LogUtil;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragmentActivity;
import com.pelvelix.bag.wheel.widget.OnWheelChangedListener;
import com.pelvelix.bag.wheel.widget.WheelView;
import com.pelvelix.bag.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;

/**
 * Most fields are view references bound in onCreate or in the popups. The rest are string
 * selection state: an empty string means "not chosen yet", and the pay handler checks this.
 */
public class BagZuoPinDetailActivity extends BagFragmentActivity implements
		OnClickListener {

	private static final int BAGLOGIN_ALL = 1001;
	private TextView detail_max_price_txt;
	private Button bu_pay;
	private ImageView detail_back_img;
	private TextView tv_dmj, tv_jg;
	private ImageView img_like;
	private LoadingDialog dialog;
	private TextView big_pricetxt;
	private TextView long_pricetxt;
	private TextView xuyaotimetxt;
	private TextView baochitimetxt;
	private TextView counttxt;
	private TextView detailtxt;
	private BagHeightListView bagHeightListView = null;
	private TextView titletxt;
	/**
	 * Only the first element of the list is used. It is copied into zuoPinDetail, and every price,
	 * image and id is read from that copy.
	 */
	private ArrayList<ZuoPinDetail> zuoPinDetails = null;
	private ZuoPinDetail zuoPinDetail = null;
	private ArrayList<MeijiaTimeParam> timeParam = null;
	private MeijiaTimeParam meiJiaDetail = null;

	private ImageView detail_big_img;
	private ImageView detail_huodong_img;
	private MyApplication shareHandlerApp;

	/**
	 * One popup is shared by both pickers. It is created only by whichever picker runs first, so
	 * its height stays WRAP_CONTENT if showTime created it, or MATCH_PARENT if showSelect did.
	 * Later calls only replace its content view.
	 */
	private PopupWindow mpopupWindow = null;
	private WheelView www_date;
	private WheelView www_time;
	private DateAdapter daAdapter = null;
	private TimeAdapter teAdapter = null;
	private Button bt_ok = null;
	private BagShopDetailAdapter bagShopDetailAdapter = null;

	/**
	 * Filled by the address broadcast receiver. The pay handler refuses to continue while
	 * strAddressName is still empty.
	 */
	private String strAddressId = "";
	private String strAddressName = "";
	/**
	 * May be preset from the Intent in meijiashi mode. It is overwritten by the meijiashi
	 * receiver. GetTimeSelect resets the id to empty when a new wheel time is chosen.
	 */
	private String strMeijiashiId = "";
	private String strMeijiashiName = "";
	/**
	 * Formatted "yyyy-MM-dd HH:mm". It is set only by GetTimeSelect or MjsTime, and the pay
	 * handler requires it to be non-empty.
	 */
	private String strFuTime = "";
	private String strMeiJiaShiImage = "";
	/**
	 * The default is replaced in onCreate by the Type extra, which may be null. isZuopinType
	 * treats null the same as this default.
	 */
	private String strType = "zuopin";
	private String strJosn = "";
	/**
	 * Availability lists for day offsets 0 to 3. They are filled only when the JSON extra is
	 * parsed in meijiashi mode, and otherwise stay null.
	 */
	private ArrayList<MeiJiaObject> jintian = null;
	private ArrayList<MeiJiaObject> mingtian = null;
	private ArrayList<MeiJiaObject> houtian = null;
	private ArrayList<MeiJiaObject> dahoutian = null;
	
	private Button but_today = null;
	private Button but_tomorrow = null;
	private Button but_acquired = null;
	private Button but_day_after_tomorrow = null;
	private TextView tv_time10_state = null;
	private TextView tv_time11_state = null;
	private TextView tv_time12_state = null;
	private TextView tv_time13_state = null;
	private TextView tv_time14_state = null;
	private TextView tv_time15_state = null;
	private TextView tv_time16_state = null;
	private TextView tv_time17_state = null;
	private TextView tv_time18_state = null;
	private TextView tv_time19_state = null;
	private TextView tv_time20_state = null;
	private TextView tv_time21_state = null;
	private TextView tv_time10 = null;
	private TextView tv_time11 = null;
	private TextView tv_time12 = null;
	private TextView tv_time13 = null;
	private TextView tv_time14 = null;
	private TextView tv_time15 = null;
	private TextView tv_time16 = null;
	private TextView tv_time17 = null;
	private TextView tv_time18 = null;
	private TextView tv_time19 = null;
	private TextView tv_time20 = null;
	private TextView tv_time21 = null;
	private RelativeLayout but_h10 = null;
	private RelativeLayout but_h11 = null;
	private RelativeLayout but_h12 = null;
	private RelativeLayout but_h13 = null;
	private RelativeLayout but_h14 = null;
	private RelativeLayout but_h15 = null;
	private RelativeLayout but_h16 = null;
	private RelativeLayout but_h17 = null;
	private RelativeLayout but_h18 = null;
	private RelativeLayout but_h19 = null;
	private RelativeLayout but_h20 = null;
	private RelativeLayout but_h21 = null;
	/**
	 * True only when the last SelectTimeBg call saw "0" for that hour. Each hour cell's click
	 * handler reads its flag when clicked, so a tab switch takes effect at once.
	 */
	private boolean slot10Open = false;
	private boolean slot11Open = false;
	private boolean slot12Open = false;
	private boolean slot13Open = false;
	private boolean slot14Open = false;
	private boolean slot15Open = false;
	private boolean slot16Open = false;
	private boolean slot17Open = false;
	private boolean slot18Open = false;
	private boolean slot19Open = false;
	private boolean slot20Open = false;
	private boolean slot21Open = false;
	/**
	 * Label of the active day tab. MjsTime turns it back into a day offset, so it must match one
	 * of the four labels exactly.
	 */
	private String strMjsDay = null;
	/**
	 * "1" means liked and "0" means not liked. It starts from the detail and is flipped only after
	 * a successful SaveLike response.
	 */
	private String strCollection = null;
	private String strDisCountPrice = null;
	/**
	 * Intent extra keys for the detail list and the time parameter list.
	 */
	public static final String ZUOPINDETAIL = "zuopintdetail";
	public static final String TIMEDETAIL = "timedetail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		// A missing or empty list leaves zuoPinDetail null.
		zuoPinDetails = getIntent().getParcelableArrayListExtra(ZUOPINDETAIL);
		zuoPinDetail = zuoPinDetails == null || zuoPinDetails.isEmpty() ? null : zuoPinDetails.get(0);
		LogUtil.d(String.valueOf(zuoPinDetail));
		// Returning here skips receiver registration. This is why onDestroy unregisters only when
		// zuoPinDetail is non-null.
		if (zuoPinDetail == null) {
			ToastUtil.show(BagZuoPinDetailActivity.this, "获取作品详情失败");
			finish();
			return;
		}
		// This value is replaced below when a JSON extra is parsed.
		timeParam = getIntent().getParcelableArrayListExtra(TIMEDETAIL);

		strType = getIntent().getStringExtra("Type");
		strMeijiashiId = getIntent().getStringExtra("MeijiashiId");
		strMeijiashiName = getIntent().getStringExtra("MeijiashiName");
		strJosn = getIntent().getStringExtra("Json");
		// JSON is parsed only in meijiashi mode and only when non-empty. Only the first details
		// entry and its first time entry are used. If either list is empty, the four day lists
		// stay null.
		if (strJosn != null && strType != null && strJosn.length() > 0
				&& !isZuopinType()) {
			ArrayList<MeiJiaDetails> details = Gson.fromJson(
					MeiJiaDetail.class, strJosn).getObject();
			if (details.size() > 0) {
				timeParam = details.get(0).getTime();
				if (timeParam.size() > 0) {
					jintian = timeParam.get(0).getJintian();
					mingtian = timeParam.get(0).getMingtian();
					houtian = timeParam.get(0).getHoutian();
					dahoutian = timeParam.get(0).getDahoutian();
				}
			}
		}
		dialog = new LoadingDialog(this);
		detail_back_img = (ImageView) findViewById(R.id.detail_back_img);
		img_like = (ImageView) findViewById(R.id.img_like);
		tv_dmj = (TextView) findViewById(R.id.tv_dmj);
		tv_jg = (TextView) findViewById(R.id.tv_jg);
		shareHandlerApp = ((MyApplication) getApplication());
		big_pricetxt = ((TextView) findViewById(R.id.detail_big_price_txt));
		long_pricetxt = ((TextView) findViewById(R.id.detail_long_price_txt));
		detail_max_price_txt = (TextView) findViewById(R.id.detail_max_price_txt);
		xuyaotimetxt = ((TextView) findViewById(R.id.detail_xuyao_txt));
		baochitimetxt = ((TextView) findViewById(R.id.detail_baochi_txt));
		counttxt = ((TextView) findViewById(R.id.detail_count_txt));
		detailtxt = ((TextView) findViewById(R.id.detail_detail_txt));
		titletxt = ((TextView) findViewById(R.id.detail_title_txt));
		detail_big_img = ((ImageView) findViewById(R.id.detail_big_img));
		detail_huodong_img = ((ImageView) findViewById(R.id.detail_huodong_img));
		bagHeightListView = (BagHeightListView) findViewById(R.id.detail_listview);
		if (isZuopinType()) {
			titletxt.setText(zuoPinDetail.getProduction_name());
		} else {
			titletxt.setText(zuoPinDetail.getProduction_name());
		}
		bu_pay = (Button) findViewById(R.id.bu_pay);
		
		// The stored values are compared with equals, so the detail is expected to carry a
		// non-null collection flag.
		strCollection = zuoPinDetail.getCollection();
		strDisCountPrice = zuoPinDetail.getDiscountPrice();
		if (strCollection.equals("1")) {
			img_like.setImageResource(R.drawable.ico_like_tap);
		}

		// Makes the main image a square whose side equals the display width. For example, a
		// 1080-pixel-wide display gives a 1080 by 1080 image.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		RelativeLayout.LayoutParams bigImageParams = new RelativeLayout.LayoutParams(
				display.getWidth(), display.getWidth());
		detail_big_img.setLayoutParams(bigImageParams);
		// The full image address is a fixed base plus the url and name of the first image entry.
		// The later numeric and null arguments go to the download helper unchanged.
		BagDownloadImage.getInstanceInfo(BagZuoPinDetailActivity.this,
				"http://api.nailshop.example/"
						+ zuoPinDetail.getImage().get(0).getUrl()
						+ zuoPinDetail.getImage().get(0).getName(),
				detail_big_img, 5, null);
		// When act is "1", the larger text shows production_prices. The regular price and the
		// store price are both shown struck through.
		if ("1".equals(zuoPinDetail.getAct())) {
			detail_huodong_img.setVisibility(View.VISIBLE);
			big_pricetxt.setText("￥" + zuoPinDetail.getProduction_prices());
			SpannableString msp = new SpannableString("¥"
					+ zuoPinDetail.getProduction_price());
			// The span end is the price length plus one, to cover the leading currency sign. For
			// example, price "128" gives "¥128" and a span from 0 to 4 over the whole text.
			msp.setSpan(new StrikethroughSpan(), 0, zuoPinDetail
					.getProduction_price().length() + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			long_pricetxt.setText(msp);
			long_pricetxt.setMovementMethod(LinkMovementMethod.getInstance());
			
			SpannableString mspd = new SpannableString("¥"
					+ zuoPinDetail.getProduction_store());
			mspd.setSpan(new StrikethroughSpan(), 0, zuoPinDetail
					.getProduction_store().length() + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			detail_max_price_txt.setText(mspd);
			detail_max_price_txt.setMovementMethod(LinkMovementMethod
					.getInstance());
		} else {
			// Without an activity, the secondary price and its label are hidden, and only the
			// regular price and the struck store price remain.
			tv_jg.setVisibility(View.GONE);
			long_pricetxt.setVisibility(View.GONE);
			detail_huodong_img.setVisibility(View.GONE);
			big_pricetxt.setText("￥" + zuoPinDetail.getProduction_price());
			SpannableString mspd = new SpannableString("¥"
					+ zuoPinDetail.getProduction_store());
			mspd.setSpan(new StrikethroughSpan(), 0, zuoPinDetail
					.getProduction_store().length() + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			detail_max_price_txt.setText(mspd);
			detail_max_price_txt.setMovementMethod(LinkMovementMethod
					.getInstance());
		}
		
		xuyaotimetxt.setText("用时" + zuoPinDetail.getProduction_elapsed() + "分钟");
		baochitimetxt.setText("保持" + zuoPinDetail.getProduction_hold());
		counttxt.setText(zuoPinDetail.getVolume() + "人做过");
		detailtxt.setText(zuoPinDetail.getProduction_intro());

		// In meijiashi mode, the preset name is shown at once. In the default mode, the name row
		// stays empty until a meijiashi is chosen.
		bagShopDetailAdapter = new BagShopDetailAdapter(
				BagZuoPinDetailActivity.this);
		if (!isZuopinType()) {
			bagShopDetailAdapter.SetName(strMeijiashiName);
		}
		bagHeightListView.setAdapter(bagShopDetailAdapter);
		bagHeightListView.setDividerHeight(0);
		detail_back_img.setOnClickListener(this);
		img_like.setOnClickListener(this);
		bu_pay.setOnClickListener(this);

		bagHeightListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Row positions map to the list rows: 0 is the time, 1 is the meijiashi
						// and 2 is the address. Any other position is ignored.
						switch (position) {
						case 0:
							// The default mode uses the wheel picker. Meijiashi mode uses the hour
							// grid built from the parsed availability.
							if (isZuopinType()) {
								showSelect();
							} else {
								showTime();
							}
							break;
						case 1:
							// Choosing a meijiashi from the list needs a time first. In meijiashi
							// mode this row does nothing, because the meijiashi is already fixed.
							if (isZuopinType()) {
								String strTime = bagShopDetailAdapter
										.GetTime();
								if (!strTime.equals("") && strTime.length() > 0) {
									// The elapsed time falls back to "10" when empty. Otherwise
									// parseInt normalises it, for example "045" becomes "45".
									// Non-numeric text throws NumberFormatException.
									String strElapsed = "10";
									if(!TextUtils.isEmpty(zuoPinDetail.getProduction_elapsed())){
										strElapsed = String.valueOf(Integer.parseInt(zuoPinDetail.getProduction_elapsed()));
									}
									Intent bagmeijiashiIntent = new Intent(
											BagZuoPinDetailActivity.this,
											BagMeijiaShiActivity.class);
									bagmeijiashiIntent.putExtra("productionid",
											zuoPinDetail.getId());
									// The list screen receives the time as epoch seconds, not as
									// the "yyyy-MM-dd HH:mm" text shown in the row.
									bagmeijiashiIntent.putExtra(
											"time",
											BagZuoPinDetailActivity
													.getTimeParse(strTime));
									bagmeijiashiIntent.putExtra("elapsed", strElapsed);
									startActivity(bagmeijiashiIntent);
								} else {
									Toast.makeText(
											BagZuoPinDetailActivity.this,
											"请先选择预约时间！", Toast.LENGTH_SHORT)
											.show();
								}
							}
							break;
						case 2:
							Intent bagaddressIntent = new Intent(
									BagZuoPinDetailActivity.this,
									BagUserAddressActivity.class);
							// The flag extra is passed as "1" to the address screen. Its reply
							// arrives through broadcastReceiverAddress.
							bagaddressIntent.putExtra("flag", "1");
							startActivity(bagaddressIntent);
							break;
						}
					}
				});
		// Each receiver stays registered for the life of the activity and updates the adapter rows
		// whenever the other screen broadcasts a choice.
		IntentFilter filterAddress = new IntentFilter(
				BagUserAddressActivity.actionAddress);
		registerReceiver(broadcastReceiverAddress, filterAddress);

		IntentFilter filterMeijiashi = new IntentFilter(
				BagMeijiaShiActivity.actionMeijiashi);
		registerReceiver(broadcastReceiverMeijiashi, filterMeijiashi);

	}

	/**
	 * 美甲时间
	 */
	public void showTime() {
		// Builds the hour-grid popup: four day tabs across the top and twelve hour cells from 10
		// to 21 below. It opens on today's tab.
		View viewTime = View.inflate(getApplicationContext(),
				R.layout.popup_mjs_time, null);
		viewTime.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_in));

		LinearLayout ll_popup = (LinearLayout) viewTime
				.findViewById(R.id.ll_popup);
		// This listener does nothing, but it consumes taps inside the panel, so they do not reach
		// the root view's listener that dismisses the popup.
		ll_popup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		but_today = (Button) viewTime.findViewById(R.id.but_today);
		but_tomorrow = (Button) viewTime.findViewById(R.id.but_tomorrow);
		but_acquired = (Button) viewTime.findViewById(R.id.but_acquired);
		but_day_after_tomorrow = (Button) viewTime.findViewById(R.id.but_day_after_tomorrow);
		
		but_h10 = (RelativeLayout)viewTime.findViewById(R.id.but_h10);
		but_h11 = (RelativeLayout)viewTime.findViewById(R.id.but_h11);
		but_h12 = (RelativeLayout)viewTime.findViewById(R.id.but_h12);
		but_h13 = (RelativeLayout)viewTime.findViewById(R.id.but_h13);
		but_h14 = (RelativeLayout)viewTime.findViewById(R.id.but_h14);
		but_h15 = (RelativeLayout)viewTime.findViewById(R.id.but_h15);
		but_h16 = (RelativeLayout)viewTime.findViewById(R.id.but_h16);
		but_h17 = (RelativeLayout)viewTime.findViewById(R.id.but_h17);
		but_h18 = (RelativeLayout)viewTime.findViewById(R.id.but_h18);
		but_h19 = (RelativeLayout)viewTime.findViewById(R.id.but_h19);
		but_h20 = (RelativeLayout)viewTime.findViewById(R.id.but_h20);
		but_h21 = (RelativeLayout)viewTime.findViewById(R.id.but_h21);
		
		tv_time10_state = (TextView) viewTime.findViewById(R.id.tv_time10_state);
		tv_time11_state = (TextView) viewTime.findViewById(R.id.tv_time11_state);
		tv_time12_state = (TextView) viewTime.findViewById(R.id.tv_time12_state);
		tv_time13_state = (TextView) viewTime.findViewById(R.id.tv_time13_state);
		tv_time14_state = (TextView) viewTime.findViewById(R.id.tv_time14_state);
		tv_time15_state = (TextView) viewTime.findViewById(R.id.tv_time15_state);
		tv_time16_state = (TextView) viewTime.findViewById(R.id.tv_time16_state);
		tv_time17_state = (TextView) viewTime.findViewById(R.id.tv_time17_state);
		tv_time18_state = (TextView) viewTime.findViewById(R.id.tv_time18_state);
		tv_time19_state = (TextView) viewTime.findViewById(R.id.tv_time19_state);
		tv_time20_state = (TextView) viewTime.findViewById(R.id.tv_time20_state);
		tv_time21_state = (TextView) viewTime.findViewById(R.id.tv_time21_state);
		
		tv_time10 = (TextView)viewTime.findViewById(R.id.tv_time10);
		tv_time11 = (TextView)viewTime.findViewById(R.id.tv_time11);
		tv_time12 = (TextView)viewTime.findViewById(R.id.tv_time12);
		tv_time13 = (TextView)viewTime.findViewById(R.id.tv_time13);
		tv_time14 = (TextView)viewTime.findViewById(R.id.tv_time14);
		tv_time15 = (TextView)viewTime.findViewById(R.id.tv_time15);
		tv_time16 = (TextView)viewTime.findViewById(R.id.tv_time16);
		tv_time17 = (TextView)viewTime.findViewById(R.id.tv_time17);
		tv_time18 = (TextView)viewTime.findViewById(R.id.tv_time18);
		tv_time19 = (TextView)viewTime.findViewById(R.id.tv_time19);
		tv_time20 = (TextView)viewTime.findViewById(R.id.tv_time20);
		tv_time21 = (TextView)viewTime.findViewById(R.id.tv_time21);
		
		// The active tab gets the highlighted background and accent text colour, and the others
		// are reset to white text.
		but_today.setBackgroundResource(R.drawable.time_tab_act);
		but_tomorrow.setBackgroundResource(R.drawable.time_tab);
		but_acquired.setBackgroundResource(R.drawable.time_tab);
		but_day_after_tomorrow.setBackgroundResource(R.drawable.time_tab);
		but_today.setTextColor(getResources().getColor(R.color.button_bg4));
		but_tomorrow.setTextColor(Color.WHITE);
		but_acquired.setTextColor(Color.WHITE);
		but_day_after_tomorrow.setTextColor(Color.WHITE);
		
		// All flags are cleared before the day's list is applied. Any hour not reported as "0"
		// therefore stays closed. SelectTimeBg needs jintian to be non-null and non-empty.
		initState(false);
		strMjsDay = "今天";
		SelectTimeBg(jintian);
		
		// Each tab handler repeats the same steps with its own label and list: highlight, clear
		// flags, record the day, then redraw the grid.
		but_today.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				but_today.setBackgroundResource(R.drawable.time_tab_act);
				but_tomorrow.setBackgroundResource(R.drawable.time_tab);
				but_acquired.setBackgroundResource(R.drawable.time_tab);
				but_day_after_tomorrow.setBackgroundResource(R.drawable.time_tab);
				but_today.setTextColor(getResources().getColor(R.color.button_bg4));
				but_tomorrow.setTextColor(Color.WHITE);
				but_acquired.setTextColor(Color.WHITE);
				but_day_after_tomorrow.setTextColor(Color.WHITE);
				
				initState(false);
				strMjsDay = "今天";
				SelectTimeBg(jintian);
			}
		});

		but_tomorrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				but_today.setBackgroundResource(R.drawable.time_tab);
				but_tomorrow.setBackgroundResource(R.drawable.time_tab_act);
				but_acquired.setBackgroundResource(R.drawable.time_tab);
				but_day_after_tomorrow.setBackgroundResource(R.drawable.time_tab);
				but_today.setTextColor(Color.WHITE);
				but_tomorrow.setTextColor(getResources().getColor(R.color.button_bg4));
				but_acquired.setTextColor(Color.WHITE);
				but_day_after_tomorrow.setTextColor(Color.WHITE);
				
				initState(false);
				strMjsDay = "明天";
				SelectTimeBg(mingtian);
			}
		});
		
		but_acquired.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				but_today.setBackgroundResource(R.drawable.time_tab);
				but_tomorrow.setBackgroundResource(R.drawable.time_tab);
				but_acquired.setBackgroundResource(R.drawable.time_tab_act);
				but_day_after_tomorrow.setBackgroundResource(R.drawable.time_tab);
				but_today.setTextColor(Color.WHITE);
				but_tomorrow.setTextColor(Color.WHITE);
				but_acquired.setTextColor(getResources().getColor(R.color.button_bg4));
				but_day_after_tomorrow.setTextColor(Color.WHITE);
				
				initState(false);
				strMjsDay = "后天";
				SelectTimeBg(houtian);
			}
		});
		but_day_after_tomorrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				but_today.setBackgroundResource(R.drawable.time_tab);
				but_tomorrow.setBackgroundResource(R.drawable.time_tab);
				but_acquired.setBackgroundResource(R.drawable.time_tab);
				but_day_after_tomorrow.setBackgroundResource(R.drawable.time_tab_act);
				but_today.setTextColor(Color.WHITE);
				but_tomorrow.setTextColor(Color.WHITE);
				but_acquired.setTextColor(Color.WHITE);
				but_day_after_tomorrow.setTextColor(getResources().getColor(R.color.button_bg4));
				
				initState(false);
				strMjsDay = "大后天";
				SelectTimeBg(dahoutian);
			}
		});
		
		ll_popup.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.push_bottom_in));
		ll_popup.setFocusable(true);
		viewTime.setFocusableInTouchMode(true);
		// The popup settings are applied only when this call creates the popup. Otherwise the
		// existing window, with its earlier height, is reused.
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}

		// A tap on the root view outside the inner panel closes the popup without changing any
		// selection.
		viewTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});

		View mainView = LayoutInflater.from(this).inflate(R.layout.detail, null);
		// The content is set before showAtLocation, so that the window shows this grid and not the
		// previous picker's view.
		mpopupWindow.setContentView(viewTime);
		mpopupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
		
		// Each cell passes its hour and the current value of its flag field. A cell marked busy
		// therefore ignores clicks.
		but_h10.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MjsTime(10,slot10Open);
			}
		});
		
		but_h11.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MjsTime(11,slot11Open);
			}
		});
		
		but_h12.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MjsTime(12,slot12Open);
			}
		});
		
		but_h13.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MjsTime(13,slot13Open);
			}
		});
		
		but_h14.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MjsTime(14,slot14Open);
			}
		});
		
		but_h15.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MjsTime(15,slot15Open);
			}
		});
		
		but_h16.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MjsTime(16,slot16Open);
			}
		});
		
		but_h17.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MjsTime(17,slot17Open);
			}
		});
		
		but_h18.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MjsTime(18,slot18Open);
			}
		});
		
		
		but_h19.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MjsTime(19,slot19Open);
			}
		});
		
		but_h20.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MjsTime(20,slot20Open);
			}
		});
		
		but_h21.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MjsTime(21,slot21Open);
			}
		});
	}

	/**
	 * Sets all twelve hour flags at once. The tab handlers pass false before redrawing, so that no
	 * earlier day's open hours carry over.
	 */
	public void initState(boolean bOpen){
		slot10Open = bOpen;
		slot11Open = bOpen;
		slot12Open = bOpen;
		slot13Open = bOpen;
		slot14Open = bOpen;
		slot15Open = bOpen;
		slot16Open = bOpen;
		slot17Open = bOpen;
		slot18Open = bOpen;
		slot19Open = bOpen;
		slot20Open = bOpen;
		slot21Open = bOpen;
	}
	
	/**
	 * Only the exact Type "meijiashi" selects meijiashi mode. A null value, an empty string or any
	 * other text keeps the default mode.
	 */
	public boolean isZuopinType() {
		if (strType == null || strType.length() <= 0) {
			return true;
		} else {
			if (strType.equals("meijiashi")) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Expects the extras "id" and "address". Only the name is pushed into the adapter row, while
	 * the id is kept for the order.
	 */
	private BroadcastReceiver broadcastReceiverAddress = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			strAddressId = intent.getExtras().getString("id");
			strAddressName = intent.getExtras().getString("address");
			bagShopDetailAdapter.SetAddress(strAddressName);
			bagShopDetailAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Stores the chosen meijiashi's id, name and image from the extras, then redraws the row with
	 * the new name.
	 */
	private BroadcastReceiver broadcastReceiverMeijiashi = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			strMeijiashiId = intent.getExtras().getString("id");
			strMeijiashiName = intent.getExtras().getString("meijiashi");
			strMeiJiaShiImage = intent.getExtras().getString("meijiashiimage");
			bagShopDetailAdapter.SetName(strMeijiashiName);
			bagShopDetailAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Appends ":00" seconds and parses the text in the device's default time zone. It keeps the
	 * first ten digits of the millisecond value, which turns milliseconds into seconds, for
	 * example 1700000000000 becomes "1700000000". It returns null when parsing fails.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTimeParse(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		try {
			d = sdf.parse(user_time + ":00");
			re_time = String.valueOf(d.getTime()).substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.detail_back_img:
			finish();
			break;
		// The current state picks the request. "1" sends a removal and "0" sends an add. Any other
		// value sends nothing.
		case R.id.img_like:
			if (strCollection.equals("1")) {
				SaveLike("删除收藏", "1");
			} else if (strCollection.equals("0")) {
				SaveLike("收藏", "0");
			}
			break;
		// The checks run in a fixed order: address, then meijiashi id and name, then time. Only
		// the first missing item is reported.
		case R.id.bu_pay:
			if (strAddressName.equals("")) {
				ToastUtil.show(BagZuoPinDetailActivity.this,
						"请选择服务地址！");
			} else {
				if (strMeijiashiId.equals("") || strMeijiashiName.equals("")) {
					ToastUtil.show(BagZuoPinDetailActivity.this,
							"请选择美加师！");
				} else {
					if (strFuTime.equals("")) {
						ToastUtil.show(BagZuoPinDetailActivity.this,
								"请选择服务时间！");
					} else {
						String strImage = "";
						// The image path here is relative, with no base prepended. Any failure,
						// such as an empty image list, falls back to an empty string.
						try {
							strImage = zuoPinDetail.getImage().get(0)
									.getUrl()
									+ zuoPinDetail.getImage().get(0)
											.getName();
						} catch (Exception e) {
							strImage = "";
						}
						Intent bagPayIntent = new Intent(
								BagZuoPinDetailActivity.this,
								BagCreateOrderActivity.class);
						// The extra keys below are read by the order screen, so renaming any of
						// them breaks that screen.
						bagPayIntent.putExtra("addressId", strAddressId);
						bagPayIntent.putExtra("addressName", strAddressName);
						bagPayIntent.putExtra("MeijiashiId", strMeijiashiId);
						bagPayIntent.putExtra("MeijiashiName", strMeijiashiName);
						bagPayIntent.putExtra("MeijiashiNameImage", strImage);
						bagPayIntent.putExtra("FuTime", strFuTime);
						bagPayIntent
								.putExtra("GoodsId", zuoPinDetail.getId());
						bagPayIntent.putExtra("GoodsName",
								zuoPinDetail.getProduction_name());
						bagPayIntent.putExtra("GoodsPrice",
								zuoPinDetail.getProduction_price());
						bagPayIntent.putExtra("Act",
								zuoPinDetail.getAct());
						bagPayIntent.putExtra("ActId",
								zuoPinDetail.getAct_id());
						bagPayIntent.putExtra("ActName",
								zuoPinDetail.getActivity_name());
						bagPayIntent.putExtra("ActPrice",
								zuoPinDetail.getProduction_prices());
						bagPayIntent.putExtra("Elapsed",
								zuoPinDetail.getProduction_elapsed());
						bagPayIntent.putExtra("DiscountPrice",  zuoPinDetail.getDiscountPrice());
						bagPayIntent.putExtra("ActivitySupport",  zuoPinDetail.getActivitySupport());
						startActivity(bagPayIntent);
					}
				}
			}
			break;
		}
	}

	/**
	 * 日期、时间
	 */
	public void showSelect() {
		// Builds the two-wheel popup. The day wheel offers four days, and the hour wheel's
		// contents depend on the chosen day and, for today, on the current hour.
		View view = View.inflate(getApplicationContext(),
				R.layout.popup_shop_time, null);
		view.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_in));

		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		// This listener does nothing, but it stops taps inside the panel from reaching the
		// dismissing listener on the root view.
		ll_popup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		www_date = (WheelView) view.findViewById(R.id.www_date);
		www_time = (WheelView) view.findViewById(R.id.www_time);
		bt_ok = (Button) view.findViewById(R.id.bt_ok);

		daAdapter = new DateAdapter(BagZuoPinDetailActivity.this);
		www_date.setViewAdapter(daAdapter);
		www_date.setCurrentItem(0);

		teAdapter = new TimeAdapter(BagZuoPinDetailActivity.this);
		// Calling ChangeDate with (0, 0) rebuilds today's hour list from the current clock, in
		// case time has moved on since construction.
		teAdapter.ChangeDate(0, 0);
		www_time.setViewAdapter(teAdapter);
		www_time.setCurrentItem(0);

		// After any day change, the hour list is rebuilt and the selection goes back to index 0. A
		// later day's list is longer than today's, so the old index could otherwise fall outside a
		// shorter list.
		www_date.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				teAdapter.ChangeDate(oldValue, newValue);
				www_time.setViewAdapter(teAdapter);
				www_time.setCurrentItem(0);
			}
		});

		bt_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GetTimeSelect();
			}
		});

		ll_popup.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.push_bottom_in));
		view.setFocusableInTouchMode(true);
		// These settings apply only if this picker creates the popup. The MATCH_PARENT height is
		// therefore lost when showTime ran first.
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});

		View mainView = LayoutInflater.from(this).inflate(R.layout.detail, null);
		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	/**
	 * 选择的预约日期和时间
	 */
	public void GetTimeSelect() {
		// Turns the wheel labels into "yyyy-MM-dd HH:mm". Today adds 0 days, and the next three
		// labels add 1, 2 or 3 days. For example, the second day label with "15点" gives that date
		// followed by " 15:00".
		String strDate = daAdapter.getText(www_date.getCurrentItem());
		String strTime = teAdapter.getText(www_time.getCurrentItem());
		Calendar c = Calendar.getInstance();
		if (!strDate.equals("今天")) {
			if (strDate.equals("明天")) {
				c.add(Calendar.DATE, 1);
			} else if (strDate.equals("后天")) {
				c.add(Calendar.DATE, 2);
			} else if (strDate.equals("大后天")) {
				c.add(Calendar.DATE, 3);
			} else {
				Toast.makeText(BagZuoPinDetailActivity.this, "请选择预约时间！",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Calendar.MONTH counts from zero, so 1 is added. The format leaves a trailing space
		// before the hour part.
		String strDateTemp = String.format("%04d-%02d-%02d ",
				c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DATE));
		if (strTime.equals("10点")) {
			strDateTemp = strDateTemp + "10:00";
		} else if (strTime.equals("11点")) {
			strDateTemp = strDateTemp + "11:00";
		} else if (strTime.equals("12点")) {
			strDateTemp = strDateTemp + "12:00";
		} else if (strTime.equals("13点")) {
			strDateTemp = strDateTemp + "13:00";
		} else if (strTime.equals("14点")) {
			strDateTemp = strDateTemp + "14:00";
		} else if (strTime.equals("15点")) {
			strDateTemp = strDateTemp + "15:00";
		} else if (strTime.equals("16点")) {
			strDateTemp = strDateTemp + "16:00";
		} else if (strTime.equals("17点")) {
			strDateTemp = strDateTemp + "17:00";
		} else if (strTime.equals("18点")) {
			strDateTemp = strDateTemp + "18:00";
		} else if (strTime.equals("19点")) {
			strDateTemp = strDateTemp + "19:00";
		} else if (strTime.equals("20点")) {
			strDateTemp = strDateTemp + "20:00";
		} else {
			Toast.makeText(BagZuoPinDetailActivity.this, "请选择预约时间！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// A new time clears the chosen meijiashi id and the name row, so a meijiashi must be
		// chosen again for the new time.
		strFuTime = strDateTemp;
		bagShopDetailAdapter.SetTime(strDateTemp);
		strMeijiashiId = "";
		bagShopDetailAdapter.SetName("");
		bagShopDetailAdapter.notifyDataSetChanged();
		mpopupWindow.dismiss();
	}

    /**
     * Has no message cases. It is only handed to the application object before the login screen is
     * opened.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

	/**
	 * 保存作品收藏
	 */
	public void SaveLike(final String strTs, final String strState) {
		// The dialog is dismissed before being retitled and shown again, so an earlier "in
		// progress" dialog is replaced.
		dialog.dismiss();
		dialog.setTitle("正在" + strTs);
		dialog.show();
		SharedPreferences settings = getSharedPreferences("dduser",
				Context.MODE_PRIVATE);
		// Both values default to "0". A request is sent only when a stored user id and token both
		// exist.
		final String strId = settings.getString("id", "0");
		final String strToken = settings.getString("token", "0");
		if (!strId.equals("0") && !strToken.equals("0")) {
			// The state parameter carries the current like state, not the target state. The action
			// parameter is always 0.
			String strUrl = "https://api.nailshop.example/api_v1.php?m=Collect&a=Collect_index&user_id="
					+ strId
					+ "&collect_id="
					+ zuoPinDetail.getId()
					+ "&action=0&state="
					+ strState
					+ "&token="
					+ strToken;
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(strUrl, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try {
						String strResponse = new String(responseBody, "UTF-8");
						// "tyes" and "syes" are both treated as success and flip the icon and the
						// flag. Any other body, including "tno" and "sno", only shows the failure
						// toast.
						if (strResponse.equals("tyes")) {
							if (strState.equals("0")) {
								strCollection = "1";
								img_like.setImageResource(R.drawable.ico_like_tap);
							} else {
								strCollection = "0";
								img_like.setImageResource(R.drawable.ico_like);
							}
							Toast.makeText(BagZuoPinDetailActivity.this,
									strTs + "成功！", Toast.LENGTH_SHORT).show();
						} else if (strResponse.equals("syes")) {
							if (strState.equals("0")) {
								strCollection = "1";
								img_like.setImageResource(R.drawable.ico_like_tap);
							} else {
								strCollection = "0";
								img_like.setImageResource(R.drawable.ico_like);
							}
							Toast.makeText(BagZuoPinDetailActivity.this,
									strTs + "成功！", Toast.LENGTH_SHORT).show();
						} else if (strResponse.equals("tno")) {
							Toast.makeText(BagZuoPinDetailActivity.this,
									strTs + "失败！", Toast.LENGTH_SHORT).show();
						} else if (strResponse.equals("sno")) {
							Toast.makeText(BagZuoPinDetailActivity.this,
									strTs + "失败！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(BagZuoPinDetailActivity.this,
									strTs + "失败！", Toast.LENGTH_SHORT).show();
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Toast.makeText(BagZuoPinDetailActivity.this,
							"由于网络原因，" + strTs + "失败！", Toast.LENGTH_SHORT)
							.show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dialog.dismiss();
				}
			});
		} else {
			// Without credentials, the handler is registered with the application, the login
			// screen opens and the like state is left unchanged.
			shareHandlerApp.setHandler(handler);
			Intent bagloginIntent = new Intent(BagZuoPinDetailActivity.this,
					BagUserLoginActivity.class);
			startActivity(bagloginIntent);
			dialog.dismiss();
			Toast.makeText(BagZuoPinDetailActivity.this,
					strTs + "失败，请登录！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 美甲师时间
	 */
	public void MjsTime(int iHour, boolean bOpen) {
		// A closed or busy hour does nothing. An open hour stores "yyyy-MM-dd HH:00" for the
		// active day tab and closes the popup.
		if (bOpen) {
			Calendar c = Calendar.getInstance();
			// The day label is converted back to an offset from today, in the same way as in
			// GetTimeSelect.
			if (!strMjsDay.equals("今天")) {
				if (strMjsDay.equals("明天")) {
					c.add(Calendar.DATE, 1);
				} else if (strMjsDay.equals("后天")) {
					c.add(Calendar.DATE, 2);
				} else if (strMjsDay.equals("大后天")) {
					c.add(Calendar.DATE, 3);
				} else {
					Toast.makeText(BagZuoPinDetailActivity.this, "请选择预约时间！",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			String strDateTemp = String.format("%04d-%02d-%02d ",
					c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
					c.get(Calendar.DATE));
			// Hours 10 to 21 are appended as "HH:00". Any other value only shows a toast, and the
			// date alone continues to the lines below.
			switch (iHour) {
			case 10:
				strDateTemp = strDateTemp + "10:00";
				break;
			case 11:
				strDateTemp = strDateTemp + "11:00";
				break;
			case 12:
				strDateTemp = strDateTemp + "12:00";
				break;
			case 13:
				strDateTemp = strDateTemp + "13:00";
				break;
			case 14:
				strDateTemp = strDateTemp + "14:00";
				break;
			case 15:
				strDateTemp = strDateTemp + "15:00";
				break;
			case 16:
				strDateTemp = strDateTemp + "16:00";
				break;
			case 17:
				strDateTemp = strDateTemp + "17:00";
				break;
			case 18:
				strDateTemp = strDateTemp + "18:00";
				break;
			case 19:
				strDateTemp = strDateTemp + "19:00";
				break;
			case 20:
				strDateTemp = strDateTemp + "20:00";
				break;
			case 21:
				strDateTemp = strDateTemp + "21:00";
				break;
			default:
				Toast.makeText(BagZuoPinDetailActivity.this, "请选择预约时间！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			strFuTime = strDateTemp;
			bagShopDetailAdapter.SetTime(strDateTemp);
			bagShopDetailAdapter.notifyDataSetChanged();
			mpopupWindow.dismiss();
		}
	}

	/**
	 * Reads only the first element of the list. Each hour value "0" marks the cell open and sets
	 * its flag, and "1" marks it busy and clears the flag. Any other value leaves that cell's
	 * views and flag unchanged. Switching on a null string throws NullPointerException.
	 */
	public void SelectTimeBg(ArrayList<MeiJiaObject> time){
		switch (time.get(0).getT10()) {// 10点
			case "0":
				but_h10.setBackgroundResource(R.drawable.select_bg);
				tv_time10_state.setTextColor(Color.WHITE);
				tv_time10_state.setText("可预约");
				tv_time10.setTextColor(Color.WHITE);
				slot10Open = true;
				break;
			case "1":
				slot10Open = false;
				but_h10.setBackgroundResource(R.drawable.select_no_bg);
				tv_time10_state.setTextColor(getResources().getColor(R.color.button_text));
				tv_time10_state.setText("忙碌");
				tv_time10.setTextColor(getResources().getColor(R.color.button_text));
				break;
			}
		
		switch (time.get(0).getT11()) {// 11点
			case "0":
				but_h11.setBackgroundResource(R.drawable.select_bg);
				tv_time11_state.setTextColor(Color.WHITE);
				tv_time11_state.setText("可预约");
				tv_time11.setTextColor(Color.WHITE);
				slot11Open = true;
				break;
			case "1":
				slot11Open = false;
				but_h11.setBackgroundResource(R.drawable.select_no_bg);
				tv_time11_state.setTextColor(getResources().getColor(R.color.button_text));
				tv_time11_state.setText("忙碌");
				tv_time11.setTextColor(getResources().getColor(R.color.button_text));
				break;
			}
		
		switch (time.get(0).getT12()) {// 12点
			case "0":
				but_h12.setBackgroundResource(R.drawable.select_bg);
				tv_time12_state.setTextColor(Color.WHITE);
				tv_time12_state.setText("可预约");
				tv_time12.setTextColor(Color.WHITE);
				slot12Open = true;
				break;
			case "1":
				slot12Open = false;
				but_h12.setBackgroundResource(R.drawable.select_no_bg);
				tv_time12_state.setTextColor(getResources().getColor(R.color.button_text));
				tv_time12_state.setText("忙碌");
				tv_time12.setTextColor(getResources().getColor(R.color.button_text));
				break;
			}
		
		switch (time.get(0).getT13()) {// 13点
			case "0":
				but_h13.setBackgroundResource(R.drawable.select_bg);
				tv_time13_state.setTextColor(Color.WHITE);
				tv_time13_state.setText("可预约");
				tv_time13.setTextColor(Color.WHITE);
				slot13Open = true;
				break;
			case "1":
				slot13Open = false;
				but_h13.setBackgroundResource(R.drawable.select_no_bg);
				tv_time13_state.setTextColor(getResources().getColor(R.color.button_text));
				tv_time13_state.setText("忙碌");
				tv_time13.setTextColor(getResources().getColor(R.color.button_text));
				break;
			}
		
		switch (time.get(0).getT14()) {// 14点
			case "0":
				but_h14.setBackgroundResource(R.drawable.select_bg);
				tv_time14_state.setTextColor(Color.WHITE);
				tv_time14_state.setText("可预约");
				tv_time14.setTextColor(Color.WHITE);
				slot14Open = true;
				break;
			case "1":
				slot14Open = false;
				but_h14.setBackgroundResource(R.drawable.select_no_bg);
				tv_time14_state.setTextColor(getResources().getColor(R.color.button_text));
				tv_time14_state.setText("忙碌");
				tv_time14.setTextColor(getResources().getColor(R.color.button_text));
				break;
			}
		
		switch (time.get(0).getT15()) {// 15点
			case "0":
				but_h15.setBackgroundResource(R.drawable.select_bg);
				tv_time15_state.setTextColor(Color.WHITE);
				tv_time15_state.setText("可预约");
				tv_time15.setTextColor(Color.WHITE);
				slot15Open = true;
				break;
			case "1":
				slot15Open = false;
				but_h15.setBackgroundResource(R.drawable.select_no_bg);
				tv_time15_state.setTextColor(getResources().getColor(R.color.button_text));
				tv_time15_state.setText("忙碌");
				tv_time15.setTextColor(getResources().getColor(R.color.button_text));
				break;
			}
		
		switch (time.get(0).getT16()) {// 16点
			case "0":
				but_h16.setBackgroundResource(R.drawable.select_bg);
				tv_time16_state.setTextColor(Color.WHITE);
				tv_time16_state.setText("可预约");
				tv_time16.setTextColor(Color.WHITE);
				slot16Open = true;
				break;
			case "1":
				slot16Open = false;
				but_h16.setBackgroundResource(R.drawable.select_no_bg);
				tv_time16_state.setTextColor(getResources().getColor(R.color.button_text));
				tv_time16_state.setText("忙碌");
				tv_time16.setTextColor(getResources().getColor(R.color.button_text));
				break;
			}
		
		switch (time.get(0).getT17()) {// 17点
			case "0":
				but_h17.setBackgroundResource(R.drawable.select_bg);
				tv_time17_state.setTextColor(Color.WHITE);
				tv_time17_state.setText("可预约");
				tv_time17.setTextColor(Color.WHITE);
				slot17Open = true;
				break;
			case "1":
				slot17Open = false;
				but_h17.setBackgroundResource(R.drawable.select_no_bg);
				tv_time17_state.setTextColor(getResources().getColor(R.color.button_text));
				tv_time17_state.setText("忙碌");
				tv_time17.setTextColor(getResources().getColor(R.color.button_text));
				break;
			}
		
		switch (time.get(0).getT18()) {// 18点
			case "0":
				but_h18.setBackgroundResource(R.drawable.select_bg);
				tv_time18_state.setTextColor(Color.WHITE);
				tv_time18_state.setText("可预约");
				tv_time18.setTextColor(Color.WHITE);
				slot18Open = true;
				break;
			case "1":
				slot18Open = false;
				but_h18.setBackgroundResource(R.drawable.select_no_bg);
				tv_time18_state.setTextColor(getResources().getColor(R.color.button_text));
				tv_time18_state.setText("忙碌");
				tv_time18.setTextColor(getResources().getColor(R.color.button_text));
				break;
			}
		
		switch (time.get(0).getT19()) {// 19点
			case "0":
				but_h19.setBackgroundResource(R.drawable.select_bg);
				tv_time19_state.setTextColor(Color.WHITE);
				tv_time19_state.setText("可预约");
				tv_time19.setTextColor(Color.WHITE);
				slot19Open = true;
				break;
			case "1":
				slot19Open = false;
				but_h19.setBackgroundResource(R.drawable.select_no_bg);
				tv_time19_state.setTextColor(getResources().getColor(R.color.button_text));
				tv_time19_state.setText("忙碌");
				tv_time19.setTextColor(getResources().getColor(R.color.button_text));
				break;
			}
		
		switch (time.get(0).getT20()) {// 20点
			case "0":
				but_h20.setBackgroundResource(R.drawable.select_bg);
				tv_time20_state.setTextColor(Color.WHITE);
				tv_time20_state.setText("可预约");
				tv_time20.setTextColor(Color.WHITE);
				slot20Open = true;
				break;
			case "1":
				slot20Open = false;
				but_h20.setBackgroundResource(R.drawable.select_no_bg);
				tv_time20_state.setTextColor(getResources().getColor(R.color.button_text));
				tv_time20_state.setText("忙碌");
				tv_time20.setTextColor(getResources().getColor(R.color.button_text));
				break;
			}
		
		switch (time.get(0).getT21()) {// 21点
			case "0":
				but_h21.setBackgroundResource(R.drawable.select_bg);
				tv_time21_state.setTextColor(Color.WHITE);
				tv_time21_state.setText("可预约");
				tv_time21.setTextColor(Color.WHITE);
				slot21Open = true;
				break;
			case "1":
				slot21Open = false;
				but_h21.setBackgroundResource(R.drawable.select_no_bg);
				tv_time21_state.setTextColor(getResources().getColor(R.color.button_text));
				tv_time21_state.setText("忙碌");
				tv_time21.setTextColor(getResources().getColor(R.color.button_text));
				break;
			}
	}
	/**
	 * Unregisters only when onCreate got past its early return. That is the only path that
	 * registered the two receivers.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (zuoPinDetail != null) {
			unregisterReceiver(broadcastReceiverAddress);
			unregisterReceiver(broadcastReceiverMeijiashi);
		}
	}

	/**
	 * 今天，明天，后天，大后天
	 */
	private class DateAdapter extends AbstractWheelTextAdapter {
		/**
		 * Wheel indexes 0 to 3 map to day offsets 0 to 3 in GetTimeSelect, so the order of these
		 * labels matters.
		 */
		private String days[] = new String[] {
			"今天", "明天", "后天", "大后天" };

		protected DateAdapter(Context context) {
			super(context);
			setTextSize(18);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return days.length;
		}

		/**
		 * Public accessor that GetTimeSelect uses to read the selected label.
		 */
		public String getText(int index) {
			return days[index];
		}

		@Override
		protected CharSequence getItemText(int index) {
			return days[index];
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}
	}

	/**
	 * 10点至19点
	 */
	private class TimeAdapter extends AbstractWheelTextAdapter {
		// 当前
		private String hours[] = null;

		/**
		 * Today's hour list starts at the next whole hour after the current one and ends at "19点".
		 * For example, at 14:30 it holds "15点" to "19点", which is five entries. From 19:00 on, it
		 * holds a single empty label that GetTimeSelect rejects.
		 */
		protected TimeAdapter(Context context) {
			super(context);
			setTextSize(18);
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			hours = null;
			if (hour < 10) {
				hours = new String[] {
						"10点", "11点", "12点", "13点", "14点", "15点", "16点", "17点", "18点",
						"19点" };
			} else if (hour < 11) {
				hours = new String[] {
						"11点", "12点", "13点", "14点", "15点", "16点", "17点", "18点", "19点" };
			} else if (hour < 12) {
				hours = new String[] {
						"12点", "13点", "14点", "15点", "16点", "17点", "18点", "19点" };
			} else if (hour < 13) {
				hours = new String[] {
						"13点", "14点", "15点", "16点", "17点", "18点", "19点" };
			} else if (hour < 14) {
				hours = new String[] { "14点", "15点", "16点", "17点", "18点",
						"19点" };
			} else if (hour < 15) {
				hours = new String[] { "15点", "16点", "17点", "18点", "19点" };
			} else if (hour < 16) {
				hours = new String[] { "16点", "17点", "18点", "19点" };
			} else if (hour < 17) {
				hours = new String[] { "17点", "18点", "19点" };
			} else if (hour < 18) {
				hours = new String[] { "18点", "19点" };
			} else if (hour < 19) {
				hours = new String[] { "19点" };
			} else {
				hours = new String[] { "" };
			}
		}

		/**
		 * Moving to today recomputes the list from the clock. Leaving today restores the full
		 * "10点" to "19点" list. Moving between two later days leaves the list as it is, because it
		 * is already full.
		 */
		public void ChangeDate(int oldValue, int newValue) {
			if (newValue == 0) {
				int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				hours = null;
				if (hour < 10) {
					hours = new String[] {
							"10点", "11点", "12点", "13点", "14点", "15点", "16点", "17点",
							"18点", "19点" };
				} else if (hour < 11) {
					hours = new String[] {
							"11点", "12点", "13点", "14点", "15点", "16点", "17点", "18点",
							"19点" };
				} else if (hour < 12) {
					hours = new String[] {
							"12点", "13点", "14点", "15点", "16点", "17点", "18点", "19点" };
				} else if (hour < 13) {
					hours = new String[] {
							"13点", "14点", "15点", "16点", "17点", "18点", "19点" };
				} else if (hour < 14) {
					hours = new String[] { "14点", "15点", "16点", "17点", "18点",
							"19点" };
				} else if (hour < 15) {
					hours = new String[] { "15点", "16点", "17点", "18点", "19点" };
				} else if (hour < 16) {
					hours = new String[] { "16点", "17点", "18点", "19点" };
				} else if (hour < 17) {
					hours = new String[] { "17点", "18点", "19点" };
				} else if (hour < 18) {
					hours = new String[] { "18点", "19点" };
				} else if (hour < 19) {
					hours = new String[] { "19点" };
				} else {
					hours = new String[] { "" };
				}
				// Tells the wheel the item count changed, so it redraws with the new list.
				notifyDataChangedEvent();
			} else if (oldValue == 0) {
				hours = null;
				hours = new String[] {
						"10点", "11点", "12点", "13点", "14点", "15点", "16点", "17点",
						"18点", "19点" };
				notifyDataChangedEvent();
			}
		}

		/**
		 * Index must be below getItemsCount(). The date listener resets the wheel to 0 for this
		 * reason.
		 */
		public String getText(int index) {
			return hours[index];
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return hours.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return hours[index];
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			view.setTypeface(Typeface.SANS_SERIF);
		}
	}
}
