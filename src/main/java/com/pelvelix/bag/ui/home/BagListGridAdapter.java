/*
 * Binds a list of Zuopin items to grid cells showing a square picture, a name and a price, reusing
 * inflated cells through a tag-held ViewHolder. notifyDataSetChanged(list) swaps the backing list
 * before asking the base adapter to redraw, and getView sizes each picture from the current
 * display width.
 */
package com.pelvelix.bag.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.object.home.Zuopin;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.util.LogUtil;
import com.pelvelix.bag.util.MetricUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class BagListGridAdapter extends BagBaseAdapter{
	private ArrayList<Zuopin> zuopins;
	private LayoutInflater inflater;
	private Context context=null;

	/**
	 * Caches the three child views per recycled cell so findViewById runs only when a cell is
	 * first inflated.
	 */
	static class ViewHolder {
		public ImageView img;
		public TextView name;
		public TextView price;
	}
	
	public BagListGridAdapter(Context context, ArrayList<Zuopin> zuopins) {
		this.zuopins = zuopins;// 将数据赋值给列表List
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return this.zuopins.size();
	}

	@Override
	public Object getItem(int position) {
		return this.zuopins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * item数量有改变时，执行这个方法
	 * 
	 * @param zuopins
	 */
	public void notifyDataSetChanged(ArrayList<Zuopin> zuopins) {
		// Replaces the reference instead of copying, so later changes to the caller's list show up
		// on the next redraw.
		this.zuopins = zuopins;
		super.notifyDataSetChanged(); // 对数据进行刷新
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.home_list_item, null);
			viewHolder = new ViewHolder();

			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.home_list_img); // 获取图片控件
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.home_list_name_txt);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.home_list_price_txt);  

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Zuopin homeZuopin = this.zuopins.get(position);
		LogUtil.d(homeZuopin.toString());
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Two cells share the screen width minus a 40 dip margin; if getDip returns 120 on a 1080
		// px display, each side is (1080 - 120) / 2 = 480 px.
		int width = (display.getWidth() - MetricUtil.getDip(context, 40)) / 2;
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width);
		// Only the first image entry is used, its url and name joined after the base address, so
		// every item needs at least one image entry.
		BagDownloadImage.getInstance(context, "http://api.bagshop.example/"+homeZuopin.getImage().get(0).getUrl()+homeZuopin.getImage().get(0).getName(),viewHolder.img, 5, params);
		viewHolder.img.setLayoutParams(params); 
		viewHolder.name.setText(homeZuopin.getProduction_name());
		// The price is shown after a yuan sign exactly as the server sent it.
		viewHolder.price.setText("￥"+homeZuopin.getProduction_price());
		return convertView;
	}
}
