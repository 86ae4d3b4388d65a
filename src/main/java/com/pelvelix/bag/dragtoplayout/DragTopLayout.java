package com.pelvelix.bag.dragtoplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 第一个子View是顶部面板，第二个是面板下的内容；内容可向上拖动把面板推出顶部、向下拖回展开；
 * touchMode为true（内容列表已在顶部）时才可下拉展开
 */
public class DragTopLayout extends FrameLayout {
	private boolean overDrag = true;
	private boolean touchMode = true;
	private boolean open = true;
	private boolean dragging;
	private int offset; // 内容的顶部位置
	private int downOffset;
	private float downY;
	private final int touchSlop;

	public DragTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOverDrag(boolean overDrag) {
		this.overDrag = overDrag;
	}

	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View topView = getChildAt(0);
		View content = getChildAt(1);
		if (!dragging) {
			offset = open ? topView.getMeasuredHeight() : 0;
		}
		topView.layout(0, offset - topView.getMeasuredHeight(), right - left, offset);
		content.layout(0, offset, right - left, offset + content.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			downOffset = offset;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - downY;
			// 面板未收起时上拉收起；列表在顶部时下拉展开
			if (dy < -touchSlop && offset > 0 || dy > touchSlop && touchMode) {
				downY = ev.getY();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int topHeight = getChildAt(0).getHeight();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			int max = overDrag ? getHeight() : topHeight;
			moveContent(Math.max(0, Math.min(max, downOffset + (int) (ev.getY() - downY))));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			open = offset > topHeight / 2;
			moveContent(open ? topHeight : 0);
			break;
		}
		return true;
	}

	private void moveContent(int top) {
		offset = top;
		getChildAt(0).offsetTopAndBottom(top - getChildAt(1).getTop());
		getChildAt(1).offsetTopAndBottom(top - getChildAt(1).getTop());
	}
}
