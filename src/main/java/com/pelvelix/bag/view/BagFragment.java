package com.pelvelix.bag.view;

import android.support.v4.app.Fragment;

/**
 * 自定义Fragment类
 */
public class BagFragment extends Fragment {
	private int index;

	public void setIndex(int index) {
		this.index = index;
	}
}
