/*
 * Shows the paged server results for a search term received in the "search" extra, using action
 * "1". onCreate builds the list with a footer and requests page 1; each successful page is
 * appended to meijiashis, pushed to the adapter, and switches the footer between the load-more and
 * load-over text. loaddata blocks a second request while one is in flight, hasnext stops paging
 * after an empty page, and page is stepped back after a failed request so that page is requested
 * again. Tapping a row opens a detail screen with that entry's fields as extras.
 */
package com.pelvelix.bag.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.collect.CollectMjUser;
import com.pelvelix.bag.server.object.home.MeijiaShiSearch;
import com.pelvelix.bag.server.object.home.SearchEditParam;
import com.pelvelix.bag.ui.custom.BagRefreshListView;
import com.pelvelix.bag.ui.detail.BagMeiJiaShiDetailActivity;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragmentActivity;

import java.util.ArrayList;

public class BagMeijiashiSearchActivity extends BagFragmentActivity implements View.OnClickListener,BagRefreshListView.OnHeadRefreshListener,BagRefreshListView.OnFootRefreshListener {
	private ImageView back_img = null;//返回键
	private View view = null;//界面view
	private BagRefreshListView bagRefreshListView = null;//刷新控件
	private BagMeijiashiSearchAdapter bagmeijiashiAdapter = null;//美佳师列表适配器
	private ArrayList<CollectMjUser> meijiashis = null;//美佳师信息
	/**
	 * Set to true when a request starts and cleared in both callbacks; onFootRefresh refuses to
	 * start a page while it is true.
	 */
	private boolean loaddata = false;//判断是否加载数据
	/**
	 * Stays false until the first non-empty page arrives, so the footer cannot request page 2
	 * before page 1 has loaded.
	 */
	private boolean hasnext = false;//判断是否有更多数据
	private TextView foot_txt = null;//更多数据
	/**
	 * Number of the most recently requested page; only onFootRefresh raises it and only failures
	 * lower it.
	 */
	private int page = 1;//页数
	private String strSearch = "";//搜索内容
	private TextView title_txt = null;//抬头搜索内容
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		//加载界面
		setContentView(R.layout.search_meijiashi);
		bagRefreshListView = (BagRefreshListView)this.findViewById(R.id.collect_zp_list);
		back_img = (ImageView) this.findViewById(R.id.back_img);
		title_txt = (TextView) this.findViewById(R.id.title_txt);
		
		//监听事件初始化
		back_img.setOnClickListener(this);
		
		//获取上个Activity传递过来的参数
		strSearch = getIntent().getStringExtra("search");
		meijiashis = new ArrayList<CollectMjUser>();
		title_txt.setText(strSearch);
		
