package com.pelvelix.bag.server;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncRequest {

	// 后台线程请求，回调在主线程
	public static void makeRequest(final String url, final ServerCallback<ContentResponse> callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					final ContentResponse response = get(url);
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								callback.onResonse(response);
							} catch (Exception e) {
								callback.onException(e);
							}
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onException(e);
						}
					});
				}
			}
		}.start();
	}

	private static ContentResponse get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			int code = conn.getResponseCode();
			InputStream in = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
				in.close();
			}
			return new ContentResponse(code, out.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}
}
