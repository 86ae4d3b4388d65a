package com.pelvelix.bag.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pelvelix.bag.R;

import de.greenrobot.event.EventBus;

/**
 * 列表：自带一行表头（位置0），滑到底部加载下一页，超过listMax行显示“回到顶部”
 */
public class BagRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private OnFootRefreshListener footListener;
	private OnMoveRefreshListener moveListener;
	private int max;
	private boolean moveTop = false;
	private int footCount = -1;	// 上次触发加载时的行数，离开底部后清除
	private boolean eventBus = false;

	public BagRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addHeaderView(LayoutInflater.from(context).inflate(R.layout.view_head, this, false), null, false);
		setOnScrollListener(this);
	}

	public void setonRefreshFootListener(OnFootRefreshListener listener) {
		footListener = listener;
	}

	public void setonMoveListener(OnMoveRefreshListener listener) {
		moveListener = listener;
	}

	public void listMax(int n) {
		max = n;
	}

	public void listTop() {
		setSelection(0);
	}

	public void setEventBus(boolean b) {
		eventBus = b;
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		if (first + visible < total) {
			footCount = -1;
		} else if (footListener != null && total != footCount) {
			footCount = total;
			footListener.onFootRefresh();
		}
		if (moveListener != null && (first > max) != moveTop) {
			moveTop = first > max;
			moveListener.onMoveTop(moveTop);
		}
		if (eventBus) {
			EventBus.getDefault().post(first == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
	}

	public interface OnHeadRefreshListener {
		void onHeadRefresh();
	}

	public interface OnFootRefreshListener {
		void onFootRefresh();
	}

	public interface OnMoveRefreshListener {
		void onMoveTop(boolean show);
	}
}
