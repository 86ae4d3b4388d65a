/*
 * Binds one designer per row, showing the avatar, nickname, a line with the major and punctuality
 * values, and the order count. The caller owns the list; notifyDataSetChanged(list) swaps the
 * reference and redraws the list.
 */
package com.pelvelix.bag.ui.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.object.detail.MeiJiaShiObject;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.util.LogUtil;

import java.util.ArrayList;

public class BagMeijiashiAdapter extends BagBaseAdapter {

	private ArrayList<MeiJiaShiObject> meijiashis;
	private Context context;
	private LayoutInflater inflater;
	
	public BagMeijiashiAdapter(Context context, ArrayList<MeiJiaShiObject> meijiashis) {
		this.meijiashis = meijiashis;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return meijiashis.size();
	}

	public Object getItem(int position) {
		return meijiashis.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Passing the same list the adapter already holds just forces a redraw.
	 */
	public void notifyDataSetChanged(ArrayList<MeiJiaShiObject> list) {
		meijiashis = list;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			// Row views are built only when there is no view to reuse; after that, the holder
			// stored as the tag supplies the child views.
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
		MeiJiaShiObject meiJiaShi = meijiashis.get(position);
		LogUtil.d(meiJiaShi.toString());
		// The avatar URL is the server host plus the designer's url and image name. Null layout
		// params are passed, whereas the works adapter passes a computed square size.
		BagDownloadImage.getInstance(context, "http://api.nailshop.example/" + meiJiaShi.getUrl() + meiJiaShi.getImagesName(), viewHolder.img, 5,
				null);
		viewHolder.name.setText(meiJiaShi.getNickname());
		// Major and punctuality are joined on one line with a full-width space between them.
		viewHolder.mm.setText("专业" + meiJiaShi.getUserMajor() + "　" + "守时:" + meiJiaShi.getUserPunctualityr());
		viewHolder.jd.setText("接单" + meiJiaShi.getMakenumber() + "次");
		return convertView;
	}

	/**
	 * Caches a row's four child views so that binding does not look them up each time.
	 */
	static class ViewHolder {
		public TextView name;
		public ImageView img;
		public TextView mm;
		public TextView jd;
	}

}
