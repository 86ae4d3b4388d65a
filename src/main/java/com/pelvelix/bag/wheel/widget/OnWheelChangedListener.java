/*
 * Callback for a wheel whose value changes, receiving both the old and new values.
 */
package com.pelvelix.bag.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
