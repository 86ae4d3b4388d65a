package com.pelvelix.bag.util;

import android.content.Context;

public class MetricUtil {

	/** dp转px */
	public static int getDip(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
