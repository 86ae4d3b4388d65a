/*
 * FragmentActivity base whose onKeyBack hook does nothing unless a subclass overrides it.
 */
package com.pelvelix.bag.view;

import android.support.v4.app.FragmentActivity;

public class BagFragmentActivity extends FragmentActivity {

	protected void onKeyBack() {
	}
}
