/*
 * Base for Runnable tasks that hold a URL, read through getURL, with run left to subclasses.
 */
package com.pelvelix.bag.util.ThreadUitl;

public abstract class ThreadPoolTask implements Runnable {
	protected String url;

	public ThreadPoolTask(String url) {
		this.url = url;
	}

	public String getURL() {
		return url;
	}

	public abstract void run();
}
