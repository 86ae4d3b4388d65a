package com.pelvelix.bag.uiview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.object.home.SearchFlTwo;
import com.pelvelix.bag.ui.home.BagClassListActivity;

import java.util.ArrayList;

/**
 * 一个分类下的子分类横向条，点击子分类打开该分类的作品列表
 */
public class GalleryItem extends HorizontalScrollView {
	public ArrayList<SearchFlTwo> arraylist;

	public GalleryItem(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
	}

	public void initAdapter(final Context context, int[] viewIds) {
		LinearLayout strip = new LinearLayout(context);
		for (final SearchFlTwo son : arraylist) {
			View item = LayoutInflater.from(context).inflate(
					R.layout.activity_custom_gallery_listview_allvideo_item_horiitem, strip, false);
			((TextView) item.findViewById(viewIds[0])).setText(son.getName());
			// 补位的空分类id为"0"，不显示
			if (son.getId().equals("0")) {
				item.setVisibility(INVISIBLE);
			} else {
				item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, BagClassListActivity.class);
						intent.putExtra("searchName", son.getName());
						intent.putExtra("searchId", son.getId());
						context.startActivity(intent);
					}
				});
			}
			strip.addView(item);
		}
		addView(strip);
	}
}