		// The adapter gets the same list object that the callbacks later append to.
		bagmeijiashiAdapter = new BagMeijiashiSearchAdapter(this,meijiashis);
		bagRefreshListView.setAdapter(bagmeijiashiAdapter);
		//初始化底部更多
		View foot_view = LayoutInflater.from(this).inflate(R.layout.list_foot_view,null);
		foot_txt = (TextView) foot_view.findViewById(R.id.foot_textview);
		bagRefreshListView.addFooterView(foot_view);
		// Only the footer listener is registered; head refreshes are not wired here.
		bagRefreshListView.setonRefreshFootListener(this);
		//监听list的点击事件
		bagRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions are offset by one: position 0 is ignored and position 3 reads
				// meijiashis[2], which requires size > 2.
				if ((meijiashis.size() > (position - 1)) && (position != 0)) {// 判断是否具有该项
					Intent bagmeijiashiIntent = new Intent(BagMeijiashiSearchActivity.this,BagMeiJiaShiDetailActivity.class);
					bagmeijiashiIntent.putExtra("meijiashiId", meijiashis.get(position-1).getId());
					bagmeijiashiIntent.putExtra("meijiashiName", meijiashis.get(position-1).getNickname());
					bagmeijiashiIntent.putExtra("meijiashiMajor", meijiashis.get(position-1).getUserMajor());
					bagmeijiashiIntent.putExtra("meijiashiPunctuality", meijiashis.get(position-1).getUserPunctuality());
					bagmeijiashiIntent.putExtra("meijiashiCommentNum", meijiashis.get(position-1).getCommentNum());
					bagmeijiashiIntent.putExtra("meijiashiHp", meijiashis.get(position-1).getMakenumber());
					// Entries with no image send an empty meijiashiUrl; otherwise the first
					// image's url and name are joined.
					int iCountImage = meijiashis.get(position-1).getObject().size();
					if(iCountImage > 0){
						String strUrl = meijiashis.get(position-1).getObject().get(0).getUrl()+meijiashis.get(position-1).getObject().get(0).getImagesName();
						bagmeijiashiIntent.putExtra("meijiashiUrl", strUrl);
					}
					else{
						bagmeijiashiIntent.putExtra("meijiashiUrl", "");
					}
					
					startActivity(bagmeijiashiIntent);
				}
			}
		});
		
		// The first page is fetched with action "1" and page "1", matching the initial value of
		// page.
		SearchEditParam sep = new SearchEditParam("Searchs","Searchs_index","1",strSearch,"1");
		sep.setM("Searchs");
		sep.setA("Searchs_index");
		sep.setAction("1");
		sep.setName(strSearch);
		sep.setP("1");
		
		DialogUtil.CancleDialog(this);
		DialogUtil.Show(this, "正在加载··");//绘制加载动画
		
		this.SearchResult(sep);
	}
	
	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.back_img:
			finish();
			break;
		}
	}
	
	//刷新数据
	public void RefreshList(){
		// Requests page 1 again without resetting page or clearing the list, so the results are
		// appended after the rows already loaded.
		SearchEditParam sep = new SearchEditParam("Searchs","Searchs_index","1",strSearch,"1");
		sep.setM("Searchs");
		sep.setA("Searchs_index");
		sep.setAction("1");
		sep.setName(strSearch);
		sep.setP("1");
		
		DialogUtil.CancleDialog(this);
		DialogUtil.Show(this, "正在加载··");//绘制加载动画
		
		this.SearchResult(sep);
	}
	
	/**
	 * 美佳师搜索数据返回
	 * 
	 * @param serpar
	 */
	public void SearchResult(SearchEditParam serpar) {
		// The flag is raised before the request is sent, so a footer scroll during loading is
		// ignored.
		loaddata = true;
		
		AsyncRequest.makeRequest(ServerRequestUtil.getSearchEditInfo(this, serpar),
				new ServerCallback<ContentResponse>() {
					@Override
					public void onResonse(ContentResponse response) {
						// 取消动画效果
						DialogUtil.CancleDialog(BagMeijiashiSearchActivity.this);
						loaddata = false;
						if (response.getCode() == 200) {
							if(!response.getContent().equals("null")&&!response.getContent().equals("")){
								//将json转换为list
								MeijiaShiSearch meijia = Gson.fromJson(MeijiaShiSearch.class,response.getContent());
								meijiashis.addAll(meijia.getobject());
								bagmeijiashiAdapter.notifyDataSetChanged(meijiashis);
								foot_txt.setText(getString(R.string.loadmore));
								// Any non-empty body enables paging; for example, if page 2 comes
								// back as "null", the footer shows load-over, hasnext becomes
								// false and page stays 2.
								hasnext = true;
							}
							else{
								foot_txt.setText(getString(R.string.loadover));
								hasnext = false;
							}
						} else {
							ToastUtil.show(BagMeijiashiSearchActivity.this, "网路连接失败");
							// 这一页没加载到,下次还加载这一页
							if (page > 1)
								page -= 1;
						}
					}

					@Override
					public void onException(Exception ex) {
						DialogUtil.CancleDialog(BagMeijiashiSearchActivity.this);
						loaddata = false;
						ToastUtil.show(BagMeijiashiSearchActivity.this, "网路连接失败");
						if (page > 1)
							page -= 1;
					}

				});
	}
	
	@Override
	public void onHeadRefresh() {
		
	}

	/**
	 * 美佳师列表加载下一页
	 */
	@Override
	public void onFootRefresh() {
		//false则可以进行加载数据,hasnext为true则可以进行下一页加载,否则加载完毕
		if((!loaddata)&&(hasnext)){
			page = page + 1;
			SearchEditParam sep = new SearchEditParam("Searchs","Searchs_index","1",strSearch,page+"");
			sep.setM("Searchs");
			sep.setA("Searchs_index");
			sep.setAction("1");
			sep.setName(strSearch);
			sep.setP(page+"");
			
			DialogUtil.CancleDialog(this);
			DialogUtil.Show(this, "正在加载··");//绘制加载动画
			
			this.SearchResult(sep);
		}
	}
}
