/*
 * Fragment that shows the user's collected entries in a paged list with a load-more footer.
 * onActivityCreated loads page 1 using the id and token from the "dduser" preferences.
 * onFootRefresh asks for the next page only when no load is running and the last reply said more
 * exist, and RefreshList empties the list and reloads from page 1. Every request goes through
 * getMeiJiaShi, which sets the loaddata flag, appends the parsed entries to the meijiashis list
 * the adapter shows, updates the footer text and hasnext, and steps the page number back on
 * failure. Tapping a row opens a detail screen built from the first nested object of that row.
 */
package com.pelvelix.bag.ui.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.CodeParam;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.collect.CollectMeiJia;
import com.pelvelix.bag.server.object.collect.CollectMjObject;
import com.pelvelix.bag.server.object.collect.CollectMjUser;
import com.pelvelix.bag.server.object.collect.CollectZpImages;
import com.pelvelix.bag.server.object.collect.CollectZpParam;
import com.pelvelix.bag.ui.custom.BagRefreshListView;
import com.pelvelix.bag.ui.detail.BagMeiJiaShiDetailActivity;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.StringUtil;
import com.pelvelix.bag.util.ToastUtil;

import java.util.ArrayList;

/**  
 * @Description: 收藏的美甲师列表  
 */
public class BagCollectMeiJiaActivity extends Fragment implements View.OnClickListener,
		BagRefreshListView.OnHeadRefreshListener, BagRefreshListView.OnFootRefreshListener
{
	private View view = null;
    private BagRefreshListView bagRefreshListView = null;
	private BagCollectMeiJiaAdapter bagcollectmeijiaAdapter = null;
	/**
	 * The same list object is passed to the adapter and appended to by each response, so it must
	 * be changed only on the UI thread and followed by notifyDataSetChanged.
	 */
	private ArrayList<CollectMjObject> meijiashis = null;
	/**
	 * True from the moment a request is sent until its response or exception arrives; while it is
	 * true, footer pulls are ignored.
	 */
	private boolean loaddata = false;// 正在加载数据
	private boolean hasnext = false;// 是否有下一页
	private TextView foot_txt = null;// 最底下的显示文本
	/**
	 * Page number of the latest request, starting at 1; raised before a footer request and lowered
	 * again if that request fails.
	 */
	private int page = 1;
	
	/**
	 * Set once the login screen has been opened after a "1001" code, so later replies to this
	 * fragment instance do not open it again.
	 */
	private boolean bLoginShown = false;

   private LinearLayout ll_no_order=null;// 没有数据时候显示

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	view = inflater.inflate(R.layout.collect_zuopin, null);
    	
    	bagRefreshListView = (BagRefreshListView) view.findViewById(R.id.collect_zp_list);
    	ll_no_order=(LinearLayout)view.findViewById(R.id.ll_no_order);
    	
		meijiashis = new ArrayList<CollectMjObject>();
		bagcollectmeijiaAdapter = new BagCollectMeiJiaAdapter(getActivity(), meijiashis);
		bagRefreshListView.setAdapter(bagcollectmeijiaAdapter);
		View foot_view = LayoutInflater.from(getActivity()).inflate(R.layout.list_foot_view, null);
		foot_txt = (TextView) foot_view.findViewById(R.id.foot_textview);
		bagRefreshListView.addFooterView(foot_view);
		bagRefreshListView.setonRefreshFootListener(this);
		
		bagRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Position p opens item p-1 and position 0 is skipped. With 3 items, positions 1
				// to 3 open items 0 to 2, and position 4 gives index 3, which fails the size
				// check. Rows with an empty nested list are ignored.
				if (meijiashis.size() > position - 1 && position != 0 && meijiashis.get(position - 1).getObject() != null && meijiashis.get(position - 1).getObject().size() > 0) {
					Intent bagmeijiashiIntent = new Intent(getActivity(), BagMeiJiaShiDetailActivity.class);
					bagmeijiashiIntent.putExtra("meijiashiId", meijiashis.get(position - 1).getObject().get(0).getId());
					bagmeijiashiIntent.putExtra("meijiashiName", meijiashis.get(position - 1).getObject().get(0).getNickname());
					bagmeijiashiIntent.putExtra("meijiashiMajor", meijiashis.get(position - 1).getObject().get(0).getUserMajor());
					bagmeijiashiIntent.putExtra("meijiashiPunctuality", meijiashis.get(position - 1).getObject().get(0).getUserPunctuality());
					bagmeijiashiIntent.putExtra("meijiashiCommentNum", meijiashis.get(position - 1).getObject().get(0).getCommentNum());
					bagmeijiashiIntent.putExtra("meijiashiHp", meijiashis.get(position - 1).getObject().get(0).getMakenumber());

					// The detail image URL is the first image's url joined with its image name;
					// with no images an empty string is passed.
					int iCountImage = meijiashis.get(position - 1).getObject().get(0).getObject().size();
					if (iCountImage > 0) {
						String strUrl = "" + meijiashis.get(position - 1).getObject().get(0).getObject().get(0).getUrl()
								+ meijiashis.get(position - 1).getObject().get(0).getObject().get(0).getImagesName();
						bagmeijiashiIntent.putExtra("meijiashiUrl", strUrl);
					} else {
						bagmeijiashiIntent.putExtra("meijiashiUrl", "");
					}
					startActivity(bagmeijiashiIntent);
				}
			}
		});
		
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
    	super.onActivityCreated(savedInstanceState);
    	
		// The "0" defaults are sent as they are, and the reply code decides whether the login
		// screen opens.
		SharedPreferences mainuserinfo = getActivity().getSharedPreferences("dduser", 0);
		String id = mainuserinfo.getString("id", "0");
		String token = mainuserinfo.getString("token", "0");
		// After the constructor, the setters set action "1" and page "1" explicitly.
		CollectZpParam params = new CollectZpParam("UserCollect", "UserCollect_index", id, "0", "1", token);
		params.setM("UserCollect");
		params.setA("UserCollect_index");
		params.setUser_id(id);
		params.setAction("1");
		params.setP("1");
		params.setToken(token);
		// Cancelling first keeps only one loading dialog open when loads overlap.
		DialogUtil.CancleDialog(getActivity());
		DialogUtil.Show(getActivity(), "正在加载··");
		getMeiJiaShi(params);
    }
   
    /**
     * 
     * 方法描述：设置是否有数据时候 显示界面
     * 方法参数：@param bShow
     * 返回值： void
     */
    public void SetVisibilie(boolean bShow)
    {
        if(bShow)
        {
            ll_no_order.setVisibility(View.GONE);
            bagRefreshListView.setVisibility(View.VISIBLE);
        }
        else
        {
            ll_no_order.setVisibility(View.VISIBLE);
            bagRefreshListView.setVisibility(View.GONE);
        }
    }
    
    public void RefreshList()
    {
		SharedPreferences mainuserinfo = getActivity().getSharedPreferences("dduser", 0);
		String id = mainuserinfo.getString("id", "0");
		String token = mainuserinfo.getString("token", "0");
		CollectZpParam params = new CollectZpParam("UserCollect", "UserCollect_index", id, "0", "1", token);
		params.setM("UserCollect");
		params.setA("UserCollect_index");
		params.setUser_id(id);
		params.setAction("1");
		params.setP("1");
		params.setToken(token);
		DialogUtil.CancleDialog(getActivity());
		DialogUtil.Show(getActivity(), "正在加载··");
		// Resetting page and emptying the list before the request makes the reload start from page
		// 1 with no stale rows on screen.
		page = 1;
		meijiashis.clear();
		bagcollectmeijiaAdapter.notifyDataSetChanged(meijiashis);
		getMeiJiaShi(params);
    }   

	private void getMeiJiaShi(CollectZpParam param) {
		loaddata = true;
		AsyncRequest.makeRequest(ServerRequestUtil.getCollectZouPin(getActivity(), param),
				new ServerCallback<ContentResponse>() {
					@Override
					public void onResonse(ContentResponse response) {
						DialogUtil.CancleDialog(getActivity());
						loaddata = false;
						// 已离开界面
						if (getActivity() == null) {
							return;
						}
						if (response.getCode() == 200) {
							// The content is first read as a CodeParam; a "1001" code ends
							// handling here. Any exception from this check is swallowed, and the
							// content is then parsed as a list.
							CodeParam codeParam = Gson.fromJson(CodeParam.class, response.getContent());
							try {
								if (codeParam.getCode().equals("1001")) {
									// 未登录时只跳转一次登录页
									if (!bLoginShown) {
										bLoginShown = true;
										
										Intent bagloginIntent = new Intent(getActivity(), BagUserLoginActivity.class);
										startActivity(bagloginIntent);
									}
									return;
								}
							} catch (Exception e) {

							}
							// A list reply is used only when its object list is non-empty and the
							// first entry has a nested list; otherwise the footer shows load-over
							// and hasnext is cleared.
							CollectMeiJia meijia = Gson.fromJson(CollectMeiJia.class, response.getContent());
							if (meijia != null && meijia.getObject() != null && meijia.getObject().size() > 0 && meijia.getObject().get(0).getObject() != null) {
								// Page 1 replaces the contents and later pages are appended.
								if (page == 1) meijiashis.clear();
								meijiashis.addAll(meijia.getObject());
								bagcollectmeijiaAdapter.notifyDataSetChanged(meijiashis);
								
								if (meijiashis.size()<=0)
								{
									SetVisibilie(false);
								}
								else
								{
									SetVisibilie(true);
								}
								

								// More pages exist while start + end is below content, each read
								// through StringUtil.toInt. For example, start 10, end 10 and
								// content 25 give 20 < 25, so hasnext is set; with content 20, 20
								// < 20 is false and loading stops.
								if (StringUtil.toInt(meijia.getStart()) + StringUtil.toInt(meijia.getEnd()) < StringUtil.toInt(meijia.getContent())) {
									foot_txt.setText(getString(R.string.loadmore));
									hasnext = true;
								} else {
									foot_txt.setText(getString(R.string.loadover));
									hasnext = false;
								}
							} else {
								foot_txt.setText(getString(R.string.loadover));
								hasnext = false;
								
								if (meijiashis.size()<=0)
								{
									SetVisibilie(false);
								}
								else
								{
									SetVisibilie(true);
								}
							}
						} else {
							// 服务器错误
							ToastUtil.show(getActivity(), "网路连接失败");
							// 这一页没加载到,下次还加载这一页
							if (page > 1) page -= 1;
						}
					}

					@Override
					public void onException(Exception ex) {
						DialogUtil.CancleDialog(getActivity());
						loaddata = false;
						if (getActivity() == null) {
							return;
						}
						ToastUtil.show(getActivity(), "网路连接失败");
						// Stepping page back makes the next footer pull ask for the same page
						// again; page 1 is never lowered.
						if (page > 1) page -= 1;
					}
				});
	}
    
    @Override
	public void onFootRefresh()
    {
		// Both guards stop a second request while one is running and stop requests after the last
		// page.
		if (!loaddata && hasnext)
        {
			SharedPreferences mainuserinfo = getActivity().getSharedPreferences("dduser", 0);
			String id = mainuserinfo.getString("id", "0");
			String token = mainuserinfo.getString("token", "0");
			// page is raised before the request is built, so the request asks for the new page
			// number.
			page++;
			foot_txt.setText(getString(R.string.loading));
			CollectZpParam params = new CollectZpParam("UserCollect", "UserCollect_index", id, "0",
					String.valueOf(page), token);
			params.setM("UserCollect");
			params.setA("UserCollect_index");
			params.setUser_id(id);
			params.setAction("1");
			params.setP(String.valueOf(page));
			params.setToken(token);
			getMeiJiaShi(params);
		}
	}

	@Override
	public void onClick(View v)
	{
		
	}

	@Override
	public void onHeadRefresh()
	{
		
	}

}
