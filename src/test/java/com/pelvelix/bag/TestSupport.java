package com.pelvelix.bag;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.pelvelix.bag.ui.BackGroundColorAnimationActivity;
import com.pelvelix.bag.ui.SplashActivity;

import backend.Backend;
import backend.Store;

/** What the tests share: the stand-in backend (started once per JVM), waiting, a logged-in user. */
public class TestSupport {

	static void start() {
		Backend.start();
	}

	/** Launches the app at SplashActivity and lets the 3 s splash pass; returns the splash (it starts the next screen). */
	static Activity splash() {
		start();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return splash;
	}

	/** Swipes the first-run guide page by page to its last and presses its button, as a user; returns the guide. */
	static Activity guide(Intent intent) {
		Activity guide = Robolectric.buildActivity(BackGroundColorAnimationActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		}
		guide.findViewById(R.id.main_in).performClick();
		return guide;
	}

	/** Runs the main looper until cond holds; fails after 30 s. */
	static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out after 30 s waiting for a condition");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The list's next page is cut off (网路连接失败 shown); then the list is scrolled up and to its end again, asking for that page again. */
	static void nextPageFailsThenScrollAgain(ListView list, String route) {
		int toasts = ShadowToast.shownToastCount();
		Backend.failing.add(route);
		try {
			list.setSelection(list.getCount() - 1);
			waitFor(() -> ShadowToast.shownToastCount() > toasts && "网路连接失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Backend.failing.remove(route);
		}
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(list.getCount() - 1);
	}

	/** Keeps the backend's one answering thread waiting for a body that does not come, until the socket is closed: calls made meanwhile are answered after that. */
	static Socket holdBackend() throws IOException {
		Socket socket = new Socket("api.shop.example", 80);
		socket.getOutputStream().write("POST /api_v1.php HTTP/1.1\r\nHost: api.shop.example\r\nContent-Length: 1\r\n\r\n".getBytes(UTF_8));
		socket.getOutputStream().flush();
		return socket;
	}

	/** A new backend user, logged in as the log-in screen leaves it (prefs dduser). */
	static Store.User logIn() {
		start();
		Store.User user = Store.newUser("139" + (10000000 + Store.db.users.size()), "", "测试用户");
		RuntimeEnvironment.getApplication().getSharedPreferences("dduser", 0).edit()
				.putString("id", user.id)
				.putString("tel", user.tel)
				.putString("nickname", user.nickname)
				.putString("token", user.token)
				.putString("vtime", user.vtime)
				.putString("states", user.states)
				.putString("channel_id", user.channel_id)
				.putString("channel_type", user.channel_type)
				.putString("image", "")
				.commit();
		return user;
	}

	/** Answers the album pick that the photo screen has started with a new 8x8 PNG, as the phone's gallery would. */
	static void pickPhoto(Activity photo) throws IOException {
		File png = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
	}
}
