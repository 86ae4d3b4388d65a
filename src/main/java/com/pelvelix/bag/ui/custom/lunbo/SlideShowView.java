package com.pelvelix.bag.ui.custom.lunbo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvelix.bag.R;
import com.pelvelix.bag.ui.custom.BagDownloadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：自动翻页，下方圆点指示，点击回调位置
 */
public class SlideShowView extends FrameLayout {
	private static final int MAX_DOTS = 10;
	private static final long INTERVAL = 4000;
	private final ViewPager viewPager;
	private final LinearLayout dotLayout;
	private OnDownListener onDownListener;
	private final Runnable autoPlay = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = viewPager.getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
			}
			postDelayed(this, INTERVAL);
		}
	};

	public interface OnDownListener {
		void OnDownListener(int iPos);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager);
		dotLayout = new LinearLayout(context);
		addView(dotLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	public void setOnDownListener(OnDownListener listener) {
		onDownListener = listener;
	}

	public void setUrl(Context context, ArrayList<String> urls) {
		final List<ImageView> imageViews = new ArrayList<ImageView>();
		dotLayout.removeAllViews();
		int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < urls.size(); i++) {
			final int position = i;
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BagDownloadImage.getInstance(context, urls.get(i), imageView, 0, null);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onDownListener.OnDownListener(position);
				}
			});
			imageViews.add(imageView);
			if (i < MAX_DOTS) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
				params.setMargins(dotSize / 2, dotSize, dotSize / 2, dotSize);
				dotLayout.addView(new View(context), params);
			}
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(imageViews.get(position));
				return imageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		showDot(0);
	}

	private void showDot(int position) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			dotLayout.getChildAt(i).setBackgroundResource(
					i == position ? R.drawable.page_point_select : R.drawable.page_point_normal);
		}
	}

	public void onResume() {
		removeCallbacks(autoPlay);
		postDelayed(autoPlay, INTERVAL);
	}

	public void onPause() {
		removeCallbacks(autoPlay);
	}
}
