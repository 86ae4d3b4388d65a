package com.pelvelix.bag;

import static com.pelvelix.bag.HomeTest.text;
import static com.pelvelix.bag.UserTest.meTab;
import static com.pelvelix.bag.UserTest.next;
import static com.pelvelix.bag.UserTest.type;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelix.bag.ui.BagMainActivity;
import com.pelvelix.bag.ui.detail.BagMeiJiaShiDetailActivity;
import com.pelvelix.bag.ui.user.BagAddressEditActivity;
import com.pelvelix.bag.ui.user.BagBugPostActivity;
import com.pelvelix.bag.ui.user.BagSystemSetActivity;
import com.pelvelix.bag.ui.user.BagUserAddressActivity;
import com.pelvelix.bag.ui.user.BagUserCollectActivity;
import com.pelvelix.bag.ui.user.BagUserDiscountActivity;
import com.pelvelix.bag.ui.web.BagWebViewActivity;
import com.pelvelix.bag.ui.widget.UITableView;
import com.pelvelix.bag.uiview.AlertDiaLogActivity;

import backend.Backend;
import backend.OrderApi;
import backend.Store;
import backend.UserApi;

/** Jobs U6-U9: addresses, favourites, coupons, settings. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest {

	/** The activity opened by row n of the Me tab's list (logged in). */
	static Activity meRow(int row, Class<? extends Activity> type) {
		BagMainActivity main = meTab();
		((ListView) main.findViewById(R.id.user_listview)).performItemClick(null, row, row);
		return next(main, type);
	}

	static int count(ListView list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
	}

	/** The text of view id in row n of the list (built by its adapter). */
	static String rowText(ListView list, int row, int id) {
		Adapter adapter = list.getAdapter();
		adapter = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		return ((TextView) adapter.getView(row, null, list).findViewById(id)).getText().toString();
	}

	static Intent lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void addressesAddUpToFiveDeleteWithALongPressAndPickOne() {
		Store.User user = TestSupport.logIn();
		for (int i = 1; i <= 4; i++) {
			Store.Address address = new Store.Address();
			address.id = Store.newId();
			address.user_id = user.id;
			address.address_info = "科技园" + i + "号";
			Store.db.addresses.add(address);
		}
		Activity addresses = meRow(1, BagUserAddressActivity.class);
		ListView list = (ListView) addresses.findViewById(R.id.list_address);
		TestSupport.waitFor(() -> count(list) == 4);
		for (String toast : new String[] { "地址添加成功！", "最多可添加5条地址,添加失败！" }) {
			addresses.findViewById(R.id.add_address).performClick();
			Activity edit = next(addresses, BagAddressEditActivity.class);
			type(edit, R.id.edit_address, "南山区5号");
			edit.findViewById(R.id.add_address).performClick();
			TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		}
		TestSupport.waitFor(() -> count(list) == 5);

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok).performClick();
		TestSupport.waitFor(() -> count(list) == 4);
		assertEquals(4, Store.db.addresses.stream().filter(a -> a.user_id.equals(user.id)).count());

		Activity pick = Robolectric.buildActivity(BagUserAddressActivity.class,
				new Intent().putExtra("flag", "1")).setup().get();
		ListView pickList = (ListView) pick.findViewById(R.id.list_address);
		TestSupport.waitFor(() -> count(pickList) == 4);
		pickList.performItemClick(null, 1, 1);
		assertEquals(BagUserAddressActivity.actionAddress, lastBroadcast().getAction());
		assertEquals(rowText(pickList, 1, R.id.tv_address), lastBroadcast().getStringExtra("address"));
		assertTrue(pick.isFinishing());
	}

	@Test
	public void favouritesTabsShowTheirOwnListAndOpenAManicurist() throws IOException {
		Store.User user = TestSupport.logIn();
		String[][] favourites = { { "0", "3" }, { "1", "2" } };
		for (String[] f : favourites) {
			Store.Favourite favourite = new Store.Favourite();
			favourite.id = Store.newId();
			favourite.user_id = user.id;
			favourite.action = f[0];
			favourite.collect_id = f[1];
			favourite.collect_time = Store.now();
			Store.db.favourites.add(favourite);
		}
		Activity collect = meRow(0, BagUserCollectActivity.class);
		ViewGroup content = (ViewGroup) collect.findViewById(R.id.shop_content);
		View works = content.getChildAt(0), manicurists = content.getChildAt(1);
		ListView workList = (ListView) works.findViewById(R.id.collect_zp_list);
		ListView manicuristList = (ListView) manicurists.findViewById(R.id.collect_zp_list);
		TestSupport.waitFor(() -> count(workList) == 1 && count(manicuristList) == 1);
		assertEquals("樱花彩绘", rowText(workList, 0, R.id.shop_zuopin_name_txt));
		assertEquals(View.VISIBLE, works.getVisibility());

		collect.findViewById(R.id.shop_ren_txt).performClick();
		TestSupport.waitFor(() -> manicurists.getVisibility() == View.VISIBLE && works.getVisibility() != View.VISIBLE);
		assertEquals("丽丽", rowText(manicuristList, 0, R.id.shop_meijiashi_item_name));
		manicuristList.performItemClick(null, 1, 1);
		Intent open = shadowOf(collect).getNextStartedActivity();
		assertEquals(BagMeiJiaShiDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("2", open.getStringExtra("meijiashiId"));

		collect.findViewById(R.id.shop_zuopin_txt).performClick();
		TestSupport.waitFor(() -> works.getVisibility() == View.VISIBLE && manicurists.getVisibility() != View.VISIBLE);

		// left before its lists come: their answers find no screen and are dropped, no crash
		try (Socket held = TestSupport.holdBackend()) {
			Robolectric.buildActivity(BagUserCollectActivity.class).setup().pause().stop().destroy();
		}
		Dialog late = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> !late.isShowing());

		// turned (made again), the screen keeps its two lists, works shown
		ViewGroup turned = (ViewGroup) Robolectric.buildActivity(BagUserCollectActivity.class).setup().recreate().get().findViewById(R.id.shop_content);
		assertEquals(2, turned.getChildCount());
		assertEquals(View.GONE, turned.getChildAt(1).getVisibility());

		// the network drops while the lists load: the loading dialog closes
		Backend.failing.add("UserCollect/UserCollect_index");
		try {
			Robolectric.buildActivity(BagUserCollectActivity.class).setup();
			TestSupport.waitFor(() -> "网路连接失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Backend.failing.remove("UserCollect/UserCollect_index");
		}

		// ten more of each, so that the first one of each list is on page 2; a next page that fails loads when the user scrolls to the end again
		for (int i = 0; i < 20; i++) {
			Store.Favourite favourite = new Store.Favourite();
			favourite.id = Store.newId();
			favourite.user_id = user.id;
			favourite.action = String.valueOf(i % 2);
			favourite.collect_id = "1";
			favourite.collect_time = Store.now();
			Store.db.favourites.add(favourite);
		}
		Activity paged = meRow(0, BagUserCollectActivity.class);
		int[] tab = { R.id.shop_zuopin_txt, R.id.shop_ren_txt }, name = { R.id.shop_zuopin_name_txt, R.id.shop_meijiashi_item_name };
		int[] rows = { 5, 10 }; // works show two a row
		String[] last = { "樱花彩绘", "丽丽" };
		for (int i = 0; i < 2; i++) {
			paged.findViewById(tab[i]).performClick();
			ListView list = (ListView) ((ViewGroup) paged.findViewById(R.id.shop_content)).getChildAt(i).findViewById(R.id.collect_zp_list);
			int before = rows[i];
			TestSupport.waitFor(() -> count(list) == before);
			TestSupport.nextPageFailsThenScrollAgain(list, "UserCollect/UserCollect_index");
			TestSupport.waitFor(() -> count(list) == before + 1);
			assertEquals(last[i], rowText(list, before, name[i]));
		}
	}

	@Test
	public void couponsUnusedAndUsedTabsAndPickOne() {
		Store.User user = TestSupport.logIn();
		OrderApi.add(user, "0", "1"); // uses coupon 1
		Activity coupons = meRow(2, BagUserDiscountActivity.class);
		ListView list = (ListView) coupons.findViewById(R.id.lv_discount);
		TestSupport.waitFor(() -> list.getAdapter() != null && count(list) == 1);
		assertEquals("满100减20", rowText(list, 0, R.id.packet_title));
		coupons.findViewById(R.id.contacts_layout).performClick();
		TestSupport.waitFor(() -> count(list) == 1 && rowText(list, 0, R.id.packet_title).equals("新人专享券"));

		Activity pick = Robolectric.buildActivity(BagUserDiscountActivity.class, new Intent().putExtra("flag", "1")).setup().get();
		ListView pickList = (ListView) pick.findViewById(R.id.lv_discount);
		TestSupport.waitFor(() -> pickList.getAdapter() != null && count(pickList) == 1);
		pickList.performItemClick(null, 0, 0);
		assertEquals(BagUserDiscountActivity.actionDiscount, lastBroadcast().getAction());
		assertEquals("2", lastBroadcast().getStringExtra("PacketId"));
		assertTrue(pick.isFinishing());
	}

	/** Opens the page, checks its title, its URL and that the backend serves it. */
	static void page(Activity from, String title, String path) throws Exception {
		Activity web = next(from, BagWebViewActivity.class);
		assertEquals(title, text(web, R.id.web_title_txt));
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("http://api.shop.example" + path, url);
		assertTrue(new String(new URL(url).openStream().readAllBytes(), UTF_8).contains(title));
	}

	@Test
	public void settingsPagesUpdateCheckAndFeedback() throws Exception {
		TestSupport.logIn();
		BagMainActivity main = meTab();
		main.findViewById(R.id.user_zp).performClick();
		page(main, "招聘手艺人", "/job/index.html");
		main.findViewById(R.id.img_set).performClick();
		Activity settings = next(main, BagSystemSetActivity.class);
		UITableView table = (UITableView) settings.findViewById(R.id.user_tableView);
		String[][] pages = { { "0", "服务范围", "/service.html" }, { "2", "免责条款", "/item.html" }, { "3", "关于我们", "/about.html" } };
		for (String[] p : pages) {
			table.getChildAt(Integer.parseInt(p[0])).performClick();
			page(settings, p[1], p[2]);
		}

		table.getChildAt(1).performClick();
		TestSupport.waitFor(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
		String version = Store.db.version;
		try {
			Store.db.version = "9.9";
			table.getChildAt(1).performClick();
			TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDiaLogActivity); // not the loading dialog
			assertEquals("软件版本更新", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_message)).getText());
			ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok).performClick(); // 下载: the file served is no package of the app
			NotificationManager notices = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
			TestSupport.waitFor(() -> shadowOf(notices).getNotification(102) != null && "叮当兜下载更新失败".equals(String.valueOf(
					shadowOf(notices).getNotification(102).extras.getCharSequence(Notification.EXTRA_TITLE))));
			assertFalse(new File(settings.getFilesDir(), "dingdangdou.apk").exists());
		} finally {
			Store.db.version = version;
		}

		table.getChildAt(4).performClick();
		Activity bug = next(settings, BagBugPostActivity.class);
		type(bug, R.id.edit_tel, "13800001111");
		type(bug, R.id.edit_content, "预约时间选不了");
		bug.findViewById(R.id.but_post).performClick();
		TestSupport.waitFor(() -> UserApi.feedback.stream().anyMatch(f -> f[2].equals("预约时间选不了")));
		TestSupport.waitFor(bug::isFinishing);
	}
}
