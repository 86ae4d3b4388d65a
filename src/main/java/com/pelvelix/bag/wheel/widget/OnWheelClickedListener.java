/*
 * Callback telling which item index of a wheel was clicked.
 */
package com.pelvelix.bag.wheel.widget;

public interface OnWheelClickedListener {

	void onItemClicked(WheelView wheel, int itemIndex);
}
