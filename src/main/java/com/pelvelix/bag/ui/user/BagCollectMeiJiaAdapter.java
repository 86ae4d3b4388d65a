/*
 * Binds collected items to list rows, each showing an image, a nickname and a count line, all
 * taken from the item's first nested entry. An item with no nested entries fills nothing, so its
 * row keeps whatever the inflated or recycled view already held. The whole list reference is
 * replaced through notifyDataSetChanged(list) before the base adapter redraws.
 */
package com.pelvelix.bag.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvelix.bag.R;
import com.pelvelix.bag.server.object.collect.CollectMjObject;
import com.pelvelix.bag.ui.custom.BagBaseAdapter;
import com.pelvelix.bag.ui.custom.BagDownloadImage;
import com.pelvelix.bag.util.LogUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class BagCollectMeiJiaAdapter extends BagBaseAdapter {
	private LayoutInflater inflater = null;
	private ArrayList<CollectMjObject> meijiashis = null;
	private Context context = null;

	public BagCollectMeiJiaAdapter(Context context,
			ArrayList<CollectMjObject> meijiashis) {
		this.meijiashis = meijiashis;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
	 * Swaps in the caller's list and then asks the base adapter to redraw; getCount and getView
	 * read this field, so the new size applies from the next layout pass.
	 */
	public void notifyDataSetChanged(ArrayList<CollectMjObject> meijiashis) {
		this.meijiashis = meijiashis;
		super.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shop_meijiashi_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.shop_meijiashi_item_img);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.shop_meijiashi_item_name);
			viewHolder.mm = (TextView) convertView
					.findViewById(R.id.shop_meijiashi_item_mm);
			// The holder is kept in the tag so a recycled row skips the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CollectMjObject meiJiaShi = meijiashis.get(position);

		LogUtil.d(meiJiaShi.toString());

		// Without at least one nested entry this block is skipped, and a recycled row keeps the
		// text and image of the item it last showed.
		if (meiJiaShi.getObject() != null && meiJiaShi.getObject().size() > 0) {
			// The image address is the fixed base address plus the first nested image's url and
			// images name, joined with no separator between them.
			BagDownloadImage.getInstance(
					context,
					"http://api.shop.example/"
							+ meiJiaShi.getObject().get(0).getObject().get(0)
									.getUrl()
							+ meiJiaShi.getObject().get(0).getObject().get(0)
									.getImagesName(), viewHolder.img, 5, null);
			viewHolder.name.setText(meiJiaShi.getObject().get(0).getNickname());
			viewHolder.mm.setText("接单"
					+ meiJiaShi.getObject().get(0).getMakenumber() + "次　好评:"
					+ meiJiaShi.getObject().get(0).getMakenumber());
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView img;
		public TextView name;
		public TextView mm;
	}
}
