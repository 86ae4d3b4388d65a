package com.pelvelix.bag.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface: provides the data the wheel control needs.
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item view by index.
	 * @param index the item index
	 * @param cachedView the old view or null
	 * @param parent the parent view
	 * @return the wheel item view
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Gets an empty item view, used as a separator between wheel items.
	 * @param cachedView the old view or null
	 * @param parent the parent view
	 * @return the empty item view
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	
	/**
	 * Registers a data set observer, told when the underlying data changes.
	 * @param observer the observer to register
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregisters a data set observer.
	 * @param observer the observer to unregister
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

}
