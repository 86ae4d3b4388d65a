package com.pelvelix.bag.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelix.bag.ui.model.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格式列表：按添加顺序一行一项，点击回调行号
 */
public class UITableView extends LinearLayout {
	private final List<ViewItem> items = new ArrayList<ViewItem>();
	private ClickListener clickListener;

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addBasicItem(String title) {
		TextView view = new TextView(getContext());
		int padding = (int) (15 * getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setTextSize(16);
		view.setTextColor(0xFF333333);
		view.setText(title);
		items.add(new ViewItem(view));
	}

	public void addViewItem(ViewItem item) {
		items.add(item);
	}

	public void setClickListener(ClickListener listener) {
		clickListener = listener;
	}

	public void commit() {
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			View view = items.get(i).getView();
			if (items.get(i).isClickable()) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						clickListener.onClick(index);
					}
				});
			}
			addView(view);
		}
	}

	public interface ClickListener {
		void onClick(int index);
	}
}
