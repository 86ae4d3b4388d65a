/*
 * Searches works for the term passed in the "search" intent extra and shows the matches in a list
 * with a footer. Each request is a SearchEditParam for module "Searchs", action "Searchs_index",
 * type "0", the term and a page number, sent by SearchResult. Results are appended to the list
 * shared with BagZuopinSearchAdapter. Scrolling to the footer requests the next page only while no
 * request is pending and the last response had content. A failed page is stepped back so it is
 * asked for again.
 */
package com.pelvelix.bag.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.collect.CollectZpPro;
import com.pelvelix.bag.server.object.home.SearchEditParam;
import com.pelvelix.bag.server.object.home.ZuoPinSearch;
import com.pelvelix.bag.ui.custom.BagRefreshListView;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragmentActivity;

import java.util.ArrayList;

public class BagZuopinSearchActivity extends BagFragmentActivity implements
		View.OnClickListener,BagRefreshListView.OnHeadRefreshListener,BagRefreshListView.OnFootRefreshListener{
	/**
	 * 返回按钮
	 */
	private ImageView back_img = null;
	
	/**
	  * 作品的视图
	  */
	private View view = null;
	
	private BagRefreshListView bagRefreshListView = null;
	private BagZuopinSearchAdapter bagZuopinSearchAdapter = null;
	/**
	 * This same list instance is given to the adapter; SearchResult only appends to it.
	 */
	private ArrayList<CollectZpPro> zuopins = null;
	
	/**
	 * 是否正在加载数据
	 */
	private boolean loaddata = false;
	/**
	 * 是否有下一页
	 */
	private boolean hasnext = false;
	/**
	 * 脚部TextView
	 */
	private TextView foot_txt = null;
	/**
	 * 页数
	 */
	private int page = 1;
	
	private boolean bState = true;
	private String strSearch = "";
	
	private TextView title_txt = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_zuoping);
		
		bagRefreshListView  = (BagRefreshListView)findViewById(R.id.collect_zp_list);
		
		// The term is shown as the title and sent as the name field of every page request.
		strSearch = getIntent().getStringExtra("search");
		

		back_img = (ImageView)findViewById(R.id.back_img);
		title_txt = (TextView)findViewById(R.id.title_txt);
		back_img.setOnClickListener(this);
		title_txt.setText(strSearch);
		
		zuopins = new ArrayList<CollectZpPro>();
		
		bagZuopinSearchAdapter = new BagZuopinSearchAdapter(BagZuopinSearchActivity.this, zuopins);
		bagRefreshListView.setAdapter(bagZuopinSearchAdapter);
		
		View foot_view = LayoutInflater.from(BagZuopinSearchActivity.this).inflate(R.layout.list_foot_view, null);
		foot_txt = (TextView) foot_view.findViewById(R.id.foot_textview);
		bagRefreshListView.addFooterView(foot_view);
		
		bagRefreshListView.setonRefreshFootListener(this);
		
		// First-page request: module "Searchs", action "Searchs_index", type "0", the search term
		// and page "1".
		SearchEditParam item = new SearchEditParam("Searchs", "Searchs_index", "0", strSearch, "1");
		item.setM("Searchs");
		item.setA("Searchs_index");
		item.setAction("0");
		item.setName(strSearch);
		item.setP("1");
		
		// Any dialog already showing is cancelled before a new one is shown, so repeated loads
		// leave a single dialog on screen.
		DialogUtil.CancleDialog(this);
		DialogUtil.Show(this, "正在加载··");
		
		SearchResult(item);
		
		
	}
	
	/**
	 * Requests page 1 again. SearchResult appends, so entries already in the list stay, and the
	 * page field is unchanged.
	 */
	public void RefreshList(){
		SearchEditParam item = new SearchEditParam("Searchs", "Searchs_index", "0", strSearch, "1");
		item.setM("Searchs");
		item.setA("Searchs_index");
		item.setAction("0");
		item.setName(strSearch);
		item.setP("1");
		
		DialogUtil.CancleDialog(this);
		DialogUtil.Show(this, "正在加载··");
		
		SearchResult(item);
	}
	
	/**
	 * 作品搜索结果
	 * @param item
	 */
	public void SearchResult(SearchEditParam item){
		// loaddata is set before the request and cleared in both callbacks; onFootRefresh checks
		// it so a second request never starts while one is pending.
		loaddata = true;
		AsyncRequest.makeRequest(ServerRequestUtil.getSearchEditInfo(this, item),
				new ServerCallback<ContentResponse>() {
					@Override
					public void onResonse(ContentResponse response) {
						DialogUtil.CancleDialog(BagZuopinSearchActivity.this);
						loaddata = false;// 加载完成
						// On a code other than 200 the page counter steps back, so the next foot
						// refresh asks for the same page again. Page 1 is never decremented.
						// Example: page 3 fails, page becomes 2, and the next scroll sends 3
						// again.
						if (response.getCode() != 200) {
							ToastUtil.show(BagZuopinSearchActivity.this, "网路连接失败");
							// 这一页没加载到,下次还加载这一页
							if (page > 1)
								page -= 1;
							return;
						} else {
							// A literal "null" or empty body means no more results: the footer
							// shows load-over and hasnext is cleared, which stops further foot
							// refreshes.
							if (response.getContent().equals("null")
									|| response.getContent().equals("")) {
								foot_txt.setText(getString(R.string.loadover));
								hasnext = false;
								return;
							}
							ZuoPinSearch zuopin = Gson.fromJson(ZuoPinSearch.class, response.getContent());
							// Each successful page is appended and hasnext is set true after any
							// body with content, so paging continues until a page comes back
							// empty.
							zuopins.addAll(zuopin.getobject());
							bagZuopinSearchAdapter
									.notifyDataSetChanged(zuopins);
							foot_txt.setText(getString(R.string.loadmore));
							hasnext = true;
						}
						
					}

					@Override
					public void onException(Exception ex) {
						DialogUtil.CancleDialog(BagZuopinSearchActivity.this);
						loaddata = false;
						ToastUtil.show(BagZuopinSearchActivity.this,
								"网路连接失败");
						// Same page rollback as for a code other than 200, so a thrown request
						// retries the same page on the next scroll.
						if (page > 1)
							page -= 1;
					}
				});
	}
	
	/* (non-Javadoc)
	 * @see com.pelvelix.bag.ui.custom.BagRefreshListView.OnFootRefreshListener#onFootRefresh()
	 */
	@Override
	public void onFootRefresh() {
		
		// The counter advances only when nothing is loading and hasnext is true; for example,
		// after page 2 succeeds, a scroll increments page to 3 and requests it.
		if (!loaddata) {
			if (hasnext) {
				page++;
				SearchEditParam item = new SearchEditParam("Searchs", "Searchs_index", "0", strSearch, String.valueOf(page));
				item.setM("Searchs");
				item.setA("Searchs_index");
				item.setAction("0");
				item.setName(strSearch);
				item.setP(String.valueOf(page));

				DialogUtil.CancleDialog(this);
				DialogUtil.Show(this, "正在加载··");
				SearchResult(item);
			}
		}
	}
	
	@Override
	public void onHeadRefresh() {
	}
	
	
		
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The back image closes this screen.
		case R.id.back_img:
			finish();
			break;

		}

	}

}
