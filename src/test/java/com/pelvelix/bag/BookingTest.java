package com.pelvelix.bag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvelix.bag.order.BagCreateOrderActivity;
import com.pelvelix.bag.order.BagPayOrderActivity;
import com.pelvelix.bag.order.BagReadTelBookActivity;
import com.pelvelix.bag.ui.BagMainActivity;
import com.pelvelix.bag.ui.detail.BagMeiJiaShiDetailActivity;
import com.pelvelix.bag.ui.detail.BagMeijiaShiActivity;
import com.pelvelix.bag.ui.detail.BagZuoPinDetailActivity;
import com.pelvelix.bag.ui.user.BagUserAddressActivity;
import com.pelvelix.bag.ui.user.BagUserDiscountActivity;
import com.pelvelix.bag.ui.widget.UITableView;
import com.pelvelix.bag.wheel.widget.WheelView;
import com.pelvelix.bag.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import backend.Backend;
import backend.Store;

/** D3 booking a work, D4 confirming the order, D5 paying it. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	@After
	public void unpaid() {
		WXAPIFactory.setPaidForTest(false);
	}

	@Test
	public void bookAWorkFromTheHomeList() {
		TestSupport.logIn();
		BagZuoPinDetailActivity detail = workFromHomeList();
		detail.findViewById(R.id.bu_pay).performClick();
		assertEquals("请选择服务地址！", ShadowToast.getTextOfLatestToast());
		row(detail, 1);
		assertEquals("请先选择预约时间！", ShadowToast.getTextOfLatestToast());
		String name = chooseTimeAndManicurist(detail, 5);
		row(detail, 2);
		typeAddress(detail, "南山区科技园2号");
		Intent confirm = open(detail, BagCreateOrderActivity.class).getIntent();
		assertEquals(tomorrow() + " 15:00", confirm.getStringExtra("FuTime"));
		assertEquals(name, confirm.getStringExtra("MeijiashiName"));
		assertEquals("南山区科技园2号", confirm.getStringExtra("addressName"));
	}

	@Test
	public void aCutOffManicuristListLeavesNoLoadingDialog() {
		TestSupport.logIn();
		Backend.failing.add("Screen/Screen_index");
		try {
			BagZuoPinDetailActivity detail = workFromHomeList();
			row(detail, 0);
			View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			((WheelView) popup.findViewById(R.id.www_date)).setCurrentItem(1);
			popup.findViewById(R.id.bt_ok).performClick();
			row(detail, 1);
			open(detail, BagMeijiaShiActivity.class);
			TestSupport.waitFor(() -> "网路连接失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			Backend.failing.remove("Screen/Screen_index");
		}
	}

	@Test
	public void bookAWorkFromHerPageOnHerFreeHour() {
		Store.User user = TestSupport.logIn();
		Store.Address saved = new Store.Address();
		saved.id = Store.newId();
		saved.user_id = user.id;
		saved.address_info = "福田区中心路8号";
		Store.db.addresses.add(saved);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BagMeiJiaShiDetailActivity.class);
		Activity page = Robolectric.buildActivity(BagMeiJiaShiDetailActivity.class,
				intent.putExtra("meijiashiId", "1").putExtra("meijiashiName", "小美")).setup().get();
		AdapterView<?> works = page.findViewById(R.id.shop_list);
		TestSupport.waitFor(() -> works.getAdapter().getCount() > 2);
		works.getAdapter().getView(1, null, works).findViewById(R.id.shop_zuopin_item1).performClick();
		BagZuoPinDetailActivity detail = open(page, BagZuoPinDetailActivity.class);
		row(detail, 2);
		AdapterView<?> addresses = open(detail, BagUserAddressActivity.class).findViewById(R.id.list_address);
		TestSupport.waitFor(() -> addresses.getAdapter().getCount() > 0);
		addresses.performItemClick(null, 0, 0);
		TestSupport.waitFor(() -> true);
		detail.findViewById(R.id.bu_pay).performClick();
		assertEquals("请选择服务时间！", ShadowToast.getTextOfLatestToast());
		row(detail, 0);
		View hours = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		hours.findViewById(R.id.but_tomorrow).performClick();
		int hour = 10;
		while (!"可预约".equals(((TextView) hours.findViewById(id("tv_time" + hour + "_state"))).getText().toString())) {
			hour++;
		}
		hours.findViewById(id("but_h" + hour)).performClick();
		detail.findViewById(R.id.bu_pay).performClick();
		Intent confirm = open(detail, BagCreateOrderActivity.class).getIntent();
		assertEquals(tomorrow() + " " + hour + ":00", confirm.getStringExtra("FuTime"));
		assertEquals("1 小美 " + saved.id + " 福田区中心路8号", confirm.getStringExtra("MeijiashiId") + " "
				+ confirm.getStringExtra("MeijiashiName") + " " + confirm.getStringExtra("addressId") + " " + confirm.getStringExtra("addressName"));
	}

	@Test
	public void confirmStoresTheOrderWithWhatWasChosen() {
		Store.User user = TestSupport.logIn();
		BagCreateOrderActivity create = confirmation(6);
		assertEquals(user.nickname, ((TextView) create.findViewById(R.id.title)).getText().toString());
		UITableView middle = create.findViewById(R.id.tableViewMiddle);
		middle.getChildAt(0).performClick();
		Activity telBook = open(create, BagReadTelBookActivity.class);
		((EditText) telBook.findViewById(R.id.edit_name)).setText("王小姐");
		((EditText) telBook.findViewById(R.id.edit_tel)).setText("13800000001");
		telBook.findViewById(R.id.but_ok).performClick();
		UITableView bottom = create.findViewById(R.id.tableViewBottom);
		bottom.getChildAt(3).performClick();
		BagUserDiscountActivity coupons = open(create, BagUserDiscountActivity.class);
		AdapterView<?> list = coupons.findViewById(R.id.lv_discount);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		TestSupport.waitFor(() -> true);
		assertEquals("新人专享券", text(bottom, 3));
		((EditText) create.findViewById(R.id.edit_content)).setText("请准时");
		String total = text(bottom, 6);
		String time = create.getIntent().getStringExtra("FuTime");
		create.findViewById(R.id.but_pay).performClick();
		TestSupport.waitFor(() -> "下单成功！".equals(ShadowToast.getTextOfLatestToast()));
		Store.Order order = orderOf(user);
		Store.Work work = Store.work(order.production_id);
		assertEquals(create.getIntent().getStringExtra("GoodsId"), work.id);
		assertEquals("¥" + String.format("%.2f", Double.parseDouble("1".equals(work.act) ? work.production_prices : work.production_price) - 10), total);
		assertEquals(total, "¥" + order.price);
		assertEquals(create.getIntent().getStringExtra("MeijiashiId"), order.mjs_id);
		assertEquals(BagZuoPinDetailActivity.getTimeParse(time), order.make_time);
		assertEquals("南山区科技园2号", order.server_address);
		assertEquals("王小姐 13800000001 1 请准时 0 0", order.user_name + " " + order.user_tel + " " + order.packet_id + " "
				+ order.communication + " " + order.pay_way + " " + order.pay_state);
	}

	@Test
	public void payIsDoneOnlyWhenTheStandInPays() {
		Store.User user = TestSupport.logIn();
		BagMainActivity main = Robolectric.buildActivity(BagMainActivity.class).setup().get();
		BagCreateOrderActivity create = confirmation(7);
		create.findViewById(R.id.but_pay).performClick();
		BagPayOrderActivity pay = open(create, BagPayOrderActivity.class);
		Store.Order order = orderOf(user);
		main.findViewById(R.id.home_layout).performClick();
		TextView amount = pay.findViewById(R.id.tv_all_price);
		TestSupport.waitFor(() -> amount.getText().length() > 0);
		assertEquals("¥" + order.price, amount.getText().toString());

		paid(pay);
		assertEquals("支付取消!", ShadowToast.getTextOfLatestToast());
		assertEquals("0", order.pay_state);

		WXAPIFactory.setPaidForTest(true);
		paid(pay);
		assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("1", order.pay_state);
		assertEquals(main.getResources().getColor(R.color.pelvelix_main),
				((TextView) main.findViewById(R.id.order_text)).getCurrentTextColor());
	}

	/** Taps 确认支付 and opens WeChat's answer, as WeChat does. */
	private static void paid(BagPayOrderActivity pay) {
		pay.findViewById(R.id.but_pay).performClick();
		open(pay, WXPayEntryActivity.class);
		TestSupport.waitFor(() -> true);
	}

	/** The home screen's first recommended work, tapped. */
	private static BagZuoPinDetailActivity workFromHomeList() {
		BagMainActivity main = Robolectric.buildActivity(BagMainActivity.class).setup().get();
		AdapterView<?> grid = main.findViewById(R.id.home_list_grid);
		TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		grid.performItemClick(null, 0, 0);
		return open(main, BagZuoPinDetailActivity.class);
	}

	/** A work from the home list booked for tomorrow (hour 10 + hourIndex), a free manicurist and a typed address. */
	private static BagCreateOrderActivity confirmation(int hourIndex) {
		BagZuoPinDetailActivity detail = workFromHomeList();
		chooseTimeAndManicurist(detail, hourIndex);
		row(detail, 2);
		typeAddress(detail, "南山区科技园2号");
		return open(detail, BagCreateOrderActivity.class);
	}

	/** Tomorrow at 10 + hourIndex on the wheels, then the first manicurist free then; returns her name. */
	private static String chooseTimeAndManicurist(BagZuoPinDetailActivity detail, int hourIndex) {
		row(detail, 0);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) popup.findViewById(R.id.www_date)).setCurrentItem(1);
		((WheelView) popup.findViewById(R.id.www_time)).setCurrentItem(hourIndex);
		popup.findViewById(R.id.bt_ok).performClick();
		row(detail, 1);
		BagMeijiaShiActivity free = open(detail, BagMeijiaShiActivity.class);
		AdapterView<?> list = free.findViewById(R.id.list_meijiashi);
		TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
		String name = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.shop_meijiashi_item_name)).getText().toString();
		list.performItemClick(null, 0, 0);
		TestSupport.waitFor(() -> true);
		return name;
	}

	/** In the address picker that row 2 opened, types an address and uses it; then submits the detail page. */
	private static void typeAddress(BagZuoPinDetailActivity detail, String address) {
		Activity picker = open(detail, BagUserAddressActivity.class);
		((EditText) picker.findViewById(R.id.edit_address)).setText(address);
		picker.findViewById(R.id.add_address).performClick();
		TestSupport.waitFor(() -> true);
		detail.findViewById(R.id.bu_pay).performClick();
	}

	private static void row(BagZuoPinDetailActivity detail, int position) {
		((AdapterView<?>) detail.findViewById(R.id.detail_listview)).performItemClick(null, position, position);
	}

	/** The screen cls, set up, once it is the last one started; the others started are forgotten. */
	private static <T extends Activity> T open(Activity from, Class<T> cls) {
		TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
				&& cls.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static int id(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.pelvelix.bag");
	}

	private static String text(UITableView table, int row) {
		return ((TextView) table.getChildAt(row).findViewById(R.id.tv_tt_yhj)).getText().toString();
	}

	private static Store.Order orderOf(Store.User user) {
		return Store.db.orders.stream().filter(o -> o.user_id.equals(user.id)).findFirst().get();
	}

	private static String tomorrow() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}
}
