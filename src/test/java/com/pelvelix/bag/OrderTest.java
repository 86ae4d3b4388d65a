package com.pelvelix.bag;

import static com.pelvelix.bag.HomeTest.text;
import static com.pelvelix.bag.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvelix.bag.order.BagOrderListActivity;
import com.pelvelix.bag.order.BagPayOrderActivity;
import com.pelvelix.bag.ui.BagMainActivity;
import com.pelvelix.bag.ui.pjingjia.BagPingjiaEditActivity;
import com.pelvelix.bag.ui.user.BagUserLoginActivity;

import backend.Backend;
import backend.OrderApi;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/** The main screen on its Orders tab, once the shown list has answered. */
	private static BagMainActivity ordersTab() {
		BagMainActivity main = Robolectric.buildActivity(BagMainActivity.class).setup().get();
		main.findViewById(R.id.order_layout).performClick();
		waitFor(() -> list(main) != null && (list(main).getCount() > 2 || !list(main).isShown()));
		return main;
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.order_list);
	}

	/** Each row of the shown list as the user reads it: the state, then the buttons shown. */
	private static List<String> rows(Activity a) {
		ListView list = list(a);
		List<String> rows = new ArrayList<>();
		for (int i = 1; i < list.getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.tv_state) + shown(row, R.id.but_pay) + shown(row, R.id.but_right));
		}
		return rows;
	}

	private static String shown(View v, int id) {
		return v.findViewById(id).getVisibility() == View.VISIBLE ? " " + text(v, id) : "";
	}

	/** Clicks the right button of the shown row at this list position, then the dialog's OK; waits for the toast. */
	private static void rowButton(Activity a, int position, String message) {
		ListView list = list(a);
		list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.but_right).performClick();
		confirm(message);
	}

	private static void confirm(String message) {
		ShadowToast.reset();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(message, ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString());
		dialog.findViewById(R.id.alert_ok).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	/** The detail screen of the row at this list position, tapped, once loaded. */
	private static BagOrderListActivity detail(Activity a, int position) {
		ListView list = list(a);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		Intent intent = shadowOf(a).getNextStartedActivity();
		BagOrderListActivity detail = Robolectric.buildActivity(BagOrderListActivity.class, intent).setup().get();
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_order_state).length() > 0);
		return detail;
	}

	/** Does what the user does while the backend drops this route's calls; waits for the failure's toast: no loading dialog stays. */
	private static void failing(String route, Runnable action) {
		Backend.failing.add(route);
		try {
			ShadowToast.reset();
			action.run();
			waitFor(() -> "网路连接失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Backend.failing.remove(route);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void O1_listsHoldTheUsersOrdersAndAskToLogInWhenLoggedOut() throws IOException {
		TestSupport.start();
		BagMainActivity out = Robolectric.buildActivity(BagMainActivity.class).setup().get();
		out.findViewById(R.id.order_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BagUserLoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

		OrderApi.add(TestSupport.logIn(), "0", "1"); // someone else's
		Store.User user = TestSupport.logIn();
		for (String state : "0 1 2 3 4 5 6 7".split(" ")) {
			OrderApi.add(user, "0", state);
		}
		OrderApi.add(user, "1", "0");
		OrderApi.add(user, "1", "1");
		OrderApi.add(user, "0", "3");
		OrderApi.add(user, "0", "3");
		BagMainActivity main = ordersTab();
		assertEquals(Arrays.asList("已完成/已评价 删除", "已完成/已评价 删除", "线下付/进行中", "未确认 取消", "退款完成", "退款中",
				"已取消 删除", "已完成/已评价 删除", "已完成/待评价", "进行中 退款"), rows(main));
		ListView list = list(main);
		list.setSelection(list.getCount() - 1); // scrolled to the end: the next page
		waitFor(() -> list.getCount() == 13);
		assertEquals("未支付 付款 取消", rows(main).get(10));

		main.findViewById(R.id.order_jinxing_layout).performClick();
		waitFor(() -> list(main).getCount() == 4);
		assertEquals(Arrays.asList("线下付/进行中", "进行中 退款"), rows(main));
		main.findViewById(R.id.order_pingjia_layout).performClick();
		waitFor(() -> list(main).getCount() == 3);
		assertEquals("已完成/待评价", rows(main).get(0));

		// each list left before it comes (全部 reloads, 进行中 and 评价 open): its answer finds no screen and is dropped, no crash
		for (int tab : new int[] { R.id.order_layout, R.id.order_jinxing_layout, R.id.order_pingjia_layout }) {
			ActivityController<BagMainActivity> left = Robolectric.buildActivity(BagMainActivity.class).setup();
			left.get().findViewById(R.id.order_layout).performClick();
			waitFor(() -> list(left.get()) != null && list(left.get()).getCount() > 2);
			try (Socket held = TestSupport.holdBackend()) {
				left.get().findViewById(tab).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				left.pause().stop().destroy();
			}
			Dialog late = ShadowDialog.getLatestDialog();
			waitFor(() -> !late.isShowing());
		}
	}

	@Test
	public void O1_aFailedCallClosesItsDialogAndPagingGoesOn() {
		Store.User user = TestSupport.logIn();
		for (int i = 0; i < 11; i++) {
			OrderApi.add(user, "0", "2");
		}
		BagMainActivity main = ordersTab();
		ListView list = list(main);
		failing("GoodsOrder/GoodsOrder_check", () -> {
			list.performItemClick(list.getChildAt(1), 1, 0);
			Robolectric.buildActivity(BagOrderListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		});
		String lists = "OrderList/OrderList_index";
		failing(lists, () -> list.setSelection(list.getCount() - 1)); // 全部's next page
		assertEquals("加载更多", text(main, R.id.foot_textview));
		list.setSelection(1); // back up, then down again: the next page once more
		waitFor(() -> list.getFirstVisiblePosition() == 1);
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getCount() == 13);
		failing(lists, () -> main.findViewById(R.id.order_layout).performClick()); // 全部 reloads
		failing(lists, () -> main.findViewById(R.id.order_jinxing_layout).performClick()); // 进行中's first page
		failing(lists, () -> main.findViewById(R.id.order_layout).performClick()); // 进行中 reloads
		failing(lists, () -> main.findViewById(R.id.order_pingjia_layout).performClick()); // 评价's first page
		failing(lists, () -> main.findViewById(R.id.order_layout).performClick()); // 评价 reloads
	}

	@Test
	public void O1_anOrderWhoseTextHoldsNullIsListed() {
		Store.User user = TestSupport.logIn();
		OrderApi.add(user, "0", "2").server_address = "旺角 nullah road 8号";
		BagMainActivity main = ordersTab();
		main.findViewById(R.id.order_pingjia_layout).performClick();
		waitFor(() -> list(main).getCount() == 3);
		assertEquals("服务地址:旺角 nullah road 8号", text(list(main).getAdapter().getView(1, null, list(main)), R.id.tv_zp_address));
		OrderApi.add(user, "0", "2");
		main.findViewById(R.id.order_layout).performClick(); // 评价 reloads
		waitFor(() -> list(main).getCount() == 4);
	}

	@Test
	public void O2_detailShowsTheFieldsAndTheButtonsOfItsState() {
		Store.User user = TestSupport.logIn();
		Store.Order review = OrderApi.add(user, "0", "2");
		Store.Replacement extra = new Store.Replacement();
		extra.replacement_order = "BD001";
		extra.replacement_price = "20.00";
		extra.explain = "加钻";
		review.replacement = Arrays.asList(extra);
		Store.Order unpaid = OrderApi.add(user, "0", "0");
		BagMainActivity main = ordersTab();

		BagOrderListActivity detail = detail(main, 1);
		View v = detail.getWindow().getDecorView();
		String time = detail.GetTime(unpaid.make_time);
		assertEquals(Arrays.asList("未支付", "订单号:" + unpaid.goods_order, "测试用户 订于  " + time, "测试用户", user.tel,
				"预约时间:" + time, "服务地址:南山区科技园1号", "小美", "作品:经典法式美甲", "价格:¥88.00"),
				Arrays.asList(text(v, R.id.tv_order_state), text(v, R.id.tv_order_no), text(v, R.id.tv_order_inof),
						text(v, R.id.title), text(v, R.id.tv_name), text(v, R.id.tv_yy_time), text(v, R.id.tv_yy_address),
						text(v, R.id.tv_to_name), text(v, R.id.tv_zp), text(v, R.id.tv_jg)));
		for (String shown : new String[] { "双十二专场", "新人专享券", "¥58.00" }) { // 活动, 优惠劵, 合计
			ArrayList<View> found = new ArrayList<>();
			v.findViewsWithText(found, shown, View.FIND_VIEWS_WITH_TEXT);
			assertEquals(shown, 1, found.size());
		}
		assertEquals(View.GONE, v.findViewById(R.id.rl_addorder).getVisibility());
		assertEquals("付款 删除", text(v, R.id.but_left) + " " + text(v, R.id.but_right));
		v.findViewById(R.id.but_left).performClick();
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(BagPayOrderActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid.id, pay.getStringExtra("orderId"));

		detail = detail(main, 2);
		v = detail.getWindow().getDecorView();
		assertEquals("已完成/待评价", text(v, R.id.tv_order_state));
		assertEquals(View.VISIBLE, v.findViewById(R.id.rl_addorder).getVisibility());
		assertEquals("补单号:BD001 加钻 ¥ 20.00",
				text(v, R.id.tv_orderno) + " " + text(v, R.id.tv_ordercon) + " " + text(v, R.id.tv_orderprice));
		assertEquals(View.GONE, v.findViewById(R.id.but_left).getVisibility());
		assertEquals("评价", text(v, R.id.but_right));
		v.findViewById(R.id.but_right).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivity();
		assertEquals(BagPingjiaEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(review.id, edit.getStringExtra("orderId"));
		assertEquals("经典法式美甲", edit.getStringExtra("mjsZp"));
	}

	@Test
	public void O3_cancelFromTheListAndDeleteFromTheDetail() {
		Store.User user = TestSupport.logIn();
		Store.Order done = OrderApi.add(user, "0", "3");
		Store.Order unpaid = OrderApi.add(user, "0", "0");
		BagMainActivity main = ordersTab();
		assertEquals(Arrays.asList("未支付 付款 取消", "已完成/已评价 删除"), rows(main));

		rowButton(main, 1, "确定取消订单么？");
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		waitFor(() -> list(main).getCount() == 3);
		assertEquals("5", unpaid.pay_state);

		BagOrderListActivity detail = detail(main, 1);
		detail.findViewById(R.id.but_right).performClick();
		confirm("确定取消单么？");
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("已删除", ((TextView) detail.findViewById(R.id.tv_order_state)).getText().toString());
		assertTrue(detail.isFinishing());
		assertEquals("5", done.pay_state);
		waitFor(() -> !list(main).isShown()); // the main screen's list reloaded: no orders
	}

	@Test
	public void O4_refundFromAllInProgressOverHttpsAndTheDetail() {
		Store.User user = TestSupport.logIn();
		Store.Order first = OrderApi.add(user, "0", "1");
		Store.Order second = OrderApi.add(user, "0", "1");
		Store.Order third = OrderApi.add(user, "0", "1");
		BagMainActivity main = ordersTab();

		rowButton(main, 1, "确定要申请退款么？");
		assertEquals("退款申请成功！", ShadowToast.getTextOfLatestToast());
		waitFor(() -> rows(main).contains("退款中"));
		assertEquals("6", third.pay_state);

		main.findViewById(R.id.order_jinxing_layout).performClick();
		waitFor(() -> list(main).getCount() == 4);
		rowButton(main, 1, "确定要申请退款么？"); // https://api.orders.example
		assertEquals("退款申请成功！", ShadowToast.getTextOfLatestToast());
		waitFor(() -> list(main).getCount() == 3);
		assertEquals("6", second.pay_state);

		BagOrderListActivity detail = detail(main, 1);
		first.pay_state = "6"; // refunded meanwhile (another phone): the backend refuses
		detail.findViewById(R.id.but_right).performClick();
		confirm("确定要申请退款么？");
		assertEquals("申请退款失败！", ShadowToast.getTextOfLatestToast());
		first.pay_state = "1";
		detail.findViewById(R.id.but_right).performClick();
		confirm("确定要申请退款么？");
		assertEquals("退款申请成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("退款中", ((TextView) detail.findViewById(R.id.tv_order_state)).getText().toString());
		assertEquals("6", first.pay_state);
	}
}
