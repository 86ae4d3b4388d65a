/*
 * Shows the goods of one category in a paged two-column list, fetching each page from the server
 * and appending it to a shared list. onCreate reads the category name and id from the intent,
 * wires the list, its footer and the sort tabs, and loads page 1. onFootRefresh asks for the next
 * page only while one is known to exist. The sort tabs switch the request action, start a fresh
 * list and reload from page 1. SearchResult owns the loaddata and hasnext flags and the page
 * rollback on failure, and these gate further paging.
 */
package com.pelvelix.bag.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.home.ClassSearchParam;
import com.pelvelix.bag.server.object.home.ClassSearchParams;
import com.pelvelix.bag.server.object.home.ClassSearchPro;
import com.pelvelix.bag.ui.custom.BagRefreshListView;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.StringUtil;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragmentActivity;

import java.util.ArrayList;

public class BagClassListActivity extends BagFragmentActivity implements View.OnClickListener, BagRefreshListView.OnHeadRefreshListener, BagRefreshListView.OnFootRefreshListener, BagRefreshListView.OnMoveRefreshListener {

	/**
	 * select handles only 0 and 1 for tab highlighting; PAIXU switches between 0 and SHOWJIANGXU
	 * to remember the last price order.
	 */
	private static final int SHOW_SHENGXU = 0, SHOW_RENQI = 1, SHOWSHENGXU = 2, SHOWJIANGXU = 3;
	private LinearLayout ll_top = null;
	private ImageView back_img = null;
	private View view = null;
	private RelativeLayout shengxulayout, renqilayout;
	private TextView shengxutxt, renqitxt;
	private ImageView shengxu_tiao_layout, renqi_tiao_layout;
	private BagRefreshListView bagRefreshListView = null;
	private BagClassListAdapter bagclasslistAdapter = null;
	private ArrayList<ClassSearchPro> zuopins = null;
	/**
	 * True while a request is in flight; onFootRefresh checks it so the next page is not asked for
	 * before the current one answers.
	 */
	private boolean loaddata = false;
	/**
	 * Set from each successful response and false until then, so paging cannot start before the
	 * first page reports more data.
	 */
	private boolean hasnext = false;
	/**
	 * Page number last requested, starting at 1; every sort change resets it to 1.
	 */
	private int page = 1;
	private boolean bState = true;
	private String strSearchName = "";
	private TextView title_txt = null;
	private String strClassId = null;
	private ImageView back_top = null;
	private Animation mShowAction = null;
	private Animation mHiddenAction = null;
	private RelativeLayout rl_top;
	/**
	 * Current price order, 0 for ascending and SHOWJIANGXU for descending; it starts at 0, so the
	 * first price click sorts descending.
	 */
	private int PAIXU = 0;
	private TextView foot_txt;
	/**
	 * One request object is reused for every page and sort: paging changes only p, sorting changes
	 * a and p, and the class id stays fixed.
	 */
	private ClassSearchParam params = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_zuoping);
		bagRefreshListView = (BagRefreshListView) findViewById(R.id.collect_zp_list);
		back_img = (ImageView) findViewById(R.id.back_img);
		title_txt = (TextView) findViewById(R.id.title_txt);
		back_img.setOnClickListener(this);
		mShowAction = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
		mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
		shengxulayout = (RelativeLayout) findViewById(R.id.shop_shengxu_layout);
		renqilayout = (RelativeLayout) findViewById(R.id.shop_renqi_layout);
		shengxulayout.setOnClickListener(this);
		renqilayout.setOnClickListener(this);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		ll_top.setVisibility(View.VISIBLE);

		shengxutxt = (TextView) findViewById(R.id.shop_shengxu_txt);
		renqitxt = (TextView) findViewById(R.id.shop_renqi_txt);

		shengxu_tiao_layout = (ImageView) findViewById(R.id.shop_shengxu_tiao_layout);
		renqi_tiao_layout = (ImageView) findViewById(R.id.shop_renqi_tiao_layout);

		back_top = (ImageView) findViewById(R.id.back_top);
		back_top.setOnClickListener(this);
		strSearchName = getIntent().getStringExtra("searchName");
		strClassId = getIntent().getStringExtra("searchId");
		title_txt.setText(strSearchName);
		zuopins = new ArrayList<ClassSearchPro>();
		bagclasslistAdapter = new BagClassListAdapter(this, zuopins);
		bagRefreshListView.setAdapter(bagclasslistAdapter);
		// Footer tells the user whether more pages exist; SearchResult sets its text after each
		// response.
		view = LayoutInflater.from(this).inflate(R.layout.list_foot_view, null);
		foot_txt = (TextView) view.findViewById(R.id.foot_textview);
		bagRefreshListView.addFooterView(view);
		bagRefreshListView.setonRefreshFootListener(this);
		bagRefreshListView.listMax(4);
		bagRefreshListView.setonMoveListener(this);

		params = new ClassSearchParam("ClassificationGood", "ClassificationGood_index", strClassId, "1");
		params.setM("ClassificationGood");
		params.setA("ClassificationGood_index");
		params.setClassId(strClassId);
		params.setP("1");
		// Any open dialog is cancelled before the loading one is shown, so only one is up; both
		// request callbacks cancel it again.
		DialogUtil.CancleDialog(this);
		DialogUtil.Show(this, "正在加载··");
		SearchResult(params);

		select(SHOW_SHENGXU);

	}

	/**
	 * 清空所有选中状态
	 */
	private void clearALLState() {

		shengxutxt.setTextColor(getResources().getColor(R.color.font));
		renqitxt.setTextColor(getResources().getColor(R.color.font));

		shengxu_tiao_layout.setBackgroundResource(R.drawable.con_socket);
		renqi_tiao_layout.setBackgroundResource(R.drawable.con_socket);
	}

	/**
	 * Rebuilds the request with the default action and page 1 and reloads it; zuopins and page are
	 * left as they are, so results are appended to what is already shown.
	 */
	public void RefreshListO() {
		params = new ClassSearchParam("ClassificationGood", "ClassificationGood_index", strClassId, "1");
		params.setM("ClassificationGood");
		params.setA("ClassificationGood_index");
		params.setClassId(strClassId);
		params.setP("1");
		DialogUtil.CancleDialog(this);
		DialogUtil.Show(this, "正在加载··");
		SearchResult(params);
	}

	/**
	 * 选中某个选项
	 * 
	 * @param mode
	 *            模式值
	 */
	private void select(int mode) {
		// Both tabs are reset first so only the chosen one ends up highlighted; a mode other than
		// 0 or 1 leaves neither highlighted.
		clearALLState();
		switch (mode) {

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
	 * 从服务器获取作品列表信息
	 * 
	 */
	public void SearchResult(ClassSearchParam params) {

		// Set before the request and cleared in both callbacks, so paging stays blocked until this
		// request finishes, whichever way it ends.
		loaddata = true;
		AsyncRequest.makeRequest(ServerRequestUtil.getSearchClassInfo(this, params), new ServerCallback<ContentResponse>() {

			@Override
			public void onResonse(ContentResponse response) {
				DialogUtil.CancleDialog(BagClassListActivity.this);
				loaddata = false;
				if (response.getCode() == 200) {
					// A body of "null" or an empty body means no items and is treated as the end
					// of the list.
					if (!response.getContent().equals("null") && !response.getContent().equals("")) {
						ClassSearchParams shop = Gson.fromJson(ClassSearchParams.class, response.getContent());
						// Appends to whatever list zuopins refers to now; after a sort change that
						// is the new empty list, and passing it to the adapter makes the adapter
						// switch to it.
						zuopins.addAll(shop.getObject());
						bagclasslistAdapter.notifyDataSetChanged(zuopins);
						// The sum of the start and end fields is compared with the content field:
						// start 0, end 10, content 25 gives 10 < 25, so more pages exist; start
						// 20, end 5 gives 25, which is not below 25, so loading stops.
						if ((StringUtil.toInt(shop.getStart()) + StringUtil.toInt(shop.getEnd())) < StringUtil.toInt((shop.getContent()))) {
							foot_txt.setText(BagClassListActivity.this.getString(R.string.loadmore));
							hasnext = true;
						} else {
							foot_txt.setText(BagClassListActivity.this.getString(R.string.loadover));
							hasnext = false;
						}
					} else {
						foot_txt.setText(BagClassListActivity.this.getString(R.string.loadover));
						hasnext = false;
					}
				} else {
					ToastUtil.show(BagClassListActivity.this, "网路连接失败");
					// 这一页没加载到,下次还加载这一页
					if (page > 1)
						page -= 1;
				}
			}

			@Override
			public void onException(Exception ex) {
				DialogUtil.CancleDialog(BagClassListActivity.this);
				loaddata = false;
				ToastUtil.show(BagClassListActivity.this, "网路连接失败");
				if (page > 1)
					page -= 1;
			}
		});
	}

	@Override
	public void onFootRefresh() {
		// Only one request at a time, and only after a response has reported more data.
		if (!loaddata && hasnext) {
			page += 1;
			params.setP(page + "");
			DialogUtil.CancleDialog(this);
			DialogUtil.Show(this, "正在加载··");
			SearchResult(params);
		}
	}

	@Override
	public void onHeadRefresh() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.shop_shengxu_layout:
			select(SHOW_SHENGXU);
			renqitxt.setText("人气");
			// The price tab toggles: from descending it goes to ascending, and otherwise,
			// including the first click with PAIXU at 0, it goes to descending.
			if (PAIXU == SHOWJIANGXU) {
				PAIXU = SHOW_SHENGXU;
				shengxutxt.setText("价格升序");
				// A new list is created rather than clearing the old one, so the adapter keeps
				// showing the old items until the response hands it the new list.
				zuopins = new ArrayList<ClassSearchPro>();
				page = 1;
				params.setP(page + "");
				params.setA("ClassificationGood_price_up");
				SearchResult(params);
				DialogUtil.Show(this, "正在加载··");
			} else {
				PAIXU = SHOWJIANGXU;
				shengxutxt.setText("价格降序");
				zuopins = new ArrayList<ClassSearchPro>();
				page = 1;
				params.setP(page + "");
				params.setA("ClassificationGood_price_drop");
				SearchResult(params);
				DialogUtil.Show(this, "正在加载··");
			}
			break;
		case R.id.shop_renqi_layout:
			select(SHOW_RENQI);
			shengxutxt.setText("价格");
			renqitxt.setText("人气降序");
			// Popularity always sorts descending and leaves PAIXU unchanged, so the next price
			// click still follows the earlier price order.
			zuopins = new ArrayList<ClassSearchPro>();
			page = 1;
			params.setP(page + "");
			params.setA("ClassificationGood_moods_drop");
			SearchResult(params);
			DialogUtil.Show(this, "正在加载··");
			break;

		case R.id.back_top:
			// Hides the floating bar, then jumps the list to its top.
			rl_top.startAnimation(mHiddenAction);
			rl_top.setVisibility(View.GONE);
			bagRefreshListView.listTop();
			break;

		default:
			break;
		}

	}

	@Override
	public void onMoveTop(boolean bMoveState) {
		// True shows the top bar with the slide-in animation and false hides it with the slide-out
		// one.
		if (bMoveState) {
			rl_top.startAnimation(mShowAction);
			rl_top.setVisibility(View.VISIBLE);
		} else {
			rl_top.startAnimation(mHiddenAction);
			rl_top.setVisibility(View.GONE);
		}
	}
}
