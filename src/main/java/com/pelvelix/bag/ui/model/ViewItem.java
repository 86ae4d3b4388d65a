package com.pelvelix.bag.ui.model;

import android.view.View;

/**
 * 以任意View作为一行的列表项
 */
public class ViewItem implements IListItem {
	private final View view;
	private boolean clickable = true;

	public ViewItem(View view) {
		this.view = view;
	}

	public View getView() {
		return view;
	}

	@Override
	public boolean isClickable() {
		return clickable;
	}

	@Override
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}
}
