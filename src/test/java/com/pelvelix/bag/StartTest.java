package com.pelvelix.bag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelvelix.bag.ui.BackGroundColorAnimationActivity;
import com.pelvelix.bag.ui.BagHomeFragment;
import com.pelvelix.bag.ui.BagMainActivity;
import com.pelvelix.bag.ui.BagMessageFragment;
import com.pelvelix.bag.ui.BagOrdersFragment;
import com.pelvelix.bag.ui.BagUserFragment;

/** S1 start (splash, first-run guide, main screen) and S2 main screen (tabs, exit). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstLaunchShowsTheGuideLaterLaunchesGoStraightToMain() {
		Activity splash = TestSupport.splash();
		assertTrue(splash.isFinishing());
		Intent guide = shadowOf(splash).getNextStartedActivity();
		assertEquals(BackGroundColorAnimationActivity.class.getName(), guide.getComponent().getClassName());
		Activity guideScreen = TestSupport.guide(guide);
		assertTrue(guideScreen.isFinishing());
		assertEquals(BagMainActivity.class.getName(),
				shadowOf(guideScreen).getNextStartedActivity().getComponent().getClassName());

		splash = TestSupport.splash();
		assertEquals(BagMainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsSwitchFragmentsAndBackAsksToExit() {
		TestSupport.start();
		BagMainActivity main = Robolectric.buildActivity(BagMainActivity.class).setup().get();
		assertEquals(BagHomeFragment.class, visible(main));
		int[] tabs = { R.id.order_layout, R.id.user_layout, R.id.message_layout, R.id.home_layout };
		Class<?>[] fragments = { BagOrdersFragment.class, BagUserFragment.class, BagMessageFragment.class,
				BagHomeFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(fragments[i], visible(main));
		}

		// turned (made again): one set of tabs, not the restored fragments under four new ones
		BagMainActivity turned = Robolectric.buildActivity(BagMainActivity.class).setup().recreate().get();
		assertEquals(BagHomeFragment.class, visible(turned));
		assertEquals(4, turned.getSupportFragmentManager().getFragments().size());

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定退出叮当兜么？", ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString());
		TextView exit = (TextView) dialog.findViewById(R.id.alert_ok);
		assertEquals("退出", exit.getText().toString());
		exit.performClick();
		assertTrue(main.isFinishing());
	}

	/** The class of the one fragment the main screen shows. */
	private static Class<?> visible(BagMainActivity main) {
		Class<?> shown = null;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment != null && fragment.isVisible()) {
				assertEquals(null, shown);
				shown = fragment.getClass();
			}
		}
		return shown;
	}
}
