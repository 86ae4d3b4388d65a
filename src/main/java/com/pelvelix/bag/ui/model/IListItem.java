/*
 * Declares list items whose clickable flag can be read and changed.
 */
package com.pelvelix.bag.ui.model;

/**
 * 列表项接口，提供可点击状态的读写
 */
public interface IListItem {
	boolean isClickable();
	void setClickable(boolean clickable);
}
