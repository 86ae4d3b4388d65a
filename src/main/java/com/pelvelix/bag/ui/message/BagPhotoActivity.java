package com.pelvelix.bag.ui.message;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.view.BagFragmentActivity;

import java.util.ArrayList;

/**
 * 留言墙照片浏览, 左右滑动, 点击返回
 */
public class BagPhotoActivity extends BagFragmentActivity implements View.OnClickListener {

	private ArrayList<String> paths = null;// 图片相对路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_viewpager);

		paths = getIntent().getStringArrayListExtra("paths");
		if (paths == null)
			paths = new ArrayList<String>();
		ViewPager view_pager = (ViewPager) findViewById(R.id.view_pager);
		view_pager.setAdapter(new PhotoAdapter());
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	private class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(BagPhotoActivity.this);
			imageView.setOnClickListener(BagPhotoActivity.this);
			// 拼接图片服务器地址
			BagDownloadImage.getInstance(BagPhotoActivity.this,
					"http://api.shop.example/" + paths.get(position), imageView, 0, null);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
