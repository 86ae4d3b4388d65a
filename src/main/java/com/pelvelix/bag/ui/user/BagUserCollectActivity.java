/*
 * Shows the user's collections as two tabs that share the shop_content container. Both fragments
 * are added at start with the second hidden, and each tab click shows one, hides the other and
 * swaps the tabs' text and background colors. iSelect records which tab is in front, so onResume
 * refreshes only that fragment. The handler is registered on the application so a BAGLOGIN_ALL
 * message refreshes both lists and BAGLOGIN_EXIT closes the screen.
 */
package com.pelvelix.bag.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelix.bag.MyApplication;
import com.pelvelix.bag.R;
import com.pelvelix.bag.view.BagFragmentActivity;

public class BagUserCollectActivity extends BagFragmentActivity implements OnClickListener{
	
	ImageView collect_back_img = null;
	
	private TextView titlt_zuopin = null;	// 作品
	private TextView titile_ren = null;		// 人
	
	private BagCollectZuoPinActivity bagCollectZuopin = null;
	private BagCollectMeiJiaActivity bagCollectMijs = null;
	
	private MyApplication shareHandlerApp = null;
	private final static int BAGLOGIN_ALL = 1001;
    private final static int BAGLOGIN_EXIT = 1002;
    
    /**
     * 0 means the first tab is in front and 1 the second; it is set only in onCreate and in the
     * two tab clicks.
     */
    private int iSelect = 0;
	
    private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == BAGLOGIN_ALL){
				bagCollectZuopin.RefreshList();
				bagCollectMijs.RefreshList();
			}else if(msg.what == BAGLOGIN_EXIT){
				finish();
			}
		};
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		// 重建时不恢复旧的fragment, 下面每次都新建两个
		super.onCreate(null);
		this.setContentView(R.layout.user_collect);
		
		collect_back_img = (ImageView) findViewById(R.id.collect_back_img);
		collect_back_img.setOnClickListener(this);
		titlt_zuopin = (TextView) findViewById(R.id.shop_zuopin_txt);
		titile_ren = (TextView) findViewById(R.id.shop_ren_txt);
		titlt_zuopin.setOnClickListener(this);
		titile_ren.setOnClickListener(this);
		
		shareHandlerApp = (MyApplication)getApplication();
		// Registered at creation and not cleared anywhere in this class, so messages keep reaching
		// this handler while the application holds it.
		shareHandlerApp.setHandler(handler);
		
		bagCollectZuopin = new BagCollectZuoPinActivity();
		bagCollectMijs = new BagCollectMeiJiaActivity();
		
		titlt_zuopin.setTextColor(this.getResources().getColor(R.color.pelvelix_main));
		titile_ren.setTextColor(this.getResources().getColor(android.R.color.white));
		titlt_zuopin.setBackgroundResource(R.drawable.bg_white);
		titile_ren.setBackgroundResource(R.drawable.bg_fen);
		iSelect = 0;
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.shop_content, bagCollectZuopin);
		fragmentTransaction.add(R.id.shop_content, bagCollectMijs);
		// Hiding the second fragment in the same commit leaves the first tab's list as the only
		// one visible at start, matching iSelect = 0.
		fragmentTransaction.hide(bagCollectMijs);
		fragmentTransaction.commit();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the tab in front is reloaded each time the screen comes back to the foreground.
		if(iSelect == 0 && bagCollectZuopin!=null){
			bagCollectZuopin.RefreshList();
		}else if(iSelect == 1 && bagCollectMijs!=null){
			bagCollectMijs.RefreshList();
		}
	}
	
	@Override
	public void onClick(View v) {
		// A transaction is begun on every click; the back button case leaves it uncommitted and
		// just closes.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		switch(v.getId()){
			case R.id.shop_ren_txt:{
				// The selected tab gets the main color on bg_white and the other tab white text on
				// bg_fen; the second-tab case below applies the same scheme mirrored.
				iSelect = 1;
				titlt_zuopin.setTextColor(this.getResources().getColor(android.R.color.white));
				titile_ren.setTextColor(this.getResources().getColor(R.color.pelvelix_main));
				titlt_zuopin.setBackgroundResource(R.drawable.bg_fen);
				titile_ren.setBackgroundResource(R.drawable.bg_white);
				fragmentTransaction.show(bagCollectMijs);
				fragmentTransaction.hide(bagCollectZuopin);
				fragmentTransaction.commit();
				break;
			}
			case R.id.shop_zuopin_txt:{
				iSelect = 0;
				titlt_zuopin.setTextColor(this.getResources().getColor(R.color.pelvelix_main));
				titile_ren.setTextColor(this.getResources().getColor(android.R.color.white));
				titlt_zuopin.setBackgroundResource(R.drawable.bg_white);
				titile_ren.setBackgroundResource(R.drawable.bg_fen);
				fragmentTransaction.show(bagCollectZuopin);
				fragmentTransaction.hide(bagCollectMijs);
				fragmentTransaction.commit();
				break;
			}
			case R.id.collect_back_img:{
				finish();
				break;
			}
		}
	}

}
