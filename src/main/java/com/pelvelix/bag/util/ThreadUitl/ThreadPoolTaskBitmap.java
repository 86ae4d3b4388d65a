/*
 * Runs as a task that loads one bitmap through ImageHelper and passes it to a CallBack, together
 * with the caller's position and view unchanged, so the receiver can match the image to where it
 * belongs.
 */
package com.pelvelix.bag.util.ThreadUitl;

import android.graphics.Bitmap;
import android.view.View;

import com.pelvelix.bag.util.ImageHelper;
import com.pelvelix.bag.util.StringUtils;

public class ThreadPoolTaskBitmap extends ThreadPoolTask {

	private static final String TAG = "ThreadPoolTaskBitmap";
	
	private CallBack callBack = null;

	private View view = null;

	private int position = 0;

	private ImageHelper imageHelper = null;

	public ThreadPoolTaskBitmap(String url, CallBack callBack, int position,
			View view, ImageHelper imageHelper) {
		super(url);
		this.callBack = callBack;
		this.position = position;
		this.view = view;
		this.imageHelper = imageHelper;
	}

	@Override
	public void run() {

		// Lowest priority keeps image loading from competing with other threads in the process.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);

		Bitmap bmp = null;

		// The "add" marker and URLs that StringUtils.StringEmpty accepts skip loading, leaving bmp
		// null.
		if (!url.equals("add") && !StringUtils.StringEmpty(url)) {
			bmp = imageHelper.loadDrawable(url);
		}

		// onReady runs on the thread that executes run, and gets a null bitmap when nothing was
		// loaded.
		if (callBack != null)
			callBack.onReady(url, bmp, position, view);
	}

	public interface CallBack {
		public void onReady(String url, Bitmap bmp, int position, View view);
	}
}
