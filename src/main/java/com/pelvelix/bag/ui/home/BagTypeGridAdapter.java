package com.pelvelix.bag.ui.home;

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
 * 首页四个分类入口
 */
@SuppressLint("InflateParams")
public class BagTypeGridAdapter extends BagBaseAdapter {
	private LayoutInflater inflater;

	private String[] names = { "美甲", "美甲师", "美睫", "手足护理" };
	private int[] imgs = { R.drawable.button_arts, R.drawable.button_artist,
			R.drawable.button_eyes, R.drawable.button_foot };

	public BagTypeGridAdapter(Context context) {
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
			convertView = inflater.inflate(R.layout.home_type_item, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.home_grid_img);
		TextView txt = (TextView) convertView.findViewById(R.id.home_grid_txt);
		img.setImageResource(imgs[position]);
		txt.setText(names[position]);
		return convertView;
	}
}
