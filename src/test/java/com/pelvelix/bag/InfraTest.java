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
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvelix.bag.server.AsyncRequest;
import com.pelvelix.bag.server.CodeParam;
import com.pelvelix.bag.server.ContentResponse;
import com.pelvelix.bag.server.Gson;
import com.pelvelix.bag.server.ServerCallback;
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
