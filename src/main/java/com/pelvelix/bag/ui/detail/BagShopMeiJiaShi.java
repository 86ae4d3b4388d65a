/*
 * Shows a paged list of technicians loaded from the server, with two tabs choosing the order and a
 * floating back-to-top bar. onActivityCreated builds the shared ShopParams and fetches page one.
 * Tab clicks reset page and replace meijiashis with a fresh list before refetching, and foot
 * refreshes advance page on the same params. getMeiJiaShi appends each response to meijiashis,
 * hands that list to the adapter, and sets hasnext and the footer text. loaddata and page keep
 * foot loads one at a time and let a failed page be retried.
 */
package com.pelvelix.bag.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.ServerRequestUtil;
import com.pelvelix.bag.server.object.shop.MeiJiaShi;
import com.pelvelix.bag.server.object.shop.ShopMeiJiaShi;
import com.pelvelix.bag.server.object.shop.ShopParams;
import com.pelvelix.bag.ui.custom.BagRefreshListView;
import com.pelvelix.bag.util.DialogUtil;
import com.pelvelix.bag.util.StringUtil;
import com.pelvelix.bag.util.ToastUtil;

import java.util.ArrayList;

public class BagShopMeiJiaShi extends Fragment implements View.OnClickListener,BagRefreshListView.OnHeadRefreshListener,BagRefreshListView.OnFootRefreshListener,BagRefreshListView.OnMoveRefreshListener{
	
	private final static int SHOW_SHENGXU = 0;
	private final static int SHOW_RENQI = 1;
	private final static int SHOWSHENGXU = 2;
	private final static int SHOWJIANGXU = 3;
	private int PAIXU = 0;

	private TextView shengxutxt = null;
	private TextView renqitxt = null;
	private RelativeLayout shengxulayout = null;
	private ImageView shengxu_tiao_layout = null;
	private RelativeLayout renqilayout = null;
	private ImageView renqi_tiao_layout = null;

	private BagRefreshListView bagRefreshListView = null;
	private BagShopMeiJiaShiAdapter bagShopMeiJiaShiAdapter = null;
	private ArrayList<MeiJiaShi> meijiashis = null;
	/**
	 * True from each request's start until its live callback runs; onFootRefresh will not start
	 * another page in the meantime.
	 */
	private boolean loaddata = false;
	/**
	 * Set from the last response's counts; only when it is true can a foot refresh request the
	 * next page.
	 */
	private boolean hasnext = false;
	/**
	 * One-based page sent as the p parameter, reset to 1 on every tab change.
	 */
	private int page = 1;
	private TextView foot_txt = null;
	private View view = null;
	private ImageView back_top = null;
	private RelativeLayout rl_top = null;
	/**
	 * Created in onActivityCreated and reused for every request, so tab and page changes mutate it
	 * in place.
	 */
	private ShopParams params = null;
	private int iSelect = 0;
	
