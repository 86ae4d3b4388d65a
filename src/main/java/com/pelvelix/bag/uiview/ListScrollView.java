package com.pelvelix.bag.uiview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 不拦截在指定View（轮播图）上的横向滑动的ScrollView
 */
public class ListScrollView extends ScrollView {
	private View listView;
	private boolean inListView;
	private float downX;
	private float downY;

	public ListScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListView(View listView) {
		this.listView = listView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Rect rect = new Rect();
			inListView = listView.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY());
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && inListView
				&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
