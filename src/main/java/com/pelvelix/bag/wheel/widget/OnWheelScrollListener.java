/*
 * Callbacks marking when a wheel starts and when it finishes scrolling.
 */
package com.pelvelix.bag.wheel.widget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
