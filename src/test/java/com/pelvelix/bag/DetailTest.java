package com.pelvelix.bag;

import static com.pelvelix.bag.HomeTest.click;
import static com.pelvelix.bag.HomeTest.first;
import static com.pelvelix.bag.HomeTest.home;
import static com.pelvelix.bag.HomeTest.next;
import static com.pelvelix.bag.HomeTest.row;
import static com.pelvelix.bag.HomeTest.rows;
import static com.pelvelix.bag.HomeTest.shown;
import static com.pelvelix.bag.HomeTest.text;
import static com.pelvelix.bag.HomeTest.toEnd;
import static com.pelvelix.bag.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelvelix.bag.ui.pjingjia.BagPingJiaActivity;
import com.pelvelix.bag.ui.user.BagUserLoginActivity;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

	@Test
	public void workDetailShowsItsPricesAndIsFavouritedOnlyWhenLoggedIn() {
		Activity main = home();
		GridView works = main.findViewById(R.id.home_list_grid);
		works.performItemClick(null, 0, 0);
		Activity work = next(main);
		assertEquals("经典法式美甲", text(work, R.id.detail_title_txt));
		assertEquals("￥68.00", text(work, R.id.detail_big_price_txt));
		assertEquals("¥88.00", text(work, R.id.detail_long_price_txt));
		assertEquals("用时60分钟", text(work, R.id.detail_xuyao_txt));
		work.findViewById(R.id.img_like).performClick();
		assertEquals("收藏失败，请登录！", ShadowToast.getTextOfLatestToast());
		assertEquals(BagUserLoginActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());

		Store.User user = TestSupport.logIn();
		works.performItemClick(null, 1, 1);
		Activity other = next(main);
		assertEquals("￥98.00", text(other, R.id.detail_big_price_txt));
		assertEquals(View.GONE, other.findViewById(R.id.detail_long_price_txt).getVisibility());
		other.findViewById(R.id.img_like).performClick();
		waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(favourite(user, "0", "2"));
		other.findViewById(R.id.img_like).performClick();
		waitFor(() -> "删除收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!favourite(user, "0", "2"));
	}

	@Test
	public void manicuristPageListsHerWorksAndBooksOnHerFreeHours() {
		Store.User user = TestSupport.logIn();
		Calendar tomorrowNoon = Calendar.getInstance();
		tomorrowNoon.add(Calendar.DAY_OF_MONTH, 1);
		tomorrowNoon.set(Calendar.HOUR_OF_DAY, 12);
		tomorrowNoon.set(Calendar.MINUTE, 0);
		tomorrowNoon.set(Calendar.SECOND, 0);
		Store.Order taken = new Store.Order();
		taken.id = Store.newId();
		taken.user_id = user.id;
		taken.production_id = "1";
		taken.mjs_id = "1";
		taken.pay_state = "0";
		taken.make_time = String.valueOf(tomorrowNoon.getTimeInMillis() / 1000);
		Store.db.orders.add(taken);
		try {
			Activity main = home();
			((GridView) main.findViewById(R.id.home_type_grid)).performItemClick(null, 1, 1);
			Activity shop = next(main);
			waitFor(() -> "小美".equals(first(shop, R.id.shop_list)));
			((ListView) shown(shop, R.id.shop_list)).performItemClick(null, 1, 0);
			Activity page = next(shop);
			assertEquals("专业4.9　守时:5.0", text(page, R.id.shop_meijiashi_item_mm));
			assertEquals("接单128次", text(page, R.id.shop_meijiashi_item_jdcount));
			waitFor(() -> rows(page, R.id.shop_list) == 5);
			page.findViewById(R.id.img_like).performClick();
			waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(favourite(user, "1", "1"));
			// sorted by sales while her next page loads, only the sorted works show;
			// the heart still shows her as a favourite: a tap removes her
			toEnd((ListView) shown(page, R.id.shop_list));
			assertEquals(page.getString(R.string.loading), text(page, R.id.foot_textview));
			page.findViewById(R.id.shop_renqi_layout).performClick();
			waitFor(() -> "雏菊彩绘".equals(first(page, R.id.shop_list)) && !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(5, rows(page, R.id.shop_list));
			page.findViewById(R.id.img_like).performClick();
			waitFor(() -> "删除收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(!favourite(user, "1", "1"));
			// her next page cut off: it loads when the user scrolls to the end again
			ListView list = (ListView) shown(page, R.id.shop_list);
			TestSupport.nextPageFailsThenScrollAgain(list, "Single/Single_volume_drop");
			waitFor(() -> rows(page, R.id.shop_list) == 6);
			page.findViewById(R.id.rl_pg).performClick();
			Intent reviews = shadowOf(page).getNextStartedActivity();
			assertEquals(BagPingJiaActivity.class.getName(), reviews.getComponent().getClassName());
			assertEquals("1", reviews.getStringExtra("mjs_id"));

			// a work of hers, a favourite of the user, books with her on her free hours
			Store.Favourite liked = new Store.Favourite();
			liked.id = Store.newId();
			liked.user_id = user.id;
			liked.action = "0";
			liked.collect_id = "13";
			Store.db.favourites.add(liked);
			row(page, R.id.shop_list, 1).findViewById(R.id.shop_zuopin_item1).performClick();
			Activity work = next(page);
			assertEquals("雏菊彩绘", text(work, R.id.detail_title_txt));
			work.findViewById(R.id.img_like).performClick();
			waitFor(() -> !favourite(user, "0", "13"));
			AdapterView<?> form = work.findViewById(R.id.detail_listview);
			form.performItemClick(null, 0, 0);
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			View hours = popup.getContentView();
			hours.findViewById(R.id.but_tomorrow).performClick();
			assertEquals("忙碌", text(hours, R.id.tv_time12_state));
			assertEquals("可预约", text(hours, R.id.tv_time21_state));
			click(hours.findViewById(R.id.tv_time12));
			assertTrue(popup.isShowing());
			click(hours.findViewById(R.id.tv_time21));
			View time = form.getAdapter().getView(0, null, form);
			assertTrue(text(time, R.id.user_item_con).endsWith(" 21:00"));
			assertEquals("小美", text(form.getAdapter().getView(1, null, form), R.id.user_item_con));
		} finally {
			Store.db.orders.remove(taken);
		}
	}

	static boolean favourite(Store.User user, String action, String id) {
		return Store.db.favourites.stream().anyMatch(f -> f.user_id.equals(user.id) && f.action.equals(action) && f.collect_id.equals(id));
	}
}
