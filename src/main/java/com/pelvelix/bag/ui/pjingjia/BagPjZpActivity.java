/*
 * Shows a paged list of comment entries fetched from the CommentsInterface server module with the
 * CommentsInterface_index_centre action, for the id supplied through SetMjsId. onActivityCreated
 * makes the initial page-1 request, RefreshList repeats it after clearing the rows, and
 * onFootRefresh fetches later pages when the footer is reached. getPingjia sends each request, and
 * its callback appends parsed rows, toggles between the list and the empty-state layout, and works
 * out from the response totals whether more pages are available. Paging state is held in loaddata,
 * hasnext and page.
 */
package com.pelvelix.bag.ui.pjingjia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.pingjia.PingjiaObject;
import com.pelvelix.bag.server.object.pingjia.PingjiaParam;
import com.pelvelix.bag.server.object.pingjia.PingjiaParams;
import com.pelvelix.bag.ui.custom.BagRefreshListView;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.StringUtil;
import com.pelvelix.bag.util.ToastUtil;

import java.util.ArrayList;

public class BagPjZpActivity extends Fragment implements View.OnClickListener, BagRefreshListView.OnHeadRefreshListener, BagRefreshListView.OnFootRefreshListener 
{
	private View view = null;
	private BagRefreshListView bagRefreshListView = null;
	private BagPingjiaAdapter bagpingjiaAdapter = null;
	/**
	 * Rows shown by the adapter. The same list is handed to its constructor and to every
	 * notifyDataSetChanged call. Results are only appended here, and RefreshList alone clears it.
	 */
	private ArrayList<PingjiaObject> pingjia = null;
	/**
	 * True while getPingjia has a request in flight. onFootRefresh returns immediately while it is
	 * set, preventing overlapping page loads.
	 */
	private boolean loaddata = false;
	/**
	 * Only a parsed response sets this, so it remains false, and footer scrolling has no effect,
	 * until the first page has loaded.
	 */
	private boolean hasnext = false;
	private TextView foot_txt = null;
	/**
	 * The page last asked for. It starts at 1 and is rolled back when a request for a later page
	 * fails.
	 */
	private int page = 1;
	/**
	 * SetMjsId has to run before onActivityCreated, or the initial request carries an empty id.
	 */
	private String strMjsId = "";
	private LinearLayout ll_no_order = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.pingjian_list, null);		
		bagRefreshListView = (BagRefreshListView) view.findViewById(R.id.pingjia_zp_list);
		ll_no_order = (LinearLayout) view.findViewById(R.id.ll_no_order);
		
		pingjia = new ArrayList<PingjiaObject>();
		bagpingjiaAdapter = new BagPingjiaAdapter(getActivity(), pingjia);
		bagRefreshListView.setAdapter(bagpingjiaAdapter);
		
		View foot_view = LayoutInflater.from(getActivity()).inflate(R.layout.list_foot_view, null);
		foot_txt = (TextView) foot_view.findViewById(R.id.foot_textview);
		// The footer text switches between loading, load-more and load-over during paging.
		bagRefreshListView.addFooterView(foot_view);
		
		// The foot listener is the only one attached, so onHeadRefresh is never invoked through
		// this setup.
		bagRefreshListView.setonRefreshFootListener(this);
		return view;
	}
	
	/**
	 * true reveals the list and hides the empty-state layout, and false does the opposite. Both
	 * views must already exist from onCreateView.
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
	
	public void SetMjsId(String strMjsId)
	{
		this.strMjsId = strMjsId;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		SharedPreferences settings = getActivity().getSharedPreferences("dduser", Context.MODE_PRIVATE);
		String userid = settings.getString("id", "0");
		String token = settings.getString("token", "0");
	
		// The first request always uses the literal page "1", consistent with the page field's
		// initial value.
		PingjiaParams params = new PingjiaParams("CommentsInterface", "CommentsInterface_index_centre", strMjsId, "1");
		params.setM("CommentsInterface");
		params.setA("CommentsInterface_index_centre");
		params.setMjsId(strMjsId);
		params.setP("1");
		
		// Closes any dialog still open before showing a new one, so loading dialogs never pile up.
		DialogUtil.CancleDialog(getActivity());
		DialogUtil.Show(getActivity(), "正在加载··");
		getPingjia(params);
	}
	
	@Override
	public void onClick(View arg0)
	{
		
	}
	
	/**
	 * Paging restarts at page 1. The rows are cleared and the adapter is notified before the
	 * request, so outdated entries are gone before new ones are appended.
	 */
	public void RefreshList()
	{
		page = 1;
		pingjia.clear();
		bagpingjiaAdapter.notifyDataSetChanged(pingjia);
		SharedPreferences settings = getActivity().getSharedPreferences("dduser", Context.MODE_PRIVATE);
		String userid = settings.getString("id", "0");
		String token = settings.getString("token", "0");
		
		PingjiaParams params = new PingjiaParams("CommentsInterface", "CommentsInterface_index_centre", strMjsId, "1");
		params.setM("CommentsInterface");
		params.setA("CommentsInterface_index_centre");
		params.setMjsId(strMjsId);
		params.setP("1");
		
		DialogUtil.CancleDialog(getActivity());
		DialogUtil.Show(getActivity(), "正在加载··");
		getPingjia(params);
	}

	private void getPingjia(PingjiaParams param)
	{
		loaddata = true;
		AsyncRequest.makeRequest(ServerRequestUtil.getMjsPj(getActivity(), param), new ServerCallback<ContentResponse>() {

			@Override
			public void onResonse(ContentResponse response)
			{
				DialogUtil.CancleDialog(getActivity());
				// Cleared ahead of the detach check, so the flag is released even when the
				// fragment has already left its activity.
				loaddata = false;
				// 已离开界面
				if(getActivity() == null)
				{
					return;
				}
				
				if(response.getCode() == 200)
				{
					// With an empty or "null" body, existing rows, hasnext and the footer text are
					// left alone, and only the visible view is chosen.
					if(response.getContent().equals("null") || response.getContent().equals(""))
					{
						if(pingjia.size() <= 0)
						{
							SetVisibilie(false);
						}
						else
						{
							SetVisibilie(true);
						}
						return;
					}

					// Converts a string value for "images" into an array with one entry whose url
					// and images_name are empty, giving the field the array form PingjiaParam is
					// parsed with.
					String strJson = response.getContent().replace("\"images\":\"没有上传图片\"", "\"images\":[{\"url\":\"\",\"images_name\":\"\"}]");
					PingjiaParam pingjisParam = Gson.fromJson(PingjiaParam.class, strJson);
					
					pingjia.addAll(pingjisParam.getObject());
					bagpingjiaAdapter.notifyDataSetChanged(pingjia);
					if(pingjia.size() <= 0)
					{
						SetVisibilie(false);
					}
					else
					{
						SetVisibilie(true);
					}
					
					// Example: start 10, end 10 and content 18 give 20 >= 18, so the footer shows
					// load-over and paging ends. With content 50, hasnext becomes true and the
					// footer shows load-more.
					if(StringUtil.toInt(pingjisParam.getStart()) + StringUtil.toInt(pingjisParam.getEnd()) >= StringUtil.toInt(pingjisParam.getContent()))
					{
						foot_txt.setText(getString(R.string.loadover));
						hasnext = false;
					}				
					else
					{
						foot_txt.setText(getString(R.string.loadmore));
						hasnext = true;
					}
				}
				else
				{
					// Because onFootRefresh already advanced the page, it is decremented so the
					// next footer scroll requests the same page again.
					ToastUtil.show(getActivity(), "网路连接失败");
					// 这一页没加载到,下次还加载这一页
					if(page > 1)
						page -= 1;
				}
			}

			@Override
			public void onException(Exception ex)
			{
				DialogUtil.CancleDialog(getActivity());
				loaddata = false;
				if(getActivity() == null)
				{
					return;
				}
				ToastUtil.show(getActivity(), "网路连接失败");
				// Matches the rollback used for non-200 responses. The page > 1 guard keeps page
				// at 1 if the first load fails.
				if(page > 1)
					page -= 1;
			}
		});
	}

	@Override
	public void onHeadRefresh()
	{

	}

	@Override
	public void onFootRefresh()
	{
		// The in-flight check runs before the hasnext check, so a pending load always wins.
		if(loaddata)
		{
			return;
		}
		
		if(!hasnext)
		{
			return;
		}
		
		SharedPreferences settings = getActivity().getSharedPreferences("dduser", Context.MODE_PRIVATE);
		String userid = settings.getString("id", "0");
		String token = settings.getString("token", "0");
		
		// Incremented before the request goes out. The failure paths in both callbacks reverse it.
		page++;
		foot_txt.setText(getString(R.string.loading));
		PingjiaParams params = new PingjiaParams("CommentsInterface", "CommentsInterface_index_centre", strMjsId, page + "");
		getPingjia(params);
	}
}
