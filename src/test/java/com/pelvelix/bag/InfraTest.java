package com.pelvelix.bag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.CodeParam;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
import com.pelvelix.bag.server.object.collect.CollectMeiJia;
import com.pelvelix.bag.server.object.collect.CollectZuoPin;
import com.pelvelix.bag.server.object.home.ActivityParams;
import com.pelvelix.bag.server.object.home.ClassSearchParams;
import com.pelvelix.bag.server.object.home.ZuoPinMjs;
import com.pelvelix.bag.server.object.shop.ShopMeiJiaShi;
import com.pelvelix.bag.server.object.shop.ShopZuoPin;
import com.pelvelix.bag.ui.custom.BagRefreshListView;
import com.pelvelix.bag.ui.model.ViewItem;
import com.pelvelix.bag.ui.widget.UITableView;
import com.pelvelix.bag.wheel.widget.WheelView;
import com.pelvelix.bag.wheel.widget.adapters.AbstractWheelTextAdapter;

/** The rules of the shared plumbing and widgets that every job rests on. */
@RunWith(RobolectricTestRunner.class)
public class InfraTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void answersOfAnotherShapeOrStatusStillReachTheCaller() {
		assertNull(Gson.fromJson(CodeParam.class, "yes"));
		assertNull(Gson.fromJson(CodeParam.class, "[{\"id\":\"1\"}]"));
		TestSupport.start();
		final List<Integer> codes = new ArrayList<Integer>();
		AsyncRequest.makeRequest("http://api.shop.example/no-such-page", new ServerCallback<ContentResponse>() {
			@Override
			public void onResonse(ContentResponse response) {
				codes.add(response.getCode());
			}

			@Override
			public void onException(Exception ex) {
				codes.add(-1);
			}
		});
		TestSupport.waitFor(() -> !codes.isEmpty());
		assertEquals(404, (int) codes.get(0));
	}

	@Test
	public void parcelledAnswersKeepTheirLists() {
		String img = "[{'url':'Uploads/1/','images_name':'a.png'}]";
		String work = "{'id':'3','production_name':'法式','production_price':'88','volume':'5','pro_images':" + img + "}";
		kept(CollectZuoPin.CREATOR, CollectZuoPin.class, "{'content':'1','object':[{'id':'1','pro':[{'id':'3','images':" + img + "}]}]}");
		kept(CollectMeiJia.CREATOR, CollectMeiJia.class, "{'apiname':'mjs','object':[{'id':'1','user':[{'id':'7','images':" + img + "}]}]}");
		kept(ActivityParams.CREATOR, ActivityParams.class, "{'object':[{'heji':'双十二','production':[" + work + "]}]}");
		kept(ClassSearchParams.CREATOR, ClassSearchParams.class, "{'object':[{'id':'3','images':" + img + "}]}");
		kept(ZuoPinMjs.CREATOR, ZuoPinMjs.class, "{'collection':'1','production':[" + work + "]}");
		kept(ShopZuoPin.CREATOR, ShopZuoPin.class, "{'apiname':'zp','object':[" + work + "]}");
		kept(ShopMeiJiaShi.CREATOR, ShopMeiJiaShi.class, "{'apiname':'mjs','object':[{'id':'7','image':" + img + "}]}");
	}

	/** The answer parsed from json, put through a Parcel (as an Intent extra is) and read back, holds all it held. */
	private static <T extends Parcelable> void kept(Parcelable.Creator<T> creator, Class<T> type, String json) {
		T answer = Gson.fromJson(type, json.replace('\'', '"'));
		Parcel parcel = Parcel.obtain();
		answer.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		com.google.gson.Gson plain = new com.google.gson.Gson();
		assertEquals(plain.toJson(answer), plain.toJson(creator.createFromParcel(parcel)));
	}

	@Test
	public void footRefreshFiresOnceWhenTheEndShows() {
		BagRefreshListView list = new BagRefreshListView(activity, null);
		final int[] refreshes = { 0 };
		list.setonRefreshFootListener(() -> refreshes[0]++);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			rows.add("行" + i);
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		activity.setContentView(list);
		TestSupport.waitFor(() -> list.getChildCount() > 0);
		assertEquals(0, refreshes[0]);
		list.setSelection(list.getCount() - 1);
		TestSupport.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		list.setSelection(list.getCount() - 2);
		TestSupport.waitFor(() -> true);
		assertEquals(1, refreshes[0]);
	}

	@Test
	public void wheelTellsItsNewCurrentItem() {
		WheelView wheel = new WheelView(activity, null);
		wheel.setViewAdapter(new AbstractWheelTextAdapter(activity) {
			@Override
			public int getItemsCount() {
				return 10;
			}

			@Override
			protected CharSequence getItemText(int index) {
				return index + "分";
			}
		});
		final int[] change = new int[2];
		wheel.addChangingListener((w, oldValue, newValue) -> {
			change[0] = oldValue;
			change[1] = newValue;
		});
		wheel.setCurrentItem(3);
		assertEquals(3, wheel.getCurrentItem());
		assertEquals(0, change[0]);
		assertEquals(3, change[1]);
	}

	@Test
	public void tableCountsViewItemsInItsClickIndex() {
		UITableView table = new UITableView(activity, null);
		final int[] clicked = { -1 };
		table.setClickListener(index -> clicked[0] = index);
		table.addBasicItem("头像");
		table.addViewItem(new ViewItem(new TextView(activity)));
		table.addBasicItem("昵称");
		table.commit();
		table.getChildAt(2).performClick();
		assertEquals(2, clicked[0]);
	}
}
