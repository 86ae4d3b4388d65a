// Stand-in for ShareSDK's Platform (WeChat Moments here): share() "posts" the page by fetching the shared URL, so the
// backend sees the share, then tells the listener on a thread of its own, as ShareSDK does (onError if the fetch fails).
package cn.sharesdk.framework;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;

	private static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(final ShareParams params) {
		new Thread() {
			@Override
			public void run() {
				try {
					if (params.url != null) {
						HttpURLConnection connection = (HttpURLConnection) new URL(params.url).openConnection();
						if (connection.getResponseCode() != 200) {
							throw new IOException("HTTP " + connection.getResponseCode());
						}
					}
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				} catch (IOException e) {
					listener.onError(Platform.this, ACTION_SHARE, e);
				}
			}
		}.start();
	}

	public static class ShareParams {
		private String url;

		public void setUrl(String url) {
			this.url = url;
		}

		// title, type and picture only show in WeChat
		public void setTitle(String title) {
		}

		public void setShareType(int shareType) {
		}

		public void setImageUrl(String imageUrl) {
		}
	}
}
