package com.pelvelix.bag.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;

/**
 * 我的界面列表: 我的关注、我的地址、我的优惠
 */
@SuppressLint("InflateParams")
public class BagUserListAdapter extends BagBaseAdapter {
	private LayoutInflater inflater;

	private String[] names = { "我的关注", "我的地址", "我的优惠" };
	private int[] imgs = { R.drawable.img_favorite, R.drawable.img_add,
			R.drawable.img_coupon };

	public BagUserListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_listadapter, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.user_item_img_left);
		TextView name = (TextView) convertView.findViewById(R.id.user_item_text);
		img.setImageResource(imgs[position]);
		name.setText(names[position]);
		return convertView;
	}
}
