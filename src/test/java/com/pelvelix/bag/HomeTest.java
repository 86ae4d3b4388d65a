package com.pelvelix.bag;

import static com.pelvelix.bag.TestSupport.waitFor;
import static java.util.stream.Collectors.joining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvelix.bag.server.object.home.ActivityObject;
import com.pelvelix.bag.ui.BagMainActivity;
import com.pelvelix.bag.ui.detail.BagShopActivity;
import com.pelvelix.bag.ui.home.BagClassListActivity;
import com.pelvelix.bag.ui.home.BagMeijiashiSearchActivity;
import com.pelvelix.bag.ui.home.BagTititleAdapter;
import com.pelvelix.bag.ui.home.BagZuopinSearchActivity;
import com.pelvelix.bag.uiview.AlertDiaLogActivity;

import backend.Backend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** Keeps every notification posted, so the download's progress one is seen after the next one replaces it. */
	@Implements(NotificationManager.class)
	public static class Notices extends ShadowNotificationManager {
		static final List<Notification> posted = new CopyOnWriteArrayList<>();

		@Override
		@Implementation
		protected void notify(String tag, int id, Notification notification) {
			posted.add(notification);
			super.notify(tag, id, notification);
		}
	}

	@Test
	@Config(shadows = Notices.class)
	public void homeShowsTheBackendsBannersAndWorksAndANewVersionIsDownloaded() throws IOException {
		TestSupport.start();
		Store.db.version = "2.0";
		try {
			Activity main = home();
			assertEquals("叮当兜 · 上门美甲", text(main, R.id.tv_title));
			assertEquals("经典法式美甲", text(row(main, R.id.home_list_grid, 0), R.id.home_list_name_txt));
			assertEquals(2, banners(main).getAdapter().getCount());
			Dialog update = ShadowDialog.getLatestDialog();
			assertEquals("软件版本更新", text(update.getWindow().getDecorView(), R.id.alert_message));
			update.findViewById(R.id.alert_ok).performClick();
			// its progress notification, then its end: failed here (no /sdcard, and the file is no signed package of the app)
			waitFor(() -> titles().endsWith("叮当兜下载失败"));
			assertTrue(titles(), titles().startsWith("叮当兜下载中"));
			assertEquals(100, Notices.posted.get(0).extras.getInt(Notification.EXTRA_PROGRESS_MAX));

			// left before its answers come (its home data with this version check; a work's details, cut off): no error, no crash
			ActivityController<BagMainActivity> left = Robolectric.buildActivity(BagMainActivity.class);
			AdapterView<?> leftWorks;
			try (Socket held = TestSupport.holdBackend()) {
				leftWorks = left.setup().get().findViewById(R.id.home_list_grid);
				left.pause().stop().destroy();
			}
			waitFor(() -> leftWorks.getAdapter().getCount() > 0);
			assertTrue(ShadowLog.getLogsForTag("bag").stream().noneMatch(log -> log.type == Log.ERROR));
			ActivityController<BagMainActivity> shown = Robolectric.buildActivity(BagMainActivity.class).setup();
			AdapterView<?> works = shown.get().findViewById(R.id.home_list_grid);
			waitFor(() -> works.getCount() > 0);
			Backend.failing.add("Details/Details_index");
			try (Socket held = TestSupport.holdBackend()) {
				works.performItemClick(null, 0, 0);
				shown.pause().stop().destroy();
			}
			Dialog late = ShadowDialog.getLatestDialog();
			waitFor(() -> !late.isShowing());
		} finally {
			Store.db.version = "1.0";
			Backend.failing.remove("Details/Details_index");
		}
	}

	@Test
	public void bannersOpenTheirWebPageOrPromotion() {
		Activity main = home();
		assertFalse("no update dialog when the versions match", ShadowDialog.getLatestDialog() instanceof AlertDiaLogActivity);
		tapBanner(main, 0);
		Activity promotion = next(main);
		waitFor(() -> "双十二专场".equals(text(promotion, R.id.title_txt)) && rows(promotion, R.id.collect_zp_list) == 2);
		row(promotion, R.id.collect_zp_list, 1).findViewById(R.id.shop_zuopin_item1).performClick();
		Activity work = next(promotion);
		assertEquals("经典法式美甲", text(work, R.id.detail_title_txt));
		assertEquals("￥68.00", text(work, R.id.detail_big_price_txt));
		// a promotion row whose works are missing shows its price, and its tap does nothing
		View empty = new BagTititleAdapter(promotion, new ArrayList<>(Arrays.asList(new ActivityObject("99", new ArrayList<>()),
				new ActivityObject("88", new ArrayList<>())))).getView(0, null, (ListView) shown(promotion, R.id.collect_zp_list));
		assertEquals("￥88", text(empty, R.id.shop_zuopin_price_txt1));
		empty.findViewById(R.id.shop_zuopin_item2).performClick();

		tapBanner(main, 1);
		Activity web = next(main);
		assertEquals("http://api.shop.example/job/index.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		web.findViewById(R.id.web_back_img).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void phoneIconCallsCustomerService() {
		Activity main = home();
		main.findViewById(R.id.title_tel).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.bt_tel).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());
		assertFalse(popup.isShowing());
	}

	@Test
	public void searchFindsWorksAndManicuristsOrNothing() {
		Activity main = home();
		main.findViewById(R.id.title_search).performClick();
		Activity search = next(main);
		search(search, "睫毛膏");
		waitFor(() -> "搜索结果为空!".equals(ShadowToast.getTextOfLatestToast()));
		search(search, "彩绘");
		Activity works = next(search);
		waitFor(() -> rows(works, R.id.collect_zp_list) >= 5);
		// ten a page: the list's bottom loads the next, and an empty page ends it
		ListView results = works.findViewById(R.id.collect_zp_list);
		results.setSelection(results.getCount() - 1);
		waitFor(() -> rows(works, R.id.collect_zp_list) == 6 && works.getString(R.string.loadover).equals(text(works, R.id.foot_textview)));
		// the odd last row hides its second tile, and shows it again when the row is reused
		View row = results.getAdapter().getView(6, null, results);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.shop_zuopin_item2).getVisibility());
		row = results.getAdapter().getView(1, row, results);
		assertEquals(View.VISIBLE, row.findViewById(R.id.shop_zuopin_item2).getVisibility());
		assertEquals("星空彩绘", text(row, R.id.shop_zuopin_name_txt1));
		row.findViewById(R.id.shop_zuopin_item2).performClick();
		assertEquals("星空彩绘", text(next(works), R.id.detail_title_txt));

		search.findViewById(R.id.contacts_layout).performClick();
		search(search, "小美");
		Activity manicurists = next(search);
		waitFor(() -> rows(manicurists, R.id.collect_zp_list) == 1);
		ListView list = manicurists.findViewById(R.id.collect_zp_list);
		list.performItemClick(null, 1, 0);
		assertEquals("小美", text(next(manicurists), R.id.shop_meijiashi_item_name));
	}

	@Test
	public void searchResultsWithoutPicturesStillList() {
		Activity main = home();
		main.findViewById(R.id.title_search).performClick();
		Activity search = next(main);
		Store.Work work = Store.db.works.stream().filter(w -> w.production_name.equals("星空彩绘")).findFirst().get();
		Store.Manicurist manicurist = Store.db.manicurists.stream().filter(m -> m.nickname.equals("小美")).findFirst().get();
		List<Store.Img> workImages = work.images, manicuristImages = manicurist.images;
		work.images = new ArrayList<>();
		manicurist.images = new ArrayList<>();
		try {
			search(search, "星空");
			Activity works = next(search);
			waitFor(() -> "星空彩绘".equals(first(works, R.id.collect_zp_list)));
			search.findViewById(R.id.contacts_layout).performClick();
			search(search, "小美");
			Activity manicurists = next(search);
			waitFor(() -> "小美".equals(first(manicurists, R.id.collect_zp_list)));
		} finally {
			work.images = workImages;
			manicurist.images = manicuristImages;
		}
	}

	@Test
	public void aNetworkFailureClosesTheLoadingDialogOfSearchAndCategoryLists() {
		Activity main = home();
		String[] keys = { "Classification/Classification_index", "Searchs/Searchs_index", "ClassificationGood/ClassificationGood_index" };
		Backend.failing.addAll(Arrays.asList(keys));
		try {
			main.findViewById(R.id.title_search).performClick();
			Activity search = next(main);
			Dialog categories = ShadowDialog.getLatestDialog();
			waitFor(() -> !categories.isShowing());
			search(search, "彩绘");
			Dialog searching = ShadowDialog.getLatestDialog();
			waitFor(() -> !searching.isShowing());
			Robolectric.buildActivity(BagMeijiashiSearchActivity.class, new Intent().putExtra("search", "小美")).setup();
			Dialog results = ShadowDialog.getLatestDialog();
			waitFor(() -> !results.isShowing());
			Robolectric.buildActivity(BagClassListActivity.class, new Intent().putExtra("searchName", "彩绘").putExtra("searchId", "12")).setup();
			Dialog category = ShadowDialog.getLatestDialog();
			waitFor(() -> !category.isShowing());
		} finally {
			Backend.failing.removeAll(Arrays.asList(keys));
		}
		// a failed next page is asked for again at the next scroll: 11 works (2 a row), 11 made-up 小美 manicurists
		Activity works = Robolectric.buildActivity(BagZuopinSearchActivity.class, new Intent().putExtra("search", "彩绘")).setup().get();
		waitFor(() -> rows(works, R.id.collect_zp_list) == 5);
		failedPageComesAgain(works, "Searchs/Searchs_index", 6);
		Activity category = Robolectric.buildActivity(BagClassListActivity.class, new Intent().putExtra("searchName", "彩绘").putExtra("searchId", "12")).setup().get();
		waitFor(() -> rows(category, R.id.collect_zp_list) == 5);
		failedPageComesAgain(category, "ClassificationGood/ClassificationGood_index", 6);
		List<Store.Manicurist> made = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			Store.Manicurist copy = Backend.GSON.fromJson(Backend.GSON.toJson(Store.manicurist("1")), Store.Manicurist.class);
			copy.id = Store.newId();
			copy.nickname = "小美" + i;
			made.add(copy);
		}
		Store.db.manicurists.addAll(made);
		try {
			Activity manicurists = Robolectric.buildActivity(BagMeijiashiSearchActivity.class, new Intent().putExtra("search", "小美")).setup().get();
			waitFor(() -> rows(manicurists, R.id.collect_zp_list) == 10);
			failedPageComesAgain(manicurists, "Searchs/Searchs_index", 11);
		} finally {
			Store.db.manicurists.removeAll(made);
		}
	}

	/** The list's next page fails (网路连接失败); scrolled up and to the end again, that page's rows come. */
	static void failedPageComesAgain(Activity activity, String key, int rowsThen) {
		TestSupport.nextPageFailsThenScrollAgain((ListView) shown(activity, R.id.collect_zp_list), key);
		waitFor(() -> rows(activity, R.id.collect_zp_list) == rowsThen);
	}

	@Test
	public void categoryWorksSortAndPage() {
		Activity main = home();
		main.findViewById(R.id.title_search).performClick();
		Activity search = next(main);
		waitFor(() -> shown(search, "彩绘") != null);
		click(shown(search, "彩绘"));
		Activity works = next(search);
		assertEquals("彩绘", text(works, R.id.title_txt));
		waitFor(() -> "樱花彩绘".equals(first(works, R.id.collect_zp_list)));
		works.findViewById(R.id.shop_shengxu_layout).performClick();
		waitFor(() -> "星月彩绘".equals(first(works, R.id.collect_zp_list)));
		works.findViewById(R.id.shop_shengxu_layout).performClick();
		waitFor(() -> "草莓彩绘".equals(first(works, R.id.collect_zp_list)));
		works.findViewById(R.id.shop_renqi_layout).performClick();
		waitFor(() -> "雏菊彩绘".equals(first(works, R.id.collect_zp_list)));
		assertEquals(5, rows(works, R.id.collect_zp_list));
		ListView list = works.findViewById(R.id.collect_zp_list);
		list.setSelection(list.getCount() - 1);
		waitFor(() -> rows(works, R.id.collect_zp_list) == 6);
		assertEquals(works.getString(R.string.loadover), text(works, R.id.foot_textview));
		assertEquals(View.VISIBLE, works.findViewById(R.id.rl_top).getVisibility());
		works.findViewById(R.id.back_top).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, works.findViewById(R.id.rl_top).getVisibility());
		assertTrue(list.getFirstVisiblePosition() <= 1);
		row(works, R.id.collect_zp_list, 1).findViewById(R.id.shop_zuopin_item1).performClick();
		assertEquals("雏菊彩绘", text(next(works), R.id.detail_title_txt));
	}

	@Test
	public void homeShortcutsOpenTheirShops() {
		Activity main = home();
		GridView shortcuts = main.findViewById(R.id.home_type_grid);
		String[] firsts = { "经典法式美甲", "小美", "自然款嫁接睫毛", "手部滋润护理" };
		Activity[] shops = new Activity[4];
		for (int i = 0; i < 4; i++) {
			shortcuts.performItemClick(null, i, i);
			Activity shop = shops[i] = next(main);
			String name = firsts[i];
			waitFor(() -> name.equals(first(shop, R.id.shop_list)));
		}
		assertEquals("美睫", text(shops[2], R.id.title_txt));
		assertEquals("手足护理", text(shops[3], R.id.title_txt));
		// nails: price sort and the sub-category strip, in the backend's order
		click(shown(shops[0], R.id.shop_shengxu_layout));
		waitFor(() -> "星月彩绘".equals(first(shops[0], R.id.shop_list)));
		ViewGroup strip = shops[0].findViewById(R.id.sortliner);
		waitFor(() -> strip.getChildCount() == 6);
		assertEquals("法式", ((TextView) strip.getChildAt(0)).getText().toString());
		assertEquals("嫁接睫毛", ((TextView) strip.getChildAt(3)).getText().toString());
		strip.getChildAt(1).performClick();
		assertEquals("彩绘", text(next(shops[0]), R.id.title_txt));
		// manicurists: by popularity
		click(shown(shops[1], R.id.shop_renqi_layout));
		waitFor(() -> "晓晓".equals(first(shops[1], R.id.shop_list)));
		// turned (made again): its three lists, not the restored ones under three new ones
		ViewGroup turned = Robolectric.buildActivity(BagShopActivity.class, shops[1].getIntent()).setup().recreate().get().findViewById(R.id.shop_content);
		assertEquals(3, turned.getChildCount());

		// a next page cut off loads when the user scrolls to the end again: nails, manicurists and hand care
		// (these two given a second page, on lists of their own so no other call meets them)
		List<Store.Work> works = Store.db.works;
		List<Store.Manicurist> manicurists = Store.db.manicurists;
		List<Store.Work> moreWorks = new ArrayList<>(works);
		List<Store.Manicurist> moreManicurists = new ArrayList<>(manicurists);
		for (int i = 0; i < 10; i++) {
			Store.Work work = Backend.GSON.fromJson(Backend.GSON.toJson(Store.work("8")), Store.Work.class);
			work.id = Store.newId();
			work.teacher_id = "99";
			moreWorks.add(work);
			Store.Manicurist manicurist = Backend.GSON.fromJson(Backend.GSON.toJson(Store.manicurist("4")), Store.Manicurist.class);
			manicurist.id = Store.newId();
			moreManicurists.add(manicurist);
		}
		Store.db.works = moreWorks;
		Store.db.manicurists = moreManicurists;
		String[] route = { "Nail/Nail_index", "Technician/Technician_index", "Eyelash/Eyelash_index" };
		int[] shortcut = { 0, 1, 3 }, firstPage = { 5, 10, 5 }, all = { 8, 14, 6 };
		try {
			for (int i = 0; i < 3; i++) {
				int n = i;
				shortcuts.performItemClick(null, shortcut[n], shortcut[n]);
				Activity shop = next(main);
				waitFor(() -> loaded(shop) && rows(shop, R.id.shop_list) == firstPage[n]);
				TestSupport.nextPageFailsThenScrollAgain((ListView) shown(shop, R.id.shop_list), route[n]);
				waitFor(() -> rows(shop, R.id.shop_list) == all[n]);
			}
		} finally {
			Store.db.works = works;
			Store.db.manicurists = manicurists;
		}
	}

	@Test
	public void aShopSortedWhileItsNextPageLoadsShowsOnlyTheSortedWorks() {
		Activity main = home();
		((GridView) main.findViewById(R.id.home_type_grid)).performItemClick(null, 0, 0);
		Activity shop = next(main);
		waitFor(() -> "经典法式美甲".equals(first(shop, R.id.shop_list)));
		shadowOf(Looper.getMainLooper()).idle();
		toEnd((ListView) shown(shop, R.id.shop_list));
		assertEquals(shop.getString(R.string.loading), ((TextView) shown(shop, R.id.foot_textview)).getText().toString());
		click(shown(shop, R.id.shop_shengxu_layout));
		waitFor(() -> rows(shop, R.id.shop_list) >= 5 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("星月彩绘", first(shop, R.id.shop_list));
		assertEquals(5, rows(shop, R.id.shop_list));
	}

	@Test
	public void aShopLeftOrCutOffWhileLoadingNeitherCrashesNorHangs() {
		Activity main = home();
		GridView shortcuts = main.findViewById(R.id.home_type_grid);
		// nails, manicurists, eyelashes: a sort tapped, the shop left before its answer
		for (int i = 0; i < 3; i++) {
			shortcuts.performItemClick(null, i, i);
			waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
			ActivityController<BagShopActivity> shop = Robolectric.buildActivity(BagShopActivity.class, shadowOf(main).getNextStartedActivity()).setup();
			waitFor(() -> loaded(shop.get()));
			click(shown(shop.get(), R.id.shop_shengxu_layout));
			shop.pause().stop().destroy();
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		}
		// eyelashes, the sorted list cut off: the loading dialog goes
		Backend.failing.add("Eyelash/Eyelash_price_drop");
		try {
			shortcuts.performItemClick(null, 2, 2);
			Activity shop = next(main);
			waitFor(() -> loaded(shop));
			click(shown(shop, R.id.shop_shengxu_layout));
			waitFor(() -> "网路连接失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Backend.failing.remove("Eyelash/Eyelash_price_drop");
		}
	}

	/** Whether each list of the shop's three tabs, shown or hidden, has its first rows. */
	static boolean loaded(Activity shop) {
		return find(shop.getWindow().getDecorView(), v -> v.getId() == R.id.shop_list && ((ListView) v).getCount() <= 2) == null;
	}

	/** Drags the list to its end in one go: the next page is asked for and its answer waits for the looper. */
	static void toEnd(ListView list) {
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
		}
	}

	/** The titles of the notifications posted so far, in order. */
	static String titles() {
		return Notices.posted.stream().map(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))).collect(joining(" "));
	}

	/** The main screen on its home tab, once the home data has come. */
	static Activity home() {
		TestSupport.start();
		Activity main = Robolectric.buildActivity(BagMainActivity.class).setup().get();
		waitFor(() -> ((AdapterView<?>) main.findViewById(R.id.home_list_grid)).getCount() > 0);
		return main;
	}

	static ViewPager banners(Activity main) {
		return (ViewPager) ((ViewGroup) main.findViewById(R.id.slide_show_view)).getChildAt(0);
	}

	/** Turns the carousel to the banner and taps it. */
	static void tapBanner(Activity main, int position) {
		ViewPager pager = banners(main);
		shadowOf(Looper.getMainLooper()).idle(); // its pages laid out; no looper turn after this, so the auto-play can't turn it on
		pager.setCurrentItem(position, false);
		find(pager, v -> v instanceof ImageView && v.getLeft() == pager.getScrollX()).performClick();
	}

	/** Types the word in the search box and presses the keyboard's search key. */
	static void search(Activity search, String word) {
		TextView edit = search.findViewById(R.id.search_edit);
		edit.setText(word);
		shadowOf(search).setCurrentFocus(edit);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	static String text(Object root, int id) {
		View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	static View find(View root, Predicate<View> match) {
		if (match.test(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), match);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The view with this id that the user sees (a shop holds one list per fragment under the same id). */
	static View shown(Activity activity, int id) {
		return find(activity.getWindow().getDecorView(), v -> v.getId() == id && v.isShown());
	}

	static View shown(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(),
				v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown());
	}

	/** Taps the view, or the nearest of its parents that answers taps. */
	static void click(View view) {
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** The number of rows of a list, its header and footer left out. */
	static int rows(Activity activity, int listId) {
		ListView list = (ListView) shown(activity, listId);
		return list == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static View row(Activity activity, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) shown(activity, listId);
		return list.getAdapter().getView(position, null, list);
	}

	/** The name in the first row of a list of works or manicurists, or null while it is empty. */
	static String first(Activity activity, int listId) {
		if (rows(activity, listId) == 0) {
			return null;
		}
		View row = row(activity, listId, 1);
		TextView name = row.findViewById(R.id.shop_zuopin_name_txt);
		return (name != null ? name : (TextView) row.findViewById(R.id.shop_meijiashi_item_name)).getText().toString();
	}

	/** The activity that a started (waiting for it), created and shown. */
	static Activity next(Activity a) {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent intent = shadowOf(a).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
