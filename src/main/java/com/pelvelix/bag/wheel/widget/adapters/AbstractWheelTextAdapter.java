package com.pelvelix.bag.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮文字适配器：每项是一个TextView
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	private final DataSetObservable observable = new DataSetObservable();
	private final Context context;
	private int textSize = 24;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected abstract CharSequence getItemText(int index);

	protected void configureTextView(TextView view) {
		view.setTextColor(0xFF585858);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setSingleLine();
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = (TextView) getEmptyItem(cachedView, parent);
		view.setText(getItemText(index));
		return view;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		TextView view = new TextView(context);
		configureTextView(view);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	protected void notifyDataChangedEvent() {
		observable.notifyChanged();
	}
}
