/*
 * Shows a review screen for the id passed in the "mjs_id" intent extra, with four tabs that each
 * host a list fragment (all, positive, neutral and negative, per the Javadoc). onCreate builds all
 * four fragments, gives each the id, adds them to one container and hides all but the first in a
 * single transaction. After that, setTabSelection only toggles show and hide, so each fragment
 * keeps its loaded list across tab switches. Taps on the back image and the tab layouts all arrive
 * at onClick, which finishes the screen or calls setTabSelection. initViews must run before
 * setTabSelection, because the tab views it styles are still null until then.
 */
package com.pelvelix.bag.ui.pjingjia;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.view.BagFragmentActivity;

public class BagPingJiaActivity extends BagFragmentActivity implements View.OnClickListener {

	/** 返回键 */
	private ImageView pingjia_back_img = null;

	private View all_layout = null;
	private View hp_layout = null;
	private View zp_layout = null;
	private View cp_layout = null;

	private ImageView iv_all = null;
	private TextView tv_all = null;

	private ImageView iv_hp = null;
	private TextView tv_hp = null;

	private ImageView iv_zp = null;
	private TextView tv_zp = null;

	private ImageView iv_cp = null;
	private TextView tv_cp = null;

	/**
	 * Read once from the intent and handed unchanged to every fragment; it is null when the extra
	 * is missing.
	 */
	private String strMjsId = null;

	// 用于展示评价的Fragment
	private BagPjAllActivity bagAllPingjia = null;
	private BagPjHpActivity bagHpPingjia = null;
	private BagPjZpActivity bagZpPingjia = null;
	private BagPjCpActivity bagCpPingjia = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 重建时不恢复旧的fragment(它们没有美甲师id), 下面每次都新建四个
		super.onCreate(null);
		setContentView(R.layout.pingjia_bg);

		strMjsId = getIntent().getStringExtra("mjs_id");

		pingjia_back_img = (ImageView) findViewById(R.id.pingjia_back_img);
		pingjia_back_img.setOnClickListener(this);

		bagAllPingjia = new BagPjAllActivity();
		// The id has to be set before the transaction commits, because BagPjAllActivity builds its
		// first request from it in onActivityCreated.
		bagAllPingjia.SetMjsId(strMjsId);

		bagHpPingjia = new BagPjHpActivity();
		bagHpPingjia.SetMjsId(strMjsId);
		bagZpPingjia = new BagPjZpActivity();
		bagZpPingjia.SetMjsId(strMjsId);
		bagCpPingjia = new BagPjCpActivity();
		bagCpPingjia.SetMjsId(strMjsId);
		// All four fragments share the pingjis_content container and would overlap, so one
		// transaction adds them and hides three; only the all-reviews list is visible on the first
		// frame.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.add(R.id.pingjis_content, bagAllPingjia);
		fragmentTransaction.add(R.id.pingjis_content, bagHpPingjia);
		fragmentTransaction.add(R.id.pingjis_content, bagZpPingjia);
		fragmentTransaction.add(R.id.pingjis_content, bagCpPingjia);

		// 隐藏fragment
		fragmentTransaction.hide(bagHpPingjia);
		fragmentTransaction.hide(bagZpPingjia);
		fragmentTransaction.hide(bagCpPingjia);
		fragmentTransaction.commit();

