package com.pelvelix.bag.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.object.home.SearchFlOne;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;
import com.pelvelix.bag.uiview.GalleryItem;
import com.pelvelix.bag.uiview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面的分类列表: 每行一个大分类(悬浮标题)和它的子分类条
 */
@SuppressLint("InflateParams")
public class BagHomeSearchAdapter extends BagBaseAdapter implements
		PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
	private LayoutInflater inflater;
	private ArrayList<SearchFlOne> searchParams;
	private List<GalleryItem> galleryitem;

	public BagHomeSearchAdapter(Context context, LayoutInflater inflater,
			ArrayList<SearchFlOne> searchParams, List<GalleryItem> galleryitem) {
		this.inflater = inflater;
		this.searchParams = searchParams;
		this.galleryitem = galleryitem;
	}

	@Override
	public int getCount() {
		return searchParams.size();
	}

	@Override
	public Object getItem(int position) {
		return searchParams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_custom_gallery_listview_allvideo_item, null);
		}
		TextView header_text = (TextView) convertView.findViewById(R.id.header_text);
		header_text.setText(searchParams.get(position).getName());
		// 子分类条(点击子分类打开作品列表)
		FrameLayout item_gallery = (FrameLayout) convertView.findViewById(R.id.item_gallery);
		item_gallery.removeAllViews();
		GalleryItem item = galleryitem.get(position);
		if (item.getParent() != null)
			((ViewGroup) item.getParent()).removeView(item);
		item_gallery.addView(item);
		return convertView;
	}

	// 每行都是一个分组, 下一行会把悬浮标题顶上去
	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0 || position >= getCount())
			return PINNED_HEADER_GONE;
		return PINNED_HEADER_PUSHED_UP;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView header_text = (TextView) header.findViewById(R.id.header_text);
		header_text.setText(searchParams.get(position).getName());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView)
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
