package com.pelvelix.bag.ui;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.view.BagFragmentActivity;

/**
 * 第一次启动的引导界面，背景颜色随页面滑动渐变
 */
public class BackGroundColorAnimationActivity extends BagFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	// 每页的背景颜色
	private static final int[] COLORS = { 0xFFFF6982, 0xFF7ECBE5, 0xFFF7B55E };
	// 每页的图片
	private static final int[] IMAGES = { R.drawable.one, R.drawable.two, R.drawable.three };

	private ViewPager viewPager = null;
	private Button main_in = null;// 进入主界面
	private ArgbEvaluator evaluator = new ArgbEvaluator();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash_backgroundcolor_main);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		main_in = (Button) findViewById(R.id.main_in);
		main_in.setOnClickListener(this);

		viewPager.setBackgroundColor(COLORS[0]);
		viewPager.setAdapter(new GuideAdapter());
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 在当前页和下一页的颜色之间取值
		int color = COLORS[position];
		if (position < COLORS.length - 1) {
			color = (Integer) evaluator.evaluate(positionOffset, COLORS[position], COLORS[position + 1]);
		}
		viewPager.setBackgroundColor(color);
	}

	@Override
	public void onPageSelected(int position) {
		main_in.setVisibility(position == IMAGES.length - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, BagMainActivity.class));
		finish();
	}

	private class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return IMAGES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(BackGroundColorAnimationActivity.this);
			imageView.setImageResource(IMAGES[position]);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
