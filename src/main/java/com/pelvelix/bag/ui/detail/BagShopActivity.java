/*
 * Hosts the shop screens: it adds three fragments to one container and shows one of them, chosen
 * by the SHOW_WHAT intent extra. The title tabs switch between the BagShopZuoPin and
 * BagShopMeiJiaShi fragments, and they record in strTitleState which tab is on. The search button
 * passes that flag to the search screen. getNail fetches a category tree and adds one button per
 * subcategory to the horizontal strip; each button opens the class list for its id.
 */
package com.pelvelix.bag.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelix.bag.R;
import com.pelvelix.bag.ui.home.BagClassListActivity;
import com.pelvelix.bag.ui.home.BagHomeSearchActivity;
import com.pelvelix.bag.uiview.HScrollView;
import com.pelvelix.bag.uiview.LoadingDialog;
import com.pelvelix.bag.view.BagFragmentActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BagShopActivity extends BagFragmentActivity implements View.OnClickListener {
	/**
	 * Intent key read both here and by BagOtherZouPin; the value constants below are the values it
	 * carries.
	 */
	public static final String SHOW_WHAT = "ffsafaf";
	public static final int SHOW_MEIJIA = 1;
	public static final int SHOW_MEIJIE = 2;
	public static final int SHOW_MEIJIASHI = 3;
	public static final int SHOW_SZHL = 4;
	
	private LinearLayout  ll_titile = null;
	private TextView title_txt;
	private TextView titlt_zuopin;
	private TextView titile_ren;
	
	private BagShopMeiJiaShi meiJiaShi =null;
	private BagShopZuoPin zuopin = null;
	private BagOtherZouPin other = null;
	private ImageView title_search = null;
	/**
	 * "0" means the item tab is active and "1" means the other tab is; the search screen receives
	 * it as the "flag" extra.
	 */
	public String strTitleState = "0";
	public LoadingDialog dialog;
	/**
	 * Maps each subcategory name to its id, filled by getNail; a repeated name keeps only the id
	 * seen last.
	 */
	public HashMap<String , String> hsMap = null;
	public HScrollView hView = null;
	public LinearLayout sortliner = null;
	public ViewGroup.LayoutParams params = null;
	@Override
	protected void onCreate(Bundle arg0) {
		// 重建时不恢复旧的fragment, 下面每次都新建三个
		super.onCreate(null);
		setContentView(R.layout.shop);
		// With no extra, whatshow defaults to SHOW_MEIJIA, which shows the category strip and the
		// BagShopZuoPin fragment.
		int whatshow = getIntent().getIntExtra(SHOW_WHAT, SHOW_MEIJIA);
		dialog = new LoadingDialog(this);
		ll_titile = (LinearLayout)findViewById(R.id.ll_titile);
		title_txt = (TextView)findViewById(R.id.title_txt);
		title_search = (ImageView)findViewById(R.id.title_search);
		title_search.setVisibility(View.VISIBLE);
		hsMap = new HashMap<String, String>();
		hView = (HScrollView) findViewById(R.id.hView);
		sortliner = (LinearLayout)findViewById(R.id.sortliner);
		params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Empties the strip before getNail fills it with category buttons.
		sortliner.removeAllViews();	
		// Only SHOW_MEIJIA shows the category strip. SHOW_MEIJIE and SHOW_SZHL swap the tab row
		// for a plain title, and SHOW_MEIJIASHI leaves both as they are.
		if(whatshow == SHOW_MEIJIA){
			hView.setVisibility(View.VISIBLE);
		}else if (whatshow ==SHOW_MEIJIE ) {
			ll_titile.setVisibility(View.GONE);
			title_txt.setVisibility(View.VISIBLE);
			title_txt.setText("美睫");
		}
		else if (whatshow ==SHOW_SZHL ) {
			ll_titile.setVisibility(View.GONE);
			title_txt.setVisibility(View.VISIBLE);
			title_txt.setText("手足护理");
		}
		
		
		titlt_zuopin =(TextView)findViewById(R.id.shop_zuopin_txt);
		titile_ren =(TextView)findViewById(R.id.shop_ren_txt);
		titlt_zuopin.setOnClickListener(this);
		titile_ren.setOnClickListener(this);
		title_search.setOnClickListener(this);
		zuopin = new BagShopZuoPin();
		meiJiaShi = new BagShopMeiJiaShi();
		other = new BagOtherZouPin();
		// All three fragments are added to the same container and all but one are hidden in this
		// one transaction, so exactly one is visible when it commits.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.shop_content, zuopin);
        fragmentTransaction.add(R.id.shop_content, meiJiaShi);
		fragmentTransaction.add(R.id.shop_content, other);
		if(whatshow == SHOW_MEIJIASHI){
			titlt_zuopin.setTextColor(getResources().getColor(R.color.pelvelix_main));
			titile_ren.setTextColor(getResources().getColor(android.R.color.white));
			titlt_zuopin.setBackgroundResource(R.drawable.bg_white);
			titile_ren.setBackgroundResource(R.drawable.bg_fen);
			fragmentTransaction.hide(zuopin);
			fragmentTransaction.hide(other);
			// The second tab starts active, so search gets flag "1".
			strTitleState ="1";
		}else if(whatshow == SHOW_SZHL){
			titlt_zuopin.setTextColor(getResources().getColor(android.R.color.white));
			titile_ren.setTextColor(getResources().getColor(R.color.pelvelix_main));
			titlt_zuopin.setBackgroundResource(R.drawable.bg_fen);
			titile_ren.setBackgroundResource(R.drawable.bg_white);
			strTitleState = "0";
			fragmentTransaction.hide(meiJiaShi);
			fragmentTransaction.hide(zuopin);
		}
		else if(whatshow == SHOW_MEIJIE){
			titlt_zuopin.setTextColor(getResources().getColor(android.R.color.white));
			titile_ren.setTextColor(getResources().getColor(R.color.pelvelix_main));
			titlt_zuopin.setBackgroundResource(R.drawable.bg_fen);
			titile_ren.setBackgroundResource(R.drawable.bg_white);
			strTitleState = "0";
			fragmentTransaction.hide(meiJiaShi);
			fragmentTransaction.hide(zuopin);
		}
		else{
			titlt_zuopin.setTextColor(getResources().getColor(android.R.color.white));
			titile_ren.setTextColor(getResources().getColor(R.color.pelvelix_main));
			titlt_zuopin.setBackgroundResource(R.drawable.bg_fen);
			titile_ren.setBackgroundResource(R.drawable.bg_white);
			fragmentTransaction.hide(meiJiaShi);
			fragmentTransaction.hide(other);
			strTitleState = "0";
		}
        fragmentTransaction.commit();
        findViewById(R.id.shop_back_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    BagShopActivity.this.finish();
			}
		});
        getNail();
	}

	@Override
	public void onClick(View v) {
		
		// A new transaction is opened for each click; the tab cases show one of zuopin and
		// meiJiaShi, hide the other and commit.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {
		case R.id.shop_zuopin_txt:
			titlt_zuopin.setTextColor(getResources().getColor(android.R.color.white));
			titile_ren.setTextColor(getResources().getColor(R.color.pelvelix_main));
			titlt_zuopin.setBackgroundResource(R.drawable.bg_fen);
			titile_ren.setBackgroundResource(R.drawable.bg_white);
			fragmentTransaction.show(zuopin);
			fragmentTransaction.hide(meiJiaShi);
			fragmentTransaction.commit();
			strTitleState = "0";
			hView.setVisibility(View.VISIBLE);
			break;
		case R.id.shop_ren_txt:
			titlt_zuopin.setTextColor(getResources().getColor(R.color.pelvelix_main));
			titile_ren.setTextColor(getResources().getColor(android.R.color.white));
			titlt_zuopin.setBackgroundResource(R.drawable.bg_white);
			titile_ren.setBackgroundResource(R.drawable.bg_fen);
			fragmentTransaction.show(meiJiaShi);
			fragmentTransaction.hide(zuopin);
			fragmentTransaction.commit();
			strTitleState = "1";
			// The category strip shows only alongside the item tab.
			hView.setVisibility(View.GONE);
			break;
		case R.id.title_search:
			Intent bagsearchIntent = new Intent(this,BagHomeSearchActivity.class);
			bagsearchIntent.putExtra("flag", strTitleState);
			startActivity(bagsearchIntent);
			break;

		default:
			break;
		}
	}
	/**
	 * 获取分类数据
	 */
	public void getNail()
	{
		// Dismissing first keeps one dialog on screen if getNail runs while it is already showing;
		// onFinish dismisses it again after success or failure.
		dialog.dismiss();
		dialog.setTitle("获取分类");
		dialog.show();
		// Fixed classify endpoint; the request takes no parameters from the intent.
		String strUrl = "http://api.shop.example/api_v1.php?g=Index&m=Nail&a=Nail_Classify";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(strUrl, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) 
			{
				try {
					// The body is decoded as UTF-8 and must be a JSON object whose "object" array
					// holds categories, each with a "son" array of entries having "id" and "name".
					String strResponse = new String(arg2,"UTF-8");
					JSONObject jObject = new JSONObject(strResponse);
					try {
						JSONArray str_jsonData = (JSONArray)jObject.get("object");
						// Only second-level entries become buttons; top-level categories add
						// nothing to the strip.
						for(int i=0; i<str_jsonData.length(); i++)
						{
							JSONObject cgs_category = (JSONObject) str_jsonData.get(i);
							JSONArray arraySon = (JSONArray)cgs_category.get("son");
							for (int j = 0; j < arraySon.length(); j++) {
								JSONObject objectSon = (JSONObject) arraySon.get(j);
								String strId = objectSon.getString("id");
								String strName = objectSon.getString("name");
								hsMap.put(strName, strId);
								Button sort = new Button(BagShopActivity.this);
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
								sort.setText(strName);
								sort.setTextSize(15);
						        sort.setTextColor(getResources().getColor(android.R.color.white));
								// Ten pixels of left margin separate each button from the one
								// before it.
								lp.setMargins(10, 0, 0, 0);
								// The tag holds the id, which the shared listener reads back when
								// the button is tapped.
								sort.setTag(strId);
								sort.setBackgroundResource(R.drawable.button_default);
								sortliner.addView(sort,lp);
								sort.setOnClickListener(listener);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(BagShopActivity.this, "获取分类失败！", Toast.LENGTH_SHORT).show();
					}catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(BagShopActivity.this, "获取分类失败！", Toast.LENGTH_SHORT).show();
					}
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Toast.makeText(BagShopActivity.this, "获取分类失败！", Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(BagShopActivity.this, "获取分类失败！", Toast.LENGTH_SHORT).show();
				}catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(BagShopActivity.this, "获取分类失败！", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1,byte[] arg2, Throwable arg3) 
			{
				// Network or HTTP failure gets its own toast; onFinish still closes the dialog.
				Toast.makeText(BagShopActivity.this, "由于网络原因，获取标签失败！", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFinish() 
			{
				super.onFinish();
				dialog.dismiss();
			}
		});
	}
	/**
	 * Shared by every category button: it sends the button text as "searchName" and its tag as
	 * "searchId" to BagClassListActivity.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			Button vButton = (Button) v;
			Intent searchIntent = new Intent(BagShopActivity.this, BagClassListActivity.class);
			searchIntent.putExtra("searchName", vButton.getText());
			searchIntent.putExtra("searchId", v.getTag().toString());
			startActivity(searchIntent);
		}
	};
}
