package com.pelvelix.bag;

import static com.pelvelix.bag.HomeTest.text;
import static com.pelvelix.bag.TestSupport.waitFor;
import static com.pelvelix.bag.UserTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelix.bag.order.BagOrderListActivity;
import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.ui.BagMainActivity;
import com.pelvelix.bag.ui.detail.BagMeiJiaShiDetailActivity;
import com.pelvelix.bag.ui.pjingjia.BagImageZoomActivity;
import com.pelvelix.bag.ui.pjingjia.BagOwnPjActivity;
import com.pelvelix.bag.ui.pjingjia.BagPJSPhotoActivity;
import com.pelvelix.bag.ui.pjingjia.BagPingJiaActivity;
import com.pelvelix.bag.ui.pjingjia.BagPingjiaEditActivity;
import com.pelvelix.bag.ui.user.BagUserLoginActivity;
import com.pelvelix.bag.wheel.widget.WheelView;

import backend.Backend;
import backend.OrderApi;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

	/** The rows of a list as the user reads them: satisfaction, ratings and text. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.tv_myd) + " " + text(row, R.id.tv_zy) + " " + text(row, R.id.tv_ss) + " " + text(row, R.id.pj_connet));
		}
		return rows;
	}

	/** The list of the tab shown. */
	private static ListView shown(ViewGroup tabs) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
				return (ListView) tabs.getChildAt(i).findViewById(R.id.pingjia_zp_list);
			}
		}
		return null;
	}

	/** The rows that the backend's reviews of manicurist mjs of this satisfaction sign give, newest first. */
	private static List<String> held(String mjs, IntPredicate sign) {
		List<String> rows = new ArrayList<>();
		for (Store.Review r : Store.db.reviews) {
			int review = Integer.parseInt(r.review);
			if (r.mjs_id.equals(mjs) && sign.test(review)) {
				rows.add(0, "满意度:" + (review > 0 ? "好评" : review == 0 ? "中评" : "差评") + " 专业:" + r.major + " 守时:"
						+ r.punctuality + " " + (r.comments.isEmpty() ? "评论者没有添加评论内容" : r.comments));
			}
		}
		return rows;
	}

	@Test
	public void R1_eachTabListsTheManicuristsReviewsAndAPhotoOpensTheZoomScreen() throws Exception {
		TestSupport.start();
		Intent page = new Intent(RuntimeEnvironment.getApplication(), BagMeiJiaShiDetailActivity.class).putExtra("meijiashiId", "1");
		Activity manicurist = Robolectric.buildActivity(BagMeiJiaShiDetailActivity.class, page).setup().get();
		manicurist.findViewById(R.id.rl_pg).performClick();
		BagPingJiaActivity reviews = next(manicurist, BagPingJiaActivity.class);
		ViewGroup tabs = (ViewGroup) reviews.findViewById(R.id.pingjis_content);
		int[] tab = { R.id.all_layout, R.id.hp_layout, R.id.zp_layout, R.id.cp_layout };
		IntPredicate[] sign = { r -> true, r -> r > 0, r -> r == 0, r -> r < 0 };
		for (int i = 0; i < 4; i++) {
			reviews.findViewById(tab[i]).performClick();
			List<String> held = held("1", sign[i]);
			waitFor(() -> rows(shown(tabs)).equals(held));
		}
		ListView all = (ListView) tabs.getChildAt(0).findViewById(R.id.pingjia_zp_list);
		int seeded = rows(all).indexOf("满意度:好评 专业:5 守时:5 做得很精致，很满意！"); // with two photos
		View row = all.getAdapter().getView(all.getHeaderViewsCount() + seeded, null, all);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_f2).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.iv_f3).getVisibility());
		row.findViewById(R.id.iv_f2).performClick();
		BagImageZoomActivity zoom = next(reviews, BagImageZoomActivity.class);
		assertEquals("Uploads/pj/2.jpg", zoom.getIntent().getStringExtra("urlImage"));

		// a manicurist with two pages in each tab: a first load that fails closes its dialog; a next page that fails
		// loads when the user scrolls to the end again
		for (int i = 0; i < 33; i++) {
			Store.Review r = new Store.Review();
			r.id = Store.newId();
			r.user_id = "0";
			r.nickname = "顾客";
			r.mjs_id = "99";
			r.production_id = "1";
			r.major = r.punctuality = "5";
			r.review = String.valueOf(1 - i % 3);
			r.comments = "第" + i + "条";
			r.time = Store.now();
			Store.db.reviews.add(r);
		}
		Intent many = new Intent(RuntimeEnvironment.getApplication(), BagPingJiaActivity.class).putExtra("mjs_id", "99");
		List<String> route = new ArrayList<>();
		for (String a : new String[] { "all", "good", "centre", "bad" }) {
			route.add("CommentsInterface/CommentsInterface_index_" + a);
		}
		int toasts = ShadowToast.shownToastCount();
		Backend.failing.addAll(route);
		try {
			Robolectric.buildActivity(BagPingJiaActivity.class, many).setup();
			waitFor(() -> ShadowToast.shownToastCount() == toasts + 4);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Backend.failing.removeAll(route);
		}
		ActivityController<BagPingJiaActivity> again = Robolectric.buildActivity(BagPingJiaActivity.class, many).setup();
		ViewGroup pages = (ViewGroup) again.get().findViewById(R.id.pingjis_content);
		for (int i = 0; i < 4; i++) {
			again.get().findViewById(tab[i]).performClick();
			List<String> held = held("99", sign[i]);
			waitFor(() -> rows(shown(pages)).equals(held.subList(0, 10)));
			ListView list = shown(pages);
			TestSupport.nextPageFailsThenScrollAgain(list, route.get(i));
			List<String> twoPages = held.subList(0, Math.min(20, held.size())); // a third may follow at once
			waitFor(() -> rows(list).size() >= twoPages.size() && rows(list).subList(0, twoPages.size()).equals(twoPages));
		}

		// left before its lists come: the four tabs' answers find no screen and are dropped, no crash
		try (Socket held = TestSupport.holdBackend()) {
			Robolectric.buildActivity(BagPingJiaActivity.class, many).setup().pause().stop().destroy();
		}
		Dialog late = ShadowDialog.getLatestDialog();
		for (Thread request : Thread.getAllStackTraces().keySet()) {
			if (request.getClass().getEnclosingClass() == AsyncRequest.class) {
				request.join(30000);
			}
		}
		waitFor(() -> !late.isShowing());

		// the phone turned: the screen is built again from its saved state and keeps one list per tab, its own
		again.recreate();
		ViewGroup turned = (ViewGroup) again.get().findViewById(R.id.pingjis_content);
		for (int i = 0; i < 4; i++) {
			again.get().findViewById(tab[i]).performClick();
			List<String> held = held("99", sign[i]);
			waitFor(() -> rows(shown(turned)).equals(held.subList(0, 10)));
		}
		assertEquals(4, turned.getChildCount());
	}

	@Test
	public void R2_myReviewsListsMineAndAShareIsCounted() {
		Store.User user = TestSupport.logIn();
		Store.Review mine = new Store.Review();
		mine.id = Store.newId();
		mine.user_id = user.id;
		mine.production_id = "2";
		mine.mjs_id = "2";
		mine.major = "4";
		mine.punctuality = "5";
		mine.review = "3";
		mine.comments = "渐变色很好看";
		mine.time = Store.now();
		Store.db.reviews.add(mine);
		BagMainActivity main = Robolectric.buildActivity(BagMainActivity.class).setup().get();
		main.findViewById(R.id.user_layout).performClick();
		main.findViewById(R.id.user_message).performClick();
		BagOwnPjActivity own = next(main, BagOwnPjActivity.class);
		ListView list = (ListView) own.findViewById(R.id.pingjia_zp_list);
		waitFor(() -> rows(list).size() == 1);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("测试用户 满意度:好评 专业:4 守时:5 渐变色很好看", text(row, R.id.mjs_name) + " " + rows(list).get(0));

		row.findViewById(R.id.but_share).performClick();
		waitFor(() -> mine.shares == 1);
		assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());

		// two pages, one review without text ("null"); a next page that fails loads when the user scrolls to the end again
		for (int i = 0; i < 10; i++) {
			Store.Review more = Backend.GSON.fromJson(Backend.GSON.toJson(mine), Store.Review.class);
			more.id = Store.newId();
			more.comments = i == 0 ? "null" : "第" + i + "条";
			Store.db.reviews.add(more);
		}
		main.findViewById(R.id.user_message).performClick();
		ListView all = (ListView) next(main, BagOwnPjActivity.class).findViewById(R.id.pingjia_zp_list);
		waitFor(() -> rows(all).size() == 10);
		assertEquals("满意度:好评 专业:4 守时:5 评论者没有添加评论内容", rows(all).get(9));
		TestSupport.nextPageFailsThenScrollAgain(all, "CommentsInterface/MyCommon");
		waitFor(() -> rows(all).size() == 11);
		assertEquals("满意度:好评 专业:4 守时:5 渐变色很好看", rows(all).get(10));
	}

	@Test
	public void R3_aReviewWithRatingsTextAndThreePhotosReachesTheBackendAndAnExpiredTokenAsksToLogIn() throws Exception {
		Store.User user = TestSupport.logIn();
		Store.Order order = OrderApi.add(user, "0", "2");
		BagOrderListActivity detail = Robolectric.buildActivity(BagOrderListActivity.class,
				new Intent().putExtra("orderId", order.id)).setup().get();
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.but_right).equals("评价"));
		Backend.failing.add("GoodsOrder/GoodsOrder_check"); // the order cannot be read: the loading dialog closes
		try {
			detail.findViewById(R.id.but_right).performClick();
			next(detail, BagPingjiaEditActivity.class);
			waitFor(() -> "网路连接失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Backend.failing.remove("GoodsOrder/GoodsOrder_check");
		}
		detail.findViewById(R.id.but_right).performClick();
		BagPingjiaEditActivity edit = next(detail, BagPingjiaEditActivity.class);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the order is read

		for (int[] wheel : new int[][] { { R.id.rl_myd, 1 }, { R.id.rl_zyd, 1 }, { R.id.rl_ssd, 2 } }) { // 中, 4, 3
			edit.findViewById(wheel[0]).performClick();
			View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			((WheelView) popup.findViewById(R.id.www_list)).setCurrentItem(wheel[1]);
			popup.findViewById(R.id.bt_ok).performClick();
		}
		View shown = edit.getWindow().getDecorView();
		assertEquals("中 4 3", text(shown, R.id.tv_myd_va) + " " + text(shown, R.id.tv_zyd_va) + " " + text(shown, R.id.tv_ssd_va));
		((TextView) edit.findViewById(R.id.edit_mes)).setText(" 颜色很正，下次还约 ");

		for (int[] slot : new int[][] { { R.id.iv_one, R.id.iv_d_one }, { R.id.iv_two, R.id.iv_d_two }, { R.id.iv_three, R.id.iv_d_three } }) {
			edit.findViewById(slot[0]).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_photo).performClick();
			TestSupport.pickPhoto(next(edit, BagPJSPhotoActivity.class));
			waitFor(() -> edit.findViewById(slot[1]).getVisibility() == View.VISIBLE);
		}

		String token = user.token;
		user.token = "expired";
		edit.findViewById(R.id.but_ok).performClick();
		waitFor(() -> "请登录后进行提交！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(BagUserLoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		user.token = token; // logged in again

		edit.findViewById(R.id.but_ok).performClick();
		waitFor(() -> "评论提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		Store.Review review = Store.db.reviews.get(Store.db.reviews.size() - 1);
		assertEquals(List.of(user.id, order.id, "1", "1", "0", "4", "3", "颜色很正，下次还约"), List.of(review.user_id, review.goods_id,
				review.production_id, review.mjs_id, review.review, review.major, review.punctuality, review.comments));
		assertEquals("3", order.pay_state);
		assertEquals(3, review.images.size()); // every photo, the last one too
		for (int i = 0; i < 3; i++) {
			byte[] sent = Files.readAllBytes(new File(System.getProperty("java.io.tmpdir"), "pj" + (i + 1) + ".jpg").toPath()); // as previewed
			try (InputStream in = new URL("http://api.reviews.example/" + review.images.get(i).url + review.images.get(i).images_name).openStream()) {
				assertArrayEquals(sent, in.readAllBytes());
			}
		}
		Dialog share = ShadowDialog.getLatestDialog();
		assertEquals("叮当兜提示您是否分享?", text(share.getWindow().getDecorView(), R.id.alert_title));
		share.findViewById(R.id.alert_back).performClick(); // 不分享: back to the main screen
		assertEquals(BagMainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
	}
}
