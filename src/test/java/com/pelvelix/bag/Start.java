package com.pelvelix.bag;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvelix.bag.ui.BagMainActivity;

/**
 * The start command (see README): runs the app from SplashActivity on a first launch, against the stand-in backend,
 * and prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Activity splash = TestSupport.splash();
		System.out.println("闪屏 SplashActivity: " + texts(splash.findViewById(android.R.id.content)) + "（3 秒）");
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity guide = TestSupport.guide(next);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		System.out.println("引导 " + name(next) + ": " + pager.getAdapter().getCount() + " 页，滑到最后一页，按「"
				+ ((TextView) guide.findViewById(R.id.main_in)).getText() + "」");
		next = shadowOf(guide).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(BagMainActivity.class, next).setup().get();
		final GridView works = (GridView) main.findViewById(R.id.home_list_grid);
		final TextView title = (TextView) main.findViewById(R.id.tv_title);
		TestSupport.waitFor(() -> title.getText().length() > 0 && works.getAdapter().getCount() > 0);
		System.out.println("主界面 " + name(next));
		System.out.println("  标签: " + texts(main.findViewById(R.id.home_layout)) + " | "
				+ texts(main.findViewById(R.id.order_layout)) + " | " + texts(main.findViewById(R.id.user_layout))
				+ " | " + texts(main.findViewById(R.id.message_layout)));
		System.out.println("  首页标题: " + title.getText());
		ViewGroup slides = (ViewGroup) main.findViewById(R.id.slide_show_view);
		System.out.println("  轮播图: " + ((ViewPager) slides.getChildAt(0)).getAdapter().getCount() + " 张");
		Adapter adapter = works.getAdapter();
		System.out.println("  推荐作品: " + adapter.getCount() + " 件");
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, works);
			System.out.println("    " + ((TextView) item.findViewById(R.id.home_list_name_txt)).getText() + "  "
					+ ((TextView) item.findViewById(R.id.home_list_price_txt)).getText());
		}
	}

	/** The screen an intent opens. */
	private static String name(Intent intent) {
		return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	/** The texts a view shows, in order. */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = texts(((ViewGroup) view).getChildAt(i));
				all.append(all.length() > 0 && text.length() > 0 ? " " : "").append(text);
			}
		}
		return all.toString();
	}
}
