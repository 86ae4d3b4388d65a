package com.pelvelix.bag.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HScrollView extends HorizontalScrollView {

	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