	private Animation mShowAction = null;
	private Animation mHiddenAction = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		iSelect = 0;
		view = inflater.inflate(R.layout.shop_mlayout, null);
		mShowAction = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_up_in);

		mHiddenAction = AnimationUtils.loadAnimation(getActivity(),
				R.anim.push_up_out);

		
		shengxulayout = (RelativeLayout) view
				.findViewById(R.id.shop_shengxu_layout);
		renqilayout = (RelativeLayout) view.findViewById(R.id.shop_renqi_layout);
		shengxulayout.setOnClickListener(this);
		renqilayout.setOnClickListener(this);

		rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
		back_top = (ImageView) view.findViewById(R.id.back_top);
		back_top.setOnClickListener(this);

		
		shengxutxt = (TextView) view.findViewById(R.id.shop_shengxu_txt);
		renqitxt = (TextView) view.findViewById(R.id.shop_renqi_txt);
		shengxu_tiao_layout = (ImageView) view
				.findViewById(R.id.shop_shengxu_tiao_layout);
		renqi_tiao_layout = (ImageView) view.findViewById(R.id.shop_renqi_tiao_layout);

		bagRefreshListView = (BagRefreshListView) view.findViewById(R.id.shop_list);
		meijiashis = new ArrayList<MeiJiaShi>();
		bagShopMeiJiaShiAdapter = new BagShopMeiJiaShiAdapter(getActivity(),
				meijiashis);
		bagRefreshListView.setAdapter(bagShopMeiJiaShiAdapter);

		View foot_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_foot_view, null);
		foot_txt = (TextView) foot_view.findViewById(R.id.foot_textview);
		// The footer row after the items shows the load-more, loading or load-over text through
		// foot_txt.
		bagRefreshListView.addFooterView(foot_view);

		bagRefreshListView.setonRefreshFootListener(this);
		bagRefreshListView.listMax(9);
		bagRefreshListView.setonMoveListener(this);

		shengxutxt.setText("综合排序");
		bagRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// position 0 is the list header, so items are offset by one
				if (meijiashis.size() > position - 1 && position != 0) {
					// The size check also ignores the footer row: with 10 items the footer sits at
					// position 11, and index 10 is not below size 10, so nothing opens.
					Intent bagmeijiashiIntent = new Intent(getActivity(), BagMeiJiaShiDetailActivity.class);
					bagmeijiashiIntent.putExtra("meijiashiId", meijiashis.get(position-1).getId());
					bagmeijiashiIntent.putExtra("meijiashiName", meijiashis.get(position-1).getNickname());
					bagmeijiashiIntent.putExtra("meijiashiMajor", meijiashis.get(position-1).getUsermajor());
					bagmeijiashiIntent.putExtra("meijiashiPunctuality", meijiashis.get(position-1).getUserpunctuality());
					bagmeijiashiIntent.putExtra("meijiashiCommentNum", meijiashis.get(position-1).getCommentnum());
					bagmeijiashiIntent.putExtra("meijiashiHp", meijiashis.get(position-1).getMakenumber());
					// The image extra is the first image's url and name joined directly. With no
					// images an empty string is sent, so the extra is always present.
					int iCountImage = meijiashis.get(position-1).getImage().size();
					if (iCountImage > 0) {
						String strUrl = meijiashis.get(position-1).getImage().get(0).getUrl() + meijiashis.get(position-1).getImage().get(0).getName();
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The starting params ask for page 1 of the default order. The loading dialog is shown
		// after the request is queued and is closed by whichever callback handles it.
		params = new ShopParams("Technician", "Technician_index", "1");
		getMeiJiaShi(params);
		DialogUtil.Show(getActivity(), "正在加载··");
		select(SHOW_SHENGXU);
	}


	/**
	 * Resets both tabs to the plain colour and bar, so select can then mark just one.
	 */
	private void clearALLState() {
		shengxutxt.setTextColor(getResources().getColor(R.color.font));
		renqitxt.setTextColor(getResources().getColor(R.color.font));
		shengxu_tiao_layout.setBackgroundResource(R.drawable.con_socket);
		renqi_tiao_layout
				.setBackgroundResource(R.drawable.con_socket);

	}

	/**
	 * Values other than the two SHOW constants leave both tabs unhighlighted.
	 */
	private void select(int s) {
		clearALLState();
		switch (s) {
		case SHOW_SHENGXU:
			shengxutxt.setTextColor(getResources().getColor(
					R.color.pelvelix_main));
			shengxu_tiao_layout.setBackgroundResource(R.drawable.socket);
			break;
		case SHOW_RENQI:
			renqitxt.setTextColor(getResources().getColor(
					R.color.pelvelix_main));
			renqi_tiao_layout
					.setBackgroundResource(R.drawable.socket);
			break;
		default:
			break;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.shop_shengxu_layout:
			select(SHOW_SHENGXU);
			shengxutxt.setText("综合排序");
			renqitxt.setText("人气");
			PAIXU = SHOWSHENGXU;
			page = 1;
			// A new list makes any response still in flight for the old order fail the identity
			// check in getMeiJiaShi, so it is dropped. The adapter keeps showing the old rows
			// until the new response hands it this list.
			meijiashis = new ArrayList<MeiJiaShi>();
			params.setA("Technician_index");
			params.setP(page + "");
			getMeiJiaShi(params);
			DialogUtil.Show(getActivity(), "正在加载··");
			break;
		case R.id.shop_renqi_layout:
			select(SHOW_RENQI);
			shengxutxt.setText("综合排序");
			renqitxt.setText("人气");
			PAIXU = SHOWSHENGXU;
			page = 1;
			meijiashis = new ArrayList<MeiJiaShi>();
			// Same reset as the first tab, but with the moods_drop action.
			params.setA("Technician_moods_drop");
			params.setP(page + "");
			getMeiJiaShi(params);
			DialogUtil.Show(getActivity(), "正在加载··");
			break;
		case R.id.back_top:
			// Hides the bar with its animation and then calls listTop on the list.
			rl_top.startAnimation(mHiddenAction);
			rl_top.setVisibility(View.GONE);
			bagRefreshListView.listTop();
			break;
	
		default:
			break;
		}
	}

	private void getMeiJiaShi(ShopParams param) {
		loaddata = true;
		// Captured so each callback can tell whether meijiashis was replaced after this request
		// began.
		final ArrayList<MeiJiaShi> list = meijiashis;
		AsyncRequest.makeRequest(ServerRequestUtil.getShopData(getActivity(),param),new ServerCallback<ContentResponse>() {
					@Override
					public void onResonse(ContentResponse response) {
						// A stale response returns before touching loaddata, the dialog or page,
						// which now belong to the newer request.
						if (list != meijiashis) {
							return;
						}
						DialogUtil.CancleDialog(getActivity());
						loaddata = false;
						// The fragment may have detached while the request ran; in that case
						// nothing is shown.
						if (getActivity() == null) {
							return;
						}
						if (response.getCode() == 200) {

							ShopMeiJiaShi shop = Gson.fromJson(
									ShopMeiJiaShi.class, response.getContent());
							meijiashis.addAll(shop.getObject());
							bagShopMeiJiaShiAdapter.notifyDataSetChanged(meijiashis);
							// More pages exist while start plus end is below the content total.
							// For example, start 10, end 10 and content 25 give 20 < 25, so
							// hasnext is true; with content 20 it is false and the footer reads
							// load over.
							if ((StringUtil.toInt(shop.getStart()) + StringUtil
									.toInt(shop.getEnd())) < StringUtil
									.toInt(shop.getContent())) {
								foot_txt.setText(getString(R.string.loadmore));
								hasnext = true;
							} else {
								foot_txt.setText(getString(R.string.loadover));
								hasnext = false;
							}
						} else {
							ToastUtil.show(getActivity(), "网路连接失败");
							// 这一页没加载到,下次还加载这一页
							if (page > 1) {
								page -= 1;
							}
						}

					}

					@Override
					public void onException(Exception ex) {
						// Mirrors the non-200 branch: stale callbacks are ignored, and a failed
						// later page steps page back so it is retried.
						if (list != meijiashis) {
							return;
						}
						DialogUtil.CancleDialog(getActivity());
						loaddata = false;
						if (getActivity() == null) {
							return;
						}
						ToastUtil.show(getActivity(), "网路连接失败");
						if (page > 1) {
							page -= 1;
						}

					}
				});
	}


	@Override
	public void onFootRefresh() {
		// Runs only when idle and the last response reported more pages. page is raised before the
		// request so the callbacks can step it back on failure.
		if (!loaddata && hasnext) {
			page++;
			foot_txt.setText(getString(R.string.loading));
			params.setP(page + "");
			getMeiJiaShi(params);
		}

	}

	@Override
	public void onHeadRefresh() {
		
	}


	@Override
	public void onMoveTop(boolean bMoveState) {
		// True shows the back-to-top bar with the push_up_in animation; false hides it with
		// push_up_out.
		if (bMoveState) {
			rl_top.startAnimation(mShowAction);
			rl_top.setVisibility(View.VISIBLE);
		} else {
			rl_top.startAnimation(mHiddenAction);
			rl_top.setVisibility(View.GONE);
		}
}
}
