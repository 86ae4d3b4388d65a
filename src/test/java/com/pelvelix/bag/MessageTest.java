package com.pelvelix.bag;

import static com.pelvelix.bag.HomeTest.text;
import static com.pelvelix.bag.OrderTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelix.bag.crypto.DdMd5;
import com.pelvelix.bag.ui.BagMainActivity;
import com.pelvelix.bag.ui.message.BagMessageAdapter;
import com.pelvelix.bag.ui.message.BagMessageSendActivity;
import com.pelvelix.bag.ui.message.BagPhotoActivity;
import com.pelvelix.bag.ui.user.BagUserLoginActivity;
import com.pelvelix.bag.uiview.AlertDiaLogActivity;
import com.pelvelix.bag.uiview.UiImagePicker.PhotoAlbumActivity;

import backend.Backend;
import backend.OrderApi;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	/** The phone's photo album as MediaStore answers PhotoAlbumActivity: the file path of each photo. */
	public static class Album extends ContentProvider {
		static String[] photos = {};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String photo : photos) {
				cursor.addRow(new Object[] { photo });
			}
			return cursor;
		}

		/** MediaStore.scanFile (the camera is given a file): the camera writes to the file itself. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		// the rest is not asked
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() {
		TestSupport.start();
	}

	/** The main screen on its 留言 tab, with the wall's first page shown. */
	private static ActivityController<BagMainActivity> wall() {
		ActivityController<BagMainActivity> main = Robolectric.buildActivity(BagMainActivity.class).setup();
		main.get().findViewById(R.id.message_layout).performClick();
		TestSupport.waitFor(() -> rows(main.get()).getCount() > 0);
		return main;
	}

	/** The 留言 tab's own views (other tabs reuse some ids). */
	private static View tab(Activity main) {
		return (View) main.findViewById(R.id.message_zp_list).getParent();
	}

	private static BagMessageAdapter rows(Activity main) {
		ListView list = (ListView) main.findViewById(R.id.message_zp_list);
		return (BagMessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The row of the i-th post, as the list shows it. */
	private static View row(Activity main, int i) {
		return rows(main).getView(i, null, (ListView) main.findViewById(R.id.message_zp_list));
	}

	/** Where the newest seeded post (id 12: 小红, 4 photos) lists; posts of other tests come before it. */
	private static int seeded12() {
		return Store.db.messages.indexOf(Store.db.messages.stream().filter(m -> m.id.equals("12")).findFirst().get());
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The message of the latest AlertDiaLogActivity shown (loading dialogs may come after it). */
	private static String alert() {
		String message = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDiaLogActivity) {
				message = text(dialog.getWindow().getDecorView(), R.id.alert_message);
			}
		}
		return message;
	}

	/** A small real JPEG photo. */
	private static File jpeg(File file) throws IOException {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** Taps the grid's cell at position (the "add" cell opens the album / camera popup), then the popup's button. */
	private static void addPhoto(Activity send, int position, int button) {
		AdapterView<?> grid = (AdapterView<?>) send.findViewById(R.id.main_gridView);
		grid.performItemClick(null, position, position);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(button).performClick();
	}

	@Test
	public void m1_pagesThroughTheWall() {
		ActivityController<BagMainActivity> main = wall();
		ListView list = (ListView) main.get().findViewById(R.id.message_zp_list);
		TextView foot = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.foot_textview);
		assertEquals(10, rows(main.get()).getCount());
		assertEquals("加载更多", foot.getText().toString());
		int newest = seeded12();
		View first = row(main.get(), newest);
		assertEquals("小红", text(first, R.id.user_name));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1420000000000L)), text(first, R.id.user_time));
		assertEquals("新做的法式，超喜欢！", text(first, R.id.msg_connet));
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_f21).getVisibility());
		// a post without text; a row recycled for a poster without avatar shows no_head, not the last avatar
		ImageView head = (ImageView) first.findViewById(R.id.mjs_iv);
		rows(main.get()).getView(newest + 1, first, list);
		assertEquals(R.drawable.no_head, shadowOf(head.getDrawable()).getCreatedFromResId());
		assertEquals("留言者没有添加留言内容", text(row(main.get(), newest + 2), R.id.msg_connet));

		list.setSelection(list.getCount() - 1);
		TestSupport.waitFor(() -> rows(main.get()).getCount() == Store.db.messages.size());
		assertEquals("已全部加载", foot.getText().toString());
		assertEquals("叮当兜上线啦，支持一下", text(row(main.get(), rows(main.get()).getCount() - 1), R.id.msg_connet));
	}

	@Test
	public void m1_aFailedOrLateLoadClosesItsDialogAndPagingGoesOn() {
		String key = "MessageWall/MessageWall_index";
		ActivityController<BagMainActivity> main = wall();
		ListView list = (ListView) main.get().findViewById(R.id.message_zp_list);
		TextView foot = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.foot_textview);
		// the next page fails; a later scroll to the bottom still loads
		TestSupport.nextPageFailsThenScrollAgain(list, key);
		TestSupport.waitFor(() -> "已全部加载".equals(foot.getText().toString()));
		assertEquals("the failed page's posts show", Store.db.messages.size(), rows(main.get()).getCount());

		// the first load fails: its loading dialog closes
		Backend.failing.add(key);
		try {
			Robolectric.buildActivity(BagMainActivity.class).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			TestSupport.waitFor(() -> !loading.isShowing());
		} finally {
			Backend.failing.remove(key);
		}
		// the screen is gone before the first page comes
		ActivityController<BagMainActivity> gone = Robolectric.buildActivity(BagMainActivity.class).create().start();
		Dialog late = ShadowDialog.getLatestDialog();
		gone.stop().destroy();
		TestSupport.waitFor(() -> !late.isShowing());
	}

	@Test
	public void m2_postsTextWithTwoAlbumPhotosAndACameraPhoto() throws Exception {
		ActivityController<BagMainActivity> main = wall();
		tab(main.get()).findViewById(R.id.img_set).performClick();
		assertEquals(BagUserLoginActivity.class.getName(), next(main.get()).getComponent().getClassName());

		Store.User user = TestSupport.logIn();
		tab(main.get()).findViewById(R.id.img_set).performClick();
		ActivityController<BagMessageSendActivity> send = Robolectric.buildActivity(BagMessageSendActivity.class,
				next(main.get())).setup();
		main.pause().stop();
		int before = Store.db.messages.size();
		send.get().findViewById(R.id.but_ok).performClick();
		assertEquals("请添写留言内容！", ShadowToast.getTextOfLatestToast());

		// album: tick the phone's two photos; the picker hands them back through onNewIntent
		Album.photos = new String[] { jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg")).getPath(),
				jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/b.jpg")).getPath() };
		Robolectric.setupContentProvider(Album.class, "media");
		addPhoto(send.get(), 0, R.id.bt_one);
		ActivityController<PhotoAlbumActivity> album = Robolectric.buildActivity(PhotoAlbumActivity.class, next(send.get())).setup();
		AdapterView<?> photos = (AdapterView<?>) album.get().findViewById(R.id.gridView);
		photos.performItemClick(null, 0, 0);
		photos.performItemClick(null, 1, 1);
		album.get().findViewById(R.id.but_ok).performClick();
		send.newIntent(next(album.get()));
		// their thumbnails, made by the thread pool
		AdapterView<?> grid = (AdapterView<?>) send.get().findViewById(R.id.main_gridView);
		TestSupport.waitFor(() -> grid.getChildCount() == 3
				&& ((ImageView) grid.getChildAt(1).findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);

		// camera: the photo is written where the app asked
		addPhoto(send.get(), 2, R.id.bt_two);
		ShadowActivity.IntentForResult camera = shadowOf(send.get()).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		jpeg(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(send.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);

		((EditText) send.get().findViewById(R.id.et_context)).setText("三张新照片");
		send.get().findViewById(R.id.but_ok).performClick();
		TestSupport.waitFor(() -> send.get().isFinishing());
		assertEquals("留言成功！", ShadowToast.getTextOfLatestToast());
		Store.Message post = Store.db.messages.get(0);
		assertEquals(before + 1, Store.db.messages.size());
		assertEquals(Arrays.asList(user.id, "三张新照片", 3), Arrays.asList(post.who_id, post.content, post.image.size())); // the last photo too
		for (Store.Img img : post.image) {
			assertNotNull(ImageIO.read(new URL("http://api.shop.example/" + img.url + img.images_name)));
		}

		// back on the wall, the post lists first
		main.restart().resume();
		TestSupport.waitFor(() -> text(row(main.get(), 0), R.id.msg_connet).equals("三张新照片"));
		assertEquals(user.nickname, text(row(main.get(), 0), R.id.user_name));
	}

	@Test
	public void m3_opensAPostsPhotos() {
		ActivityController<BagMainActivity> main = wall();
		row(main.get(), seeded12()).findViewById(R.id.iv_f12).performClick();
		Intent intent = next(main.get());
		assertEquals(Arrays.asList("Uploads/msg/m1.jpg", "Uploads/msg/m2.jpg", "Uploads/msg/m3.jpg", "Uploads/msg/m4.jpg"),
				intent.getStringArrayListExtra("paths"));

		Activity photos = Robolectric.buildActivity(BagPhotoActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) photos.findViewById(R.id.view_pager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		// the pages it holds, loaded from the backend
		TestSupport.waitFor(() -> pager.getChildCount() > 0 && IntStream.range(0, pager.getChildCount())
				.allMatch(i -> ((ImageView) pager.getChildAt(i)).getDrawable() instanceof BitmapDrawable));
		pager.getChildAt(0).performClick();
		assertTrue(photos.isFinishing());
	}

	@Test
	public void s3_pushBindsMessagesAndNotificationClicks() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<BagMainActivity> main = Robolectric.buildActivity(BagMainActivity.class).setup();
		String channel = app.getSharedPreferences("pushservice", 0).getString("channel_id", "?");
		TestSupport.waitFor(() -> channel.equals(app.getSharedPreferences("baiduId", 0).getString("channelId", "")));

		// log-in sends it
		Store.User user = Store.newUser("13900008888", DdMd5.Md5("secret1"), "推送用户");
		Activity login = Robolectric.buildActivity(BagUserLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_tel)).setText(user.tel);
		((EditText) login.findViewById(R.id.edit_pass)).setText("secret1");
		login.findViewById(R.id.but_login).performClick();
		TestSupport.waitFor(() -> channel.equals(user.channel_id));

		// a message while the app runs: the dialog, and the tab its type names (2 = 订单)
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName())
				.putExtra("message", "{\"title\":\"订单提醒\",\"description\":\"美甲师已接单\"}")
				.putExtra("custom_content", "{\"type\":\"2\"}"));
		TestSupport.waitFor(() -> "美甲师已接单".equals(alert()));
		int selected = app.getResources().getColor(R.color.pelvelix_main);
		assertEquals(selected, ((TextView) main.get().findViewById(R.id.order_text)).getCurrentTextColor());

		// a notification click opens the main screen on select 2, here on 我的 (type 3)
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK").setPackage(app.getPackageName())
				.putExtra("title", "优惠").putExtra("description", "新券已到账").putExtra("custom_content", "{\"type\":\"3\"}"));
		TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("select", 0));
		Activity opened = Robolectric.buildActivity(BagMainActivity.class, intent).setup().get();
		assertEquals("新券已到账", alert());
		assertEquals(selected, ((TextView) opened.findViewById(R.id.user_text)).getCurrentTextColor());
		// type 2 on a cold start: the dialog and the 订单 tab with its list
		OrderApi.add(user, "0", "2");
		Activity orders = Robolectric.buildActivity(BagMainActivity.class, intent.putExtra("description", "美甲师已出发")
				.putExtra("customContentString", "{\"type\":\"2\"}")).setup().get();
		assertEquals("美甲师已出发", alert());
		TestSupport.waitFor(() -> list(orders) != null && list(orders).isShown() && list(orders).getCount() > 1);
		// one whose custom content names no type opens on 首页
		opened = Robolectric.buildActivity(BagMainActivity.class, intent.putExtra("customContentString", "{}")).setup().get();
		assertEquals(selected, ((TextView) opened.findViewById(R.id.home_text)).getCurrentTextColor());
	}
}
