/*
 * Runs the home search screen: two tabs choose the search type, a pinned-header category list is
 * fetched once at start, and the keyboard's search action sends the typed term to the server.
 * onCreate must call initViews and set fragmentManager before setTabSelection, because that method
 * touches the tab views and the list and opens a transaction. setTabSelection stores the type in
 * strSearchFlag, which SearchResult later sends as the action and uses to pick which result
 * activity to open with the term as its "search" extra.
 */
package com.pelvelix.bag.ui.home;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.CodeParam;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.home.SearchEditParam;
import com.pelvelix.bag.server.object.home.SearchFlOne;
import com.pelvelix.bag.server.object.home.SearchFlTwo;
import com.pelvelix.bag.server.object.home.SearchParam;
import com.pelvelix.bag.server.object.home.SearchParams;
import com.pelvelix.bag.uiview.GalleryItem;
import com.pelvelix.bag.uiview.PinnedHeaderListView;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.ToastUtil;
import com.pelvelix.bag.view.BagFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class BagHomeSearchActivity extends BagFragmentActivity implements View.OnClickListener{
	private ImageView login_back_img = null;//返回图标
	private View messageLayout = null;//佳作布局
	private View contactsLayout = null;//美佳师布局
	private ImageView messageImage = null;//佳作图片
	private ImageView contactsImage = null;//美佳师图片
	private TextView messageText = null;//佳作文字
	private TextView contactsText = null;//美佳师文字
	private TextView search_edit = null;//搜索内容
	private PinnedHeaderListView listView;//悬浮列表控件
	private FragmentManager fragmentManager = null;
	
	//请求参数
	private ArrayList<SearchFlOne> searchParams;//分类数据
	private List<GalleryItem> galleryitem = new ArrayList<GalleryItem>();//分类条目
	
	//适配器
	private BagHomeSearchAdapter baghomesearchAdapter = null;//分类列表适配器
	
	//字符串
	private String strSearchFlag = "0";//搜索类型
	/**
	 * Holds the last trimmed term, so the callback can still pass it to the result activity after
	 * the request returns.
	 */
	private String strSearch = "";//搜索内容
	/**
	 * Filled from the starting intent's "flag" extra and only used to pick the first tab.
	 */
	private String strFlag = "0";//初始选中的tab
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_search);
		
		this.login_back_img = (ImageView) this.findViewById(R.id.login_back_img);
		this.login_back_img.setOnClickListener(this);
		
		searchParams = new ArrayList<SearchFlOne>();
		initViews();
		// setTabSelection below overwrites this again with "0" or "1" to match the chosen tab.
		strSearchFlag = "0";
		
		//获取上个Activity传递过来的参数
		strFlag = getIntent().getStringExtra("flag");
		
		fragmentManager = getFragmentManager();
		// Only a "1" extra opens the second tab; null, empty, "0" or any other text fall back to
		// tab 0.
		if(!TextUtils.isEmpty(strFlag)){
			if(strFlag.equals("0")){
				setTabSelection(0);
			}
			else if(strFlag.equals("1")){
				setTabSelection(1);
			}
			else{
				setTabSelection(0);
			}
		}
		else{
			setTabSelection(0);
		}
		
		//初始化筛选条目
		this.getSelectionInfo();
	}
	
	//初始化筛选条目
	private void getSelectionInfo(){
		// The module and action names passed to the constructor are set again through the setters.
		SearchParam seapa = new SearchParam("Classification","Classification_index");
		seapa.setM("Classification");
		seapa.setA("Classification_index");
		
		// Closes any loading dialog still showing, so at most one is on screen.
		DialogUtil.CancleDialog(this);
		DialogUtil.Show(this, "正在加载··");//绘制加载动画
		
		AsyncRequest.makeRequest(ServerRequestUtil.getSearchListInfo(this, seapa), new ServerCallback<ContentResponse>() {

			@Override
			public void onResonse(ContentResponse response) {
				DialogUtil.CancleDialog(BagHomeSearchActivity.this);//请求完毕让动画消失
				if(response.getCode() == 200){
					// A body of the literal text "null" or an empty body counts as no data and
					// leaves the list without an adapter.
					if(!response.getContent().equals("null") && !response.getContent().equals("")){
						//将json转换为list
						SearchParams searchfl = Gson.fromJson(SearchParams.class, response.getContent());
						// Appends to the list created in onCreate; this runs once per activity, so
						// the list starts empty.
						searchParams.addAll(searchfl.getobject());
						
						//将数据添加到分类条目
						for(int i=0;i<searchParams.size();i++){
							GalleryItem item = new GalleryItem(BagHomeSearchActivity.this);
							//子分类少于两个时补一个空分类
							if(searchParams.get(i).getSon().size()<2){
								SearchFlTwo seaflTwo = new SearchFlTwo("0","","0");
								searchParams.get(i).getSon().add(seaflTwo);
							}
							
							// The item shares the category's own child list, placeholder included,
							// rather than a copy.
							item.arraylist = searchParams.get(i).getSon();
							item.initAdapter(BagHomeSearchActivity.this, new int[]{R.id.tv2});
							galleryitem.add(item);
						}
						
						// The adapter gets two parallel lists: galleryitem[i] was built from
						// searchParams[i], so their sizes and order match.
						baghomesearchAdapter = new BagHomeSearchAdapter(BagHomeSearchActivity.this, getLayoutInflater(), searchParams,galleryitem);
						listView.setAdapter(baghomesearchAdapter);
						// The adapter is also the scroll listener, which the pinned-header list
						// needs to update its floating header while scrolling.
						listView.setOnScrollListener(baghomesearchAdapter);
						// The header is inflated against the list for its layout params but not
						// attached (false), since the list draws it itself.
						listView.setPinnedHeaderView(getLayoutInflater().inflate(
								R.layout.activity_custom_title_listview_section, listView, false));
					}
				}
				else{
					ToastUtil.show(BagHomeSearchActivity.this, "网路连接失败");
				}
			}

			@Override
			public void onException(Exception ex) {
				DialogUtil.CancleDialog(BagHomeSearchActivity.this);
				ToastUtil.show(BagHomeSearchActivity.this, "网路连接失败");
			}
			
		});
	}
	
	/**
	 * 初始化组件
	 */
	private void initViews() {
		listView = (PinnedHeaderListView) findViewById(R.id.section_list_view);
		messageLayout = findViewById(R.id.message_layout);
		contactsLayout = findViewById(R.id.contacts_layout);
		messageImage = (ImageView) findViewById(R.id.message_image);
		contactsImage = (ImageView) findViewById(R.id.contacts_image);
		messageText = (TextView) findViewById(R.id.message_text);
		contactsText = (TextView) findViewById(R.id.contacts_text);
		search_edit = (TextView) findViewById(R.id.search_edit);
		messageLayout.setOnClickListener(this);
		contactsLayout.setOnClickListener(this);
		// 编辑事件
		search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				// Only the search key is handled and consumed (true); other editor actions return
				// false and keep their default behaviour.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					flag = true;
					InputMethodManager imm = (InputMethodManager) search_edit
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// Hides the soft keyboard before the request starts, so it does not cover the
					// loading dialog or the result screen.
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					SearchResult();
				}
				return flag;
			}
		});
	}
	
	//请求搜索得到的内容
	public void SearchResult(){
		strSearch = search_edit.getText().toString().trim();
		
		// A blank or whitespace-only term never reaches the server and only shows a toast.
		if(strSearch.length() > 0){
			// Always asks for page 1; the action comes from the selected tab.
			SearchEditParam sep = new SearchEditParam("Searchs","Searchs_index",strSearchFlag,strSearch,"1");
			sep.setM("Searchs");
			sep.setA("Searchs_index");
			sep.setAction(strSearchFlag);
			sep.setName(strSearch);
			sep.setP("1");
			
			DialogUtil.CancleDialog(this);
			DialogUtil.Show(this, "正在加载··");//绘制加载动画
			
			AsyncRequest.makeRequest(ServerRequestUtil.getSearchEditInfo(this, sep), new ServerCallback<ContentResponse>() {

				@Override
				public void onResonse(ContentResponse response) {
					DialogUtil.CancleDialog(BagHomeSearchActivity.this);
					if(response.getCode() == 200){
						if(!response.getContent().equals("null") && !response.getContent().equals("")){
							//搜索起内容获取错误代码判断内容为空
							CodeParam codeParam = Gson.fromJson(CodeParam.class, response.getContent());
							// Results open only from the catch branch, that is when evaluating the
							// code check throws; a code of "102" shows the empty-result toast, and
							// any other code does nothing.
							try{
								if(codeParam.getCode().equals("102")){
									ToastUtil.show(BagHomeSearchActivity.this, "搜索结果为空!");
								}
							}
							catch(Exception ex){
								// Flag "1" opens the second-tab result activity and "0" the first;
								// the term travels as the "search" extra.
								if(strSearchFlag.equals("1")){
									//美佳师Activity
									Intent meishi = new Intent(BagHomeSearchActivity.this,BagMeijiashiSearchActivity.class);
									meishi.putExtra("search", strSearch);
									startActivity(meishi);
								}
								else if(strSearchFlag.equals("0")){
									//佳作搜索
									Intent search = new Intent(BagHomeSearchActivity.this,BagZuopinSearchActivity.class);
									search.putExtra("search", strSearch);
									startActivity(search);
								}
							}
						}
						else{
							ToastUtil.show(BagHomeSearchActivity.this, "搜索结果为空!");
						}
					}
					else{
						ToastUtil.show(BagHomeSearchActivity.this, "网路连接失败");
					}
				}

				@Override
				public void onException(Exception ex) {
					DialogUtil.CancleDialog(BagHomeSearchActivity.this);
					ToastUtil.show(BagHomeSearchActivity.this, "网路连接失败");
				}
				
			});
		}
		else{
			Toast.makeText(this, "请填写您要搜索的内容！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示佳作，1表示美佳师。
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// hideFragments is empty, so the transaction committed below carries no fragment
		// operations.
		hideFragments(transaction);
		// Index 1 keeps the category list's layout space (INVISIBLE) but hides it; index 0 shows
		// it again. Any other index leaves both tabs unhighlighted and strSearchFlag unchanged.
		switch (index) {
		case 0:
			// 当点击了佳作tab时，改变控件的图片和文字颜色
			strSearchFlag = "0";
			messageImage.setBackgroundResource(R.drawable.socket);
			messageText.setTextColor(Color.parseColor("#ff4a68"));
			listView.setVisibility(View.VISIBLE);
			break;
		case 1:
			// 当点击了美佳师tab时，改变控件的图片和文字颜色
			strSearchFlag = "1";
			contactsImage.setBackgroundResource(R.drawable.socket);
			contactsText.setTextColor(Color.parseColor("#ff4a68"));
			listView.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		// Resets both tabs to the grey icon and text so that only the tab set afterwards appears
		// highlighted.
		messageImage.setBackgroundResource(R.drawable.con_socket);
		contactsImage.setBackgroundResource(R.drawable.con_socket);
		messageText.setTextColor(Color.parseColor("#82858b"));
		contactsText.setTextColor(Color.parseColor("#82858b"));
	}

	/**
	 * 当前没有需要隐藏的Fragment。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
	}
	
	//按钮点击事件
	@Override
	public void onClick(View view) {
		// Each of the three views registered with this listener has a case; the back icon closes
		// the screen.
		switch(view.getId()){
			case R.id.login_back_img:
				//返回键
				finish();
				break;
			case R.id.message_layout:
				setTabSelection(0);
				break;
			case R.id.contacts_layout:
				setTabSelection(1);
				break;
		}
	}
}
