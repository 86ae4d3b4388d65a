package com.pelvelix.bag.uiview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 顶部悬浮分组标题的ListView；适配器实现PinnedHeaderAdapter，并在onScroll中调用configureHeaderView(firstVisibleItem)
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private View headerView;
	private boolean headerVisible;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		requestLayout();
	}

	public void configureHeaderView(int position) {
		if (headerView == null || getChildCount() == 0) {
			return;
		}
		PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) getAdapter();
		int state = adapter.getPinnedHeaderState(position);
		headerVisible = state != PinnedHeaderAdapter.PINNED_HEADER_GONE;
		if (!headerVisible) {
			return;
		}
		headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = headerView.getMeasuredHeight();
		int y = 0;
		int alpha = 255;
		int bottom = getChildAt(0).getBottom();
		if (state == PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP && bottom < height) {
			// 下一组把标题顶上去
			y = bottom - height;
			alpha = 255 * bottom / height;
		}
		adapter.configurePinnedHeader(headerView, position, alpha);
		headerView.layout(0, y, getWidth(), y + height);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			canvas.save();
			canvas.translate(0, headerView.getTop());
			headerView.draw(canvas);
			canvas.restore();
		}
	}
}
