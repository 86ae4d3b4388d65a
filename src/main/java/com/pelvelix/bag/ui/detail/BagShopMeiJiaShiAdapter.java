/*
 * Renders technician rows from a list it shares by reference with its caller, showing the name,
 * two ratings and an order count, plus the first image when there is one.
 * notifyDataSetChanged(list) lets the caller swap in a replacement list before the redraw. Rows
 * reuse views through a ViewHolder tag.
 */
package com.pelvelix.bag.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.object.shop.MeiJiaShi;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.util.LogUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class BagShopMeiJiaShiAdapter extends BagBaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * This is the caller's list itself, so items appended there appear on the next notify without
	 * copying.
	 */
	private ArrayList<MeiJiaShi> meijiashis;
	
	public BagShopMeiJiaShiAdapter(Context context, ArrayList<MeiJiaShi> meijiashis) {
		this.meijiashis = meijiashis;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		return meijiashis.size();
	}

	@Override
	public Object getItem(int position) {
		return meijiashis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void notifyDataSetChanged(ArrayList<MeiJiaShi> meijiashis) {
		// The reference is swapped first so the redraw counts and reads the new list.
		this.meijiashis = meijiashis;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_meijiashi_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView.findViewById(R.id.shop_meijiashi_item_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.shop_meijiashi_item_name);
			viewHolder.mm = (TextView) convertView.findViewById(R.id.shop_meijiashi_item_mm);
			viewHolder.jd = (TextView) convertView.findViewById(R.id.shop_meijiashi_item_jdcount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MeiJiaShi meiJiaShi = meijiashis.get(position);
		LogUtil.d(meiJiaShi.toString());
		// The image is fetched from a fixed host prefix joined with the first image's url and
		// name; rows with no images skip the fetch.
		if (meiJiaShi.getImage().size() > 0) {
			BagDownloadImage.getInstance(context, "http://api.nailshop.example/" + meiJiaShi.getImage().get(0).getUrl()+ meiJiaShi.getImage().get(0).getName(), viewHolder.img, 5, null);
		}
		viewHolder.name.setText(meiJiaShi.getNickname());
		// The mm line combines the major and punctuality values into one text.
		viewHolder.mm.setText("专业" + meiJiaShi.getUsermajor() + "　守时:" + meiJiaShi.getUserpunctuality());
		viewHolder.jd.setText("接单" + meiJiaShi.getMakenumber() + "次");
		return convertView;
	}
	
	
	static class ViewHolder {
		public ImageView img;
		public TextView name;
		public TextView jd;
		public TextView mm;
	}

}