		initViews();
		// Styles the first tab as selected, matching the fragment that was left visible above.
		setTabSelection(0);
	}

	/**
	 * 在这里获取到每个需要用到的控件的实例，并给它们设置好必要的点击事件。
	 */
	private void initViews() {
		all_layout = findViewById(R.id.all_layout);
		hp_layout = findViewById(R.id.hp_layout);
		zp_layout = findViewById(R.id.zp_layout);
		cp_layout = findViewById(R.id.cp_layout);

		iv_all = (ImageView) findViewById(R.id.iv_all);
		tv_all = (TextView) findViewById(R.id.tv_all);

		iv_hp = (ImageView) findViewById(R.id.iv_hp);
		tv_hp = (TextView) findViewById(R.id.tv_hp);

		iv_zp = (ImageView) findViewById(R.id.iv_zp);
		tv_zp = (TextView) findViewById(R.id.tv_zp);

		iv_cp = (ImageView) findViewById(R.id.iv_cp);
		tv_cp = (TextView) findViewById(R.id.tv_cp);

		all_layout.setOnClickListener(this);
		hp_layout.setOnClickListener(this);
		zp_layout.setOnClickListener(this);
		cp_layout.setOnClickListener(this);
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示全部评论，1表示好评，2表示中评，3表示差评。
	 */
	private void setTabSelection(int index) {
		// 每次选中不同的tab之前，会有一个重置的动作，恢复所有的字体颜色和图片。
		clearSelection();
		// 第一步：开启一个FragmentTransaction.
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();

		// Every case shows one fragment and hides the other three, so the result does not depend
		// on which tab was visible before. An index outside 0–3 leaves every tab styled as
		// unselected and changes no fragment visibility.
		switch (index) {
		case 0:
			// 当点击了全部评论comment_all_layout，改变控件的图片和文字颜色
			// 设置显示或隐藏
			iv_all.setBackgroundResource(R.drawable.socket);
			tv_all.setTextColor(Color.parseColor("#ff4a68"));
			fragmentTransaction.show(bagAllPingjia);
			fragmentTransaction.hide(bagHpPingjia);
			fragmentTransaction.hide(bagZpPingjia);
			fragmentTransaction.hide(bagCpPingjia);
			fragmentTransaction.commit();
			break;
		case 1:
			// 当点击了好评comment_hp_layout，改变控件的图片和文字颜色
			iv_hp.setBackgroundResource(R.drawable.socket);
			tv_hp.setTextColor(Color.parseColor("#ff4a68"));

			fragmentTransaction.hide(bagAllPingjia);
			fragmentTransaction.show(bagHpPingjia);
			fragmentTransaction.hide(bagZpPingjia);
			fragmentTransaction.hide(bagCpPingjia);
			fragmentTransaction.commit();
			break;
		case 2:
			// 当点击了中评comment_zp_layout，改变控件的图片和文字颜色
			iv_zp.setBackgroundResource(R.drawable.socket);
			tv_zp.setTextColor(Color.parseColor("#ff4a68"));
			fragmentTransaction.hide(bagAllPingjia);
			fragmentTransaction.hide(bagHpPingjia);
			fragmentTransaction.show(bagZpPingjia);
			fragmentTransaction.hide(bagCpPingjia);
			fragmentTransaction.commit();
			break;
		case 3:
			// 当点击了差评comment_cp_layout，改变控件的图片和文字颜色
			iv_cp.setBackgroundResource(R.drawable.socket);
			tv_cp.setTextColor(Color.parseColor("#ff4a68"));
			fragmentTransaction.hide(bagAllPingjia);
			fragmentTransaction.hide(bagHpPingjia);
			fragmentTransaction.hide(bagZpPingjia);
			fragmentTransaction.show(bagCpPingjia);
			fragmentTransaction.commit();
			break;
		default:
			break;
		}
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		// Resets every tab to the unselected look, so after setTabSelection only the chosen tab
		// stays highlighted.
		iv_all.setBackgroundResource(R.drawable.con_socket);
		iv_hp.setBackgroundResource(R.drawable.con_socket);
		iv_zp.setBackgroundResource(R.drawable.con_socket);
		iv_cp.setBackgroundResource(R.drawable.con_socket);

		tv_all.setTextColor(Color.parseColor("#82858b"));
		tv_hp.setTextColor(Color.parseColor("#82858b"));
		tv_zp.setTextColor(Color.parseColor("#82858b"));
		tv_cp.setTextColor(Color.parseColor("#82858b"));
	}

	@Override
	public void onClick(View v) {
		// The ids map to the same indexes setTabSelection uses: all_layout 0, hp_layout 1,
		// zp_layout 2, cp_layout 3.
		switch (v.getId()) {
		case R.id.pingjia_back_img:
			// Closes this screen and returns to the one that started it.
			finish();
			break;
		case R.id.all_layout:
			setTabSelection(0);
			break;
		case R.id.hp_layout:
			setTabSelection(1);
			break;
		case R.id.zp_layout:
			setTabSelection(2);
			break;
		case R.id.cp_layout:
			setTabSelection(3);
			break;

		default:
			break;
		}
	}
}
